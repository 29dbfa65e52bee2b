#!/usr/bin/env bash
# Called by the pom in generate-sources. Maven puts no AAR on a class path: unpack each AAR that
# the dependency plugin copied to $AAR_DIR/main (and /test) and put its classes.jar into the main
# (test) output folder. Then aapt compiles src/main/res with the AARs' res folders into R.java
# for the app and each library's own R package, and into the resource package Robolectric reads.
set -e
cd "$AAR_DIR"
for kind in main test; do
    out=$MAIN_CLASSES; [ $kind = test ] && out=$TEST_CLASSES
    mkdir -p "$out"
    for aar in $kind/*.aar; do
        d=$kind/$(basename "$aar" .aar)
        rm -rf "$d"; unzip -qo "$aar" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$out"; fi
    done
done
res=(); packages=()
for d in main/*/; do
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
mkdir -p "$R_DIR"
aapt package -f -m --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$BASEDIR/src/main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$R_DIR" -F "$RESOURCE_APK"
