#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven cannot put an AAR's classes on a class path, so this
# unpacks the AARs that Maven copied to <build dir>/aar-files/{main,test}, puts their classes.jar
# (and libs/*.jar) into classes/ or test-classes/ there, and builds the resources with aapt: app.R
# and the R classes of the libraries that read their own R (into generated-sources/r), and app.apk,
# the resource table that Robolectric loads (test_config.properties).
# The manifest package is app.whiteboard (Android wants a dot in it); R stays in package app.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}  # the Maven build directory
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/lib-res" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/lib-res"

res_args=()
packages=()
for scope in main test; do
  out=$T/classes
  [ "$scope" = test ] && out=$T/test-classes
  for f in "$T/aar-files/$scope"/*.aar; do
    name=$(basename "$f" .aar)
    # The test copy holds the main AARs too; they are already on the main class path.
    [ "$scope" = test ] && [ -f "$T/aar-files/main/$name.aar" ] && continue
    d=$T/aar/$name
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    if [ "$scope" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      cp -r "$d/res" "$T/lib-res/$name"
      res_args+=(-S "$T/lib-res/$name")
      if [ -s "$d/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"); fi
    fi
  done
done

# aapt (v1) reads neither aapt2's <id name=.../> tag nor android:lStar (API 31, newer than the
# framework-res.apk it links against).
find "$T/lib-res" -path '*values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr name="android:lStar"/d' {} +

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package app \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I "$FW" -J "$T/generated-sources/r" -F "$T/app.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/app.apk
android_custom_package=app
PROPS
