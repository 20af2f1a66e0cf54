#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go into the output directories
# (main ones into target/classes, test ones into target/test-classes), since Maven puts no AAR on a
# class path. Then links src/main/res with every AAR's res/ (Debian's aapt v1) into
# target/aapt/resources.ap_ for Robolectric, and writes R.java for the app and for every library
# package, since the AARs' classes use their own R.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aapt
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out/assets" "$gen" target/classes target/test-classes
res=()
packages=()
for scope in main test; do
  classes=target/classes
  [ "$scope" = test ] && classes=target/test-classes
  for aar in target/aar/"$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar/res/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
    unzip -q -o "$dir/classes.jar" -d "$classes"
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ]; then
      # aapt v1 knows ids only in the <item type="id"> form.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
      res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$out/resources.ap_"
