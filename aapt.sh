#!/bin/sh
# Runs at generate-sources, after maven-dependency-plugin copied every AAR to <build dir>/aars/.
#  - unzips each AAR to aars/<name>/, and its classes.jar (and libs/*.jar) into classes/ (compile + test class path)
#  - aapt: app res + every AAR's res -> R.java for the app and each library package, and resources.ap_
#  - writes com/android/tools/test_config.properties for Robolectric
set -eu
cd "$(dirname "$0")"
T=${1:-$PWD/target}
GEN=$T/generated-sources/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Debian android-framework-res (API 29)
manifest_pkg() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

rm -rf "$GEN"
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=""; assets=""; pkgs=""
[ -d src/main/assets ] && assets="-A src/main/assets"
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}/
  rm -rf "$d" && unzip -qo "$aar" -d "$d"  # -o: some AARs (countdownview) hold duplicate entries
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "${d}res" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> shorthand (lifecycle, savedstate)
    find "${d}res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
    # core >= 1.7 declares android:lStar (API 31), unknown to the API 29 framework aapt links with
    find "${d}res" -name '*.xml' -path '*/values*' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    res="$res -S ${d}res"
  fi
  [ -n "$(ls -A "${d}assets" 2>/dev/null)" ] && assets="$assets -A ${d}assets"
  # a library whose R.txt lists resources needs its own R class (e.g. androidx.core.R)
  if [ -s "${d}R.txt" ]; then
    pkg=$(manifest_pkg "${d}AndroidManifest.xml")
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"

# shellcheck disable=SC2086  # $res and $assets are lists of -S / -A options
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I "$FRAMEWORK" --extra-packages "${pkgs#:}" \
  -J "$GEN" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(manifest_pkg src/main/AndroidManifest.xml)
PROPS
