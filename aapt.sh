#!/bin/bash
# Run by Maven (generate-sources) in target/: unpacks the AARs that copy-dependencies put in aars/,
# adds their classes.jar to classes/, and has aapt write R.java for the app and the libraries
# into r/ and the resource apk that Robolectric loads.
set -e
mkdir -p classes r aar
res=
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../../$f")
    if [ -f "$d/classes.jar" ]; then (cd classes && jar xf "../$d/classes.jar"); fi
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages "$packages" \
    -F resources.ap_
