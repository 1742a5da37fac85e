#!/usr/bin/env bash
# Run by the build (pom.xml) in the build folder, after the AARs are copied to aar/main and aar/test.
# Maven puts no AAR on a class path: each AAR's classes.jar is unzipped into classes/ (test-only AARs
# into test-classes/). aapt then builds the resource table that Robolectric reads, from the app's
# resources and the AARs', and writes the R classes of the app and of every AAR package to gen-r/.
# Usage: aars.sh PROJECT_DIR FRAMEWORK_RES_APK
set -eu
B=$1
for k in main:classes test:test-classes; do
    for a in aar/${k%%:*}/*.aar; do
        if [ "${k%%:*}" = test ] && [ -e "aar/main/${a##*/}" ]; then continue; fi
        unzip -qo -p "$a" classes.jar > aar/c.jar
        unzip -qo aar/c.jar -d "${k#*:}" -x 'META-INF/*.version'
    done
done
mkdir -p aar/res gen-r
S=; P=
for a in aar/main/*.aar; do
    n=${a##*/}
    if unzip -qo "$a" 'res/*' -d "aar/res/$n" 2>/dev/null; then S="$S -S aar/res/$n/res"; fi
    P="$P:$(unzip -p "$a" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)"
done
# Debian's aapt reads no <id> tag, and its framework (Android 10) has no android:lStar.
grep -rl '<id \|"android:lStar"' aar/res | xargs -r sed -i \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d'
aapt package -f -m -J gen-r --auto-add-overlay --extra-packages "${P#:}" -M "$B/src/main/AndroidManifest.xml" \
    -S "$B/src/main/res" $S -A "$B/src/main/assets" -I "$2" -F resources.ap_
