#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, then runs Debian's aapt (1) over the app's res and every
# AAR's res: R.java for the app and each library package (into gen/) and the resource apk for Robolectric.
# Skipped when nothing it reads has changed since the last run.
set -euo pipefail
root=$1 target=$2 framework=$3
res=$root/src/main/res manifest=$root/src/main/AndroidManifest.xml assets=$root/src/main/assets
stamp=$( { cat "$0" "$manifest"; ls "$target/aars"; find "$res" "$assets" -type f 2>/dev/null | sort | xargs cat || true; } | sha1sum)
if [ -f "$target/prepare.stamp" ] && [ "$(cat "$target/prepare.stamp")" = "$stamp" ] && [ -d "$target/gen" ]; then
  exit 0
fi
rm -rf "$target/aar" "$target/gen"
mkdir -p "$target/aar" "$target/gen" "$target/classes"
args=() packages=()
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # an empty jar (a library whose classes are in libs/) only warns
    [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$target/classes" || [ $? -le 1 ]; }
  done
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$dir/res" ]; then
    # aapt 1 does not take three forms that these libraries use.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    args+=(-S "$dir/res")
  fi
done
[ -d "$assets" ] && args+=(-A "$assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${args[@]}" -I "$framework" \
  -J "$target/gen" -F "$target/resources.ap_" --extra-packages "$extra"
# The app's Manifest class is a first-commit source.
rm -f "$target/gen/com/pelralia/aucmanew/Manifest.java"
echo "$stamp" > "$target/prepare.stamp"
