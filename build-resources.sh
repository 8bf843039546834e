#!/usr/bin/env bash
# Run by Maven (generate-sources) after it has copied the AARs into target/aar/{main,test}.
# Puts the main AARs' classes into target/classes (so javac sees them) and the test AARs' into
# target/aar/test-classes (surefire adds it), then builds R.java and target/resources.ap_ (with the
# assets) with Debian's aapt against Debian's framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")"
target=target
mkdir -p "$target/classes" "$target/aar/test-classes" "$target/generated-sources/r"

res=(-S src/main/res)
packages=()
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    classes="$target/aar/test-classes"
    case "$aar" in
        */main/*)
            classes="$target/classes"
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            ;;
    esac
    [ -e "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
