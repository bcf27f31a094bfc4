#!/usr/bin/env bash
# Links the resources with Debian's aapt2: AAR classes go to target/classes, the checked-in R.java
# pins every id (package 0x6e), R classes of the libraries and the partner SDK are generated, and
# Robolectric is pointed at the linked table.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; G=$T/generated-sources/r; F=$T/res-flat
P=com.jd.campus.plugin.newtest
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $G $F; mkdir -p $G $F $T/classes $T/test-classes/com/android/tools
pkgs=com.jd.android.sdk.partnerlib; libs=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then aapt2 compile --dir "$d/res" -o $F/$n.zip; libs+=(-R $F/$n.zip); fi
done
awk -v P=$P '/static final class/ { t=$0; sub(/.*class /, "", t); sub(/[ {].*/, "", t) }
  t != "styleable" && match($0, /int [A-Za-z0-9_]+ *= *[0-9x]+/) {
    split(substr($0, RSTART + 4, RLENGTH - 4), a, /[ =]+/); printf "%s:%s/%s = 0x%08x\n", P, t, a[1], a[2] }' \
  src/main/java/com/jd/campus/plugin/newtest/R.java > $T/stable-ids.txt
aapt2 compile --dir stubs/res -o $F/stubs.zip
aapt2 compile --dir src/main/res -o $F/app.zip
aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml -I $FW \
  --package-id 0x6e --allow-reserved-package-id --stable-ids $T/stable-ids.txt \
  --auto-add-overlay --java $G --extra-packages "$pkgs" -A src/main/assets \
  "${libs[@]}" -R $F/stubs.zip -R $F/app.zip
rm -rf $G/com/jd/campus/plugin/newtest
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
