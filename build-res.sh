#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path, links the app's and the AARs' resources
# with Debian's aapt into target/resources.ap_, makes R under target/generated-sources/r and
# writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
root=$(pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r" "$t/aar-test-classes"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/aar-test-classes" "$t/test-classes/com/android/tools"

res_args=()
packages=()
for kind in main test; do
  for aar in "$t/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
      dest=$t/classes
      [ "$kind" = test ] && dest=$t/aar-test-classes
      (cd "$dest" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    if [ "$kind" = main ] && [ -d "$dir/res" ]; then
      # aapt v1 does not read <id name=.../> in values: write it as an id item.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.rallaro.beautycamerafilter
EOF
