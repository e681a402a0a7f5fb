#!/bin/bash
# Build step, run by Maven in generate-sources: unpacks the AARs that Maven copied to
# target/aar/<classes|test-classes>, puts each one's classes.jar into that output folder, has
# aapt make R (for the app and each library with resources) and target/resources.ap_, and writes
# the test_config.properties through which Robolectric finds the manifest and the resources.
set -e
cd "$(dirname "$0")"
res="-S src/main/res"
packages=""
for aar in target/aar/*/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "target/$(basename "$(dirname "$aar")")"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ $res --extra-packages "${packages#:}"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=pmy.serialvideostatus2018
PROPERTIES
