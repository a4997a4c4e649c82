#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aars
# onto the class path, then has aapt make the R classes and the resources apk that Robolectric reads.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar
res="-S src/main/res"
pkgs=""
for a in $T/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$T/aar/$n
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    out=$T/classes
    case $n in monitor-*|espresso-idling-resource-*) out=$T/test-classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S $d/res"; fi
    if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        if [ "$p" != androidx.cardview ]; then pkgs="$pkgs:$p"; fi
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res -J $T/generated-sources/r \
    --extra-packages "${pkgs#:}" -F $T/FNF.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.calrolix.FNF\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/FNF.ap_" > $T/test-classes/com/android/tools/test_config.properties
