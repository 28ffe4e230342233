#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes R and the resource table with aapt,
# and tells Robolectric where they are. Called by Maven in generate-sources: aar.sh <target dir>
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r"

# unpack <aar> <classes dir>: prints the AAR's folder
unpack() {
    local aar=$1 classes=$2
    local dir="$target/aar/$(echo "${aar#$HOME/.m2/repository/}" | tr '/' '_')"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
        done
        touch "$dir/.done"
    fi
    echo "$dir"
}

main_aars=$(tr ':' '\n' < "$target/deps-main.txt" | grep '\.aar$' || true)
test_aars=$(tr ':' '\n' < "$target/deps-test.txt" | grep '\.aar$' | grep -vxF "$main_aars" || true)

res_args=()
packages=()
for aar in $main_aars; do
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in $test_aars; do
    unpack "$aar" "$target/aar-test-classes" > /dev/null
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
printf '%s\n' "${res_args[@]}" | grep -v '^-S$' > "$target/lib-res.txt"
echo "$extra" > "$target/lib-packages.txt"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
# the app's Manifest class (its JPush permission) is committed in src/main/java
rm -f "$target/generated-sources/r/com/zenvevex/android/Manifest.java"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zenvevex.android
PROPS
