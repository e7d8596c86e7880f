#!/usr/bin/env bash
# Android steps that Maven has no plugin for here, run by maven-antrun-plugin.
#   main: unpacks the AARs copied to target/aar/main, puts their classes into target/classes and
#         makes R.java for the app and every library package, and target/resources.ap_, with aapt.
#   test: puts the classes of test-only AARs into target/test-classes and writes the
#         test_config.properties that tells Robolectric where the manifest and resources are.
set -euo pipefail
t=target
case "$1" in
main)
    res=(-S src/main/res)
    packages=()
    for aar in "$t"/aar/main/*.aar; do
        d="$t/aar/unpacked/$(basename "$aar" .aar)"
        rm -rf "$d"
        mkdir -p "$d" "$t/classes"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
        done
        if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
        packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    done
    mkdir -p "$t/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" \
        -J "$t/generated-sources/r" -F "$t/resources.ap_"
    ;;
test)
    for aar in "$t"/aar/test/*.aar; do
        if [ -f "$t/aar/main/$(basename "$aar")" ]; then continue; fi
        d="$t/aar/unpacked/$(basename "$aar" .aar)"
        rm -rf "$d"
        mkdir -p "$d" "$t/test-classes"
        unzip -qo "$aar" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/test-classes"; fi
    done
    mkdir -p "$t/test-classes/com/android/tools"
    printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
        "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" \
        > "$t/test-classes/com/android/tools/test_config.properties"
    ;;
esac
