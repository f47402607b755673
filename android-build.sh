#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes.jar and libs/*.jar into the class folders javac and
# Surefire read) and compiles the app's and the libraries' resources with Debian's aapt into R
# and the resource package Robolectric loads. Called by Maven at generate-sources.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$target"/aars-test/*.aar; do
    name=$(basename "$aar" .aar)
    out=$target/test-classes
    [ -f "$target/aars-main/$name.aar" ] && out=$target/classes
    dir=$target/aar/$name
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$out" = "$target/classes" ] && [ -d "$dir/res" ]; then
        # aapt reads a library's <id name="x"/> only in its older form <item type="id" name="x"/>.
        sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' "$dir"/res/values*/*.xml
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/app.ap_" --extra-packages "$extra"
