#!/usr/bin/env bash
# Android steps that Maven has no plugin for here, run by the pom in generate-sources:
# unpacks the AARs that copy-dependencies put in target/aar, puts their classes into
# target/classes, makes R with Debian's aapt from the app's and the AARs' resources, and
# writes the test_config.properties that points Robolectric at the result. Its argument is the
# build directory (target by default); nothing is redone while the resources are unchanged.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target="${1:-$root/target}"
framework=/usr/share/android-framework-res/framework-res.apk

if [ -f "$target/resources.ap_" ] && [ -f "$target/test-classes/com/android/tools/test_config.properties" ] \
    && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$target/aar" -newer "$target/resources.ap_")" ]; then
    exit 0
fi
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"

res_args=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-x/$name"
    python3 -m zipfile -e "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && python3 -m zipfile -e "$jar" "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
done
# The classes.jar files carry no R; aapt writes one per library package below.
rm -rf "$target/classes/META-INF/MANIFEST.MF"

aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -F "$target/resources.ap_" \
    --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.transition

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.mellevan.children
EOF
