#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (classes into target/classes),
# then compiles src/main/res together with every AAR's res/ into R.java files
# (the app's and each library package's) and into target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p target/classes target/aar
for file in target/aar-files/*.aar; do
  aar=target/aar/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then
    unzip -q -o "$file" -d "$aar"
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes -x 'META-INF/*'
    done
  fi
done
gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
res=() packages=()
for aar in target/aar/*/; do
  [ -d "$aar/res" ] || continue
  res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -F target/resources.ap_
