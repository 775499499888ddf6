#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and the resource package with Debian's aapt.
# Called by Maven in generate-sources: prepare-android.sh <aar dir> <target dir>
set -euo pipefail
aars=$1; target=$2
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for scope in main test; do
  out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
  for aar in "$aars/$scope"/*/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
    done
  done
done
res=(-S src/main/res)
for dir in "$aars"/main/*/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages androidx.core:androidx.fragment:androidx.recyclerview:androidx.swiperefreshlayout:com.google.zxing.client.android \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.brironia.icma_android
PROPS
