#!/bin/bash
# Unpacks the AARs in target/aar onto target/classes, makes R and the resource table with aapt,
# and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aarx
mkdir -p $T/aarx $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=""
pkgs=""
for aar in $T/aar/*.aar; do
    d=$T/aarx/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
    done
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$pkgs"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fensavik.hangulzzang_app
EOT
