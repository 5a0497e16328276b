#!/usr/bin/env bash
# Unpacks the support-library AARs, compiles their classes into target/classes,
# runs aapt to make com.jalrotec.bnp.R and com.jalrotec.rogerscup.R, and writes the
# test_config.properties that lets Robolectric load the app's binary resources.
set -euo pipefail
framework="$1"
root=$(pwd)
t="$root/target"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
pkgs=com.jalrotec.rogerscup
for aar in "$t"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    out="$t/classes"
    case "$(basename "$d")" in androidx.test.*) out="$t/test-classes" ;; esac
    if [ -f "$d/classes.jar" ]; then
      unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.jalrotec.bnp
PROPS
