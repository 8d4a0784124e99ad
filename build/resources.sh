#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# makes R (for the app and for each library) and the resources package with Debian's aapt,
# and writes the file through which Robolectric finds that package.
set -euo pipefail
framework_res="$1"
base="$(pwd)"
t="$base/target"
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=()
packages=()
for f in "$t"/aar/*.aar; do
    n="$(basename "$f" .aar)"
    d="$t/aars/$n"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
        rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "$f")
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true
        touch "$d"
    fi
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# Robolectric's own AAR dependencies go on the test class path only.
for f in "$t"/aar-test/*.aar; do
    unzip -p "$f" classes.jar > "$t/aar-test/$(basename "$f" .aar).jar"
    unzip -qo "$t/aar-test/$(basename "$f" .aar).jar" -d "$t/test-classes" -x 'META-INF/*' 2>/dev/null || true
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework_res" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$extra"
# aapt refuses the assets' folder names (Chinese), so they are added to the package after it, with UTF-8 names.
[ -d src/main/assets ] && python3 -c '
import os, sys, zipfile
with zipfile.ZipFile(sys.argv[1], "a", zipfile.ZIP_DEFLATED) as z:
    for d, _, names in os.walk("src/main/assets"):
        for n in names:
            z.write(os.path.join(d, n), os.path.relpath(os.path.join(d, n), "src/main"))
' "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.android.nnb
EOF
