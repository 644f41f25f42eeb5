#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied into target/aar,
# puts their classes on the class path (test-only ones into target/test-classes), makes R and the
# resource package target/resources.ap_ with aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() paketler=()
for kume in main test; do
  hedef=$t/classes; [ $kume = test ] && hedef=$t/test-classes
  for aar in "$t/aar/$kume"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/x/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$hedef"
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      # aapt rejects <id name="x"/> in values
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
      res+=(-S "$d/res")
      paketler+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${paketler[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dalvanix.aystekkt
EOF
