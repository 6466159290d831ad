#!/usr/bin/env bash
# Unpacks the androidx and other AARs that Maven copied to target/aar (their classes into
# target/classes), then has Debian's aapt make R.java for the app and for each AAR's package,
# and the resource table that Robolectric loads (target/resources.ap_ with assets/).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=$top/target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar-x"
ln -sfn classes "$t/kotlin-classes"
res_args=()
packages=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x=$t/aar-x/$name
  if [ ! -f "$x/.done" ] || [ "$aar" -nt "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$t/classes"
    done
    touch "$x/.done"
  fi
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res_args+=(-S "$x/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d assets ] && assets=(-A assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M AndroidManifest.xml -S res "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.rentalio.epubreader
PROPS
