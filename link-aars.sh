#!/usr/bin/env bash
# Unpacks the support library's AARs onto the class path and links the app's resources with theirs.
# Usage: link-aars.sh TARGET_DIR (run by Maven in generate-sources)
set -euo pipefail
cd "$(dirname "$0")"
target=$1
work=$target/aar-unpacked
rm -rf "$work" && mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # AAR DIR CLASSES
    mkdir -p "$2" && unzip -q -o "$1" -d "$2"
    if [ -f "$2/classes.jar" ]; then unzip -qq -o "$2/classes.jar" -d "$3"; fi
}

res_args=(); packages=()
for aar in "$target"/aar/*.aar; do
    dir=$work/$(basename "$aar" .aar)
    unpack "$aar" "$dir" "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/test-aar/*.aar; do
    unpack "$aar" "$work/test-$(basename "$aar" .aar)" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$extra"
