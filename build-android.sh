#!/bin/bash
# Run by Maven (generate-sources): puts the classes of the AARs that Maven copied to target/aars
# where javac and the tests find them, makes R with aapt from the app's res and the AARs' res,
# and tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-res
mkdir -p $T/aar-res $T/classes $T/test-classes $T/generated-sources/r
res=()
pkgs=com.AutoDataNet.app
for aar in $T/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$T/aar-res/$(basename "$aar" .aar)
    out=$T/classes
    [ "$scope" = test ] && out=$T/test-classes
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && [ "$scope" != test ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --custom-package com.taltenia.app --extra-packages "$pkgs" \
    -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.taltenia.app
PROPS
