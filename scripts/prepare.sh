#!/usr/bin/env bash
# Prepares the Android side of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. unpacks every AAR: its classes into target/classes (test-only AARs into target/test-classes),
#     vlayout and sticky-headers rewritten from the support library to AndroidX names;
#  2. runs aapt over src/main/res and the AARs' resources: R for the app, for com.solbevio.code,
#     com.solbevio.community and each AAR's package, R2 for ButterKnife, and the resource APK;
#  3. writes com/android/tools/test_config.properties, which points Robolectric at that APK.
# Usage: prepare.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/aar-unpacked
app_package=com.solbevio.btcontrol.app

aar_list=$(ls "$target/aar/main" "$target/aar/test")
if [ "$(cat "$out/.stamp" 2>/dev/null)" != "$aar_list" ]; then
  rm -rf "$out"
  mkdir -p "$out" "$target/classes" "$target/test-classes"
  for scope in main test; do
    for aar in "$target/aar/$scope"/*.aar; do
      name=$(basename "$aar" .aar)
      if [ "$scope" = test ] && [ -f "$target/aar/main/$name.aar" ]; then continue; fi
      dir=$out/$name
      mkdir -p "$dir/classes"
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dir/classes" -x 'META-INF/*' 2>/dev/null || true; fi
      done
      case "$name" in
        vlayout-*|library-0.4.3) java -cp "$target/tools/*" "$base/scripts/Remap.java" "$dir/classes" ;;
      esac
      if [ "$scope" = main ]; then cp -r "$dir/classes/." "$target/classes/"; else cp -r "$dir/classes/." "$target/test-classes/"; fi
      echo "$scope" > "$dir/scope"
      # aapt 1 rejects <id name="x"/> and the API-31 attribute android:lStar
      if [ "$scope" = main ] && [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
      fi
    done
  done
  echo "$aar_list" > "$out/.stamp"
fi

res_args=(-S "$base/src/main/res")
packages=com.solbevio.code:com.solbevio.community
for dir in "$out"/*/; do
  [ "$(cat "$dir/scope")" = main ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages=$packages:$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  fi
done
asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args=(-A "$base/src/main/assets"); fi

gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"

app_dir=$gen/${app_package//.//}
sed -e 's/^public final class R {/public final class R2 {/' "$app_dir/R.java" > "$app_dir/R2.java"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$app_package
PROPS
