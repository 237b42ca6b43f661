#!/bin/bash
# Runs in generate-sources (pom.xml). Maven puts no .aar on a classpath and aapt v1 is not
# aapt2, so: unpack each AAR that copy-dependencies gathered in target/aars, put its classes
# into target/classes, relocate swipeablerecyclerview's old support-library references to
# androidx (as Jetifier does), then make R for the app and every AAR and the resource apk that
# Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    if [[ $d == *swipeablerecyclerview* ]]; then
        printf 'rule android.support.v7.widget.** androidx.recyclerview.widget.@1\nrule android.support.v4.view.** androidx.core.view.@1\nrule android.support.annotation.** androidx.annotation.@1\n' > "$t/jarjar.rules"
        java -jar "$t/jarjar.jar" process "$t/jarjar.rules" "$d/classes.jar" "$d/relocated.jar"
        mv "$d/relocated.jar" "$d/classes.jar"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
    done
    if [ -d "$d/res" ]; then
        # aapt v1 does not know aapt2's <id name="x"/> shorthand
        grep -rlE '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$d/res")
    fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/app.apk"
echo "android_resource_apk=$t/app.apk" > "$t/test-classes/com/android/tools/test_config.properties"
