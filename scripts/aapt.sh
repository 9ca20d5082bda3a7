#!/bin/bash
# Unpacks each AAR (its classes onto target/classes, its res/ for aapt) and runs Debian's aapt
# to make R for the app, for the framework's package cn.com.dk.frame and for each AAR's package.
set -e
TARGET="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
AARS="$TARGET/aars"
OUT="$TARGET/aar-unpacked"
GEN="$TARGET/generated-sources/r"
CLASSES="$TARGET/classes"
mkdir -p "$OUT" "$GEN" "$CLASSES"
RES_ARGS=()
PKGS="cn.com.dk.frame"
for aar in "$AARS"/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$OUT/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$CLASSES" -x 'META-INF/*' || true; fi
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES" -x 'META-INF/*' || true; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -J "$GEN" -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$TARGET/merchant.ap_"
CFG="$TARGET/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<CFGEOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/merchant.ap_
android_custom_package=com.calvenor.merchant
CFGEOF
