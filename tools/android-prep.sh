#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class path and runs aapt to make R
# and the resource package that Robolectric loads. Usage: android-prep.sh BASEDIR TARGET PACKAGE
set -euo pipefail
base=$1 target=$2 pkg=$3
stamp=$target/android-prep.stamp
if [ -f "$stamp" ] && [ -z "$(find "$base/pom.xml" "$base/tools" "$base/src/main/res" "$base/src/main/assets" \
        "$base/src/main/AndroidManifest.xml" "$target/aar-files" -newer "$stamp" 2>/dev/null | head -1)" ]; then
    exit 0
fi
unz() { unzip -qo "$@" >/dev/null || [ $? -eq 11 ]; }
res_args=() asset_args=() extra=()
for scope in main test; do
    classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target/aar-files/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/$scope/$(basename "$aar" .aar)
        rm -rf "$dir"; mkdir -p "$dir"
        unz "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unz "$jar" -x 'META-INF/*' -d "$classes"
        done
        [ $scope = main ] || continue
        if [ -d "$dir/res" ]; then
            # aapt v1 reads neither aapt2's <id/> shorthand nor android:lStar (API 31).
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
                -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
            res_args+=(-S "$dir/res")
        fi
        [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
        if [ -s "$dir/R.txt" ]; then
            extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
extra_joined=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" "${asset_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra_joined" \
    -J "$target/generated-sources/r" -F "$target/$pkg.ap_"
touch "$stamp"
