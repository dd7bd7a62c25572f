#!/usr/bin/env bash
# Run by the build from target/: unpacks each aar that Maven copied to aars/ (its classes go to
# classes/ for javac, its res/ and manifest package to aapt), then makes R for the app, each
# library package and com.appnext, and packs the resources Robolectric loads.
set -e
res=
pkgs=com.appnext
for aar in aars/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$d" || [ $? = 11 ]
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -A ../src/main/assets -I "$1" -J generated-sources/r -F resources.ap_ --extra-packages "$pkgs"
