#!/bin/bash
# Builds the app's resource package at the ids that R.java names, compiles R, and checks both.
set -e
R=src/main/java/com/ralnerex/science8690/R.java
list() { sed -nE 's/.*class (\w+) .*/\1/p; s/.* (\w+) ?= ?(0x\w+);/\1 \2/p' "$1" | awk 'NF==1{t=$1; next} {print t, $0}'; }
ids=$(list $R)
rm -rf target && mkdir -p target/classes && cp -r src/main/res target/res
# R's ids as aapt's public declarations; a style's field maps back to its dotted name
echo "$ids" | awk 'BEGIN{print "<resources>"} END{print "</resources>"} {n=$2; if ($1=="style") while (match(n, /_[A-Z]/)) n=substr(n, 1, RSTART-1) "." substr(n, RSTART+1)
  print "<public type=\"" $1 "\" name=\"" n "\" id=\"" $3 "\" />"}' > target/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res -I /usr/share/android-framework-res/framework-res.apk -J target -F target/science8690.ap_
javac -d target/classes $R
diff <(echo "$ids") <(list target/R.java)
aapt dump xmltree target/science8690.ap_ res/layout/activity_main.xml > target/activity_main.txt
for i in $(echo "$ids" | awk '$1=="id"{print $3}'); do
  grep -q "android:id(0x010100d0)=@$i" target/activity_main.txt || { echo "activity_main lacks view id $i"; exit 1; }
done
echo "build.sh: aapt's R holds the $(echo "$ids" | wc -l) ids of R.java; activity_main carries its view ids"
