#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml): puts each support AAR's classes.jar on the
# class path (target/classes), links the app's and the AARs' resources with Debian's aapt into R.java
# and a resource APK, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/aar-tmp"
pkgs=()
resdirs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$T/aar-tmp/$name"
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$T/classes" -x 'META-INF/*' || true  # an empty classes.jar is no error
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    cp -r "$tmp/res" "$T/aar-res/$name"
    resdirs+=(-S "$T/aar-res/$name")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)")
  fi
done
own=(-S src/main/res)
[ -d stubs/res ] && own+=(-S stubs/res)
extra=com.fenrobex.common:com.example.restsdk
[ -d stubs/res ] && extra="$extra:com.netease.nim.uikit"
for p in "${pkgs[@]}"; do extra="$extra:$p"; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${own[@]}" "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
# the first commit holds its own Manifest.java
find "$T/generated-sources/r" -name Manifest.java -delete
mkdir -p "$T/classes/com/android/tools"
root=$(pwd)
{
  echo "android_resource_apk=$root/$T/app.ap_"
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  echo "android_merged_assets=$root/src/main/assets"
  echo "android_custom_package=com.fenrobex.pro"
} > "$T/classes/com/android/tools/test_config.properties"
