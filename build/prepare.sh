#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AndroidX/Material AARs, putting their
# classes on the class path (target/classes; test-only AARs in target/test-classes), and runs
# Debian's aapt over src/main/res and the AARs' resources to make R and target/resources.ap_,
# the resource apk that Robolectric loads.
set -e
FRAMEWORK_RES=$1
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=()
packages=sk.beltaro.intro

unpack() {
  local dir=$T/aar/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$1" -d "$dir.part"
    # What aapt 1 rejects in newer AARs, in the unpacked copy: <id name=.../> (an item it reads),
    # a format on android: attributes, and ids used in a layout before they are declared
    find "$dir.part/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} + 2>/dev/null || true
    find "$dir.part/res" -name '*.xml' -path '*layout*' -exec sed -i 's/"@id\//"@+id\//g' {} + 2>/dev/null || true
    for jar in "$dir.part"/classes.jar "$dir.part"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    mv "$dir.part" "$dir"
  fi
  if [ "$2" = "$T/classes" ] && [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
}

for aar in $(tr ':' '\n' < $T/aars-main.txt); do unpack "$aar" $T/classes; done
for aar in $(tr ':' '\n' < $T/aars-test.txt); do
  grep -q "$aar" $T/aars-main.txt || unpack "$aar" $T/test-classes
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -I "$FRAMEWORK_RES" --extra-packages "$packages" \
  -J $T/generated-sources/r -F $T/resources.ap_
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$(pwd)/$T/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
