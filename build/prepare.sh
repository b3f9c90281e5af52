#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and runs aapt: R classes, the resource apk and Robolectric's config.
set -euo pipefail
fw="$1"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/aapt $t/aar-res
res_args=(-S src/main/res)
pkgs=com.seldenix.ssp.ad
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in $t/aar/$scope/*/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$t/aar-x/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
      done
    fi
    [ $scope = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
      r=$t/aar-res/$name
      if [ ! -d "$r" ]; then
        cp -r "$dir/res" "$r"
        python3 build/fix_res.py "$r"
      fi
      res_args+=(-S "$r")
      if [ -s "$dir/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
      fi
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" -A src/main/assets \
  -J $t/generated-sources/aapt -F $t/resources.ap_ --extra-packages "$pkgs" "${res_args[@]}"
here=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$t/resources.ap_
android_merged_assets=$here/src/main/assets
android_custom_package=io.legado.app
P
