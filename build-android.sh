#!/usr/bin/env bash
# Android part of the Maven build, run in generate-sources by maven-antrun-plugin:
#   1. unpacks the AAR dependencies and puts their classes on the compile and test class paths;
#   2. merges the app manifest with the AAR manifests (AGP's manifest merger);
#   3. compiles the resources with Debian's aapt into R (app and library packages) and an .ap_;
#   4. tells Robolectric where the merged manifest and resources are;
#   5. builds the native-lib stand-in (stubs/native-lib) for this machine.
# Arguments: the manifest merger's class path, the JDK home.
set -euo pipefail
merger_cp=$1
java_home=$2
T=$PWD/target
APP=com.jalmevan.location.camera

unpack() { # $1 folder of copied AARs, $2 class output folder
    mkdir -p "$2"
    for aar in "$1"/*/*.aar; do
        [ -f "$aar" ] || continue
        d=${aar%.aar}
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

libs=() res=() pkgs=()
for d in "$T"/aar/main/*/*/; do
    d=${d%/}
    [ -f "$d/AndroidManifest.xml" ] && libs+=("$d/AndroidManifest.xml")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 knows neither the resources of API 31+ nor the <id name=""/> shorthand.
        rm -rf "$d"/res/*-v3[1-9]
        { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done

java -cp "$merger_cp" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
    --libs "$(IFS=:; echo "${libs[*]}")" --placeholder applicationId=$APP --remove-tools-declarations \
    --out "$T/AndroidManifest.xml"

mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 \
    --target-sdk-version 34 -M "$T/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -S src/main/res \
    "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
EOF

mkdir -p "$T/native"
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$T/native/libnative-lib.so" stubs/native-lib/native-lib.c
