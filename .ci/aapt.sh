#!/bin/bash
# Unpacks the support-library AARs onto the class path and makes R and the resource table with aapt.
set -e
cd "$(dirname "$0")/.."
T=target; rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=(); PKGS=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  ${EXTRA:+--extra-packages $EXTRA}
B=$(pwd)/$T
printf 'android_resource_apk=%s/resources.ap_\nandroid_merged_manifest=%s/../src/main/AndroidManifest.xml\nandroid_custom_package=net.jallarix.houselite\n' "$B" "$B" \
  > $T/test-classes/com/android/tools/test_config.properties
