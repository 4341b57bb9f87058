#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every AAR dependency on the class path and
# makes R and the resource package with Debian's aapt, from src/main/res first, then each AAR's res/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar-x" "$T/generated-sources/aapt"
mkdir -p "$T/aar-x" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # $1 aar, $2 class folder
  local d="$T/aar-x/$(basename "$1" .aar)"
  mkdir -p "$d"
  unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done

res=(-S src/main/res)
pkgs=()
for a in "$T"/aars/main/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixvivex.app
PROPS
