#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt), makes R with aapt,
# packs resources and assets into target/resources.ap_ and tells Robolectric where they are.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
classes=$target/classes
test_classes=$target/test-classes
mkdir -p "$classes" "$test_classes" "$target/generated-sources/r" "$aars/unpacked"

res_args=(-S "$base/src/main/res")
packages=()
unpack() { # $1 folder of .aar files, $2 class output
    local aar name dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$aars/unpacked/$name
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
        if [ "$2" = "$classes" ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            if [ -f "$dir/AndroidManifest.xml" ]; then
                pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
                [ -n "$pkg" ] && packages+=("$pkg")
            fi
        fi
    done
}
unpack "$aars/main" "$classes"
unpack "$aars/test" "$test_classes"
rm -rf "$classes/META-INF" "$test_classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.veldatia.period
PROPS
