#!/bin/bash
# Run by Maven before the compile: unpacks the AARs that Maven copied to target/aar (classes into
# target/classes), compiles their resources and the app's with Debian's aapt into R.java and
# target/app.apk, and writes the test config through which Robolectric finds them.
set -e
cd "$(dirname "$0")"
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $framework ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
t=$PWD/target
res=()
packages=
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools src/main/assets
for aar in $t/aar/*.aar; do
    d=$t/unpacked/$(basename $aar .aar)
    rm -rf $d && mkdir -p $d
    (cd $d && jar xf $aar)
    [ -f $d/classes.jar ] && (cd $t/classes && jar xf $d/classes.jar)
    if [ -d $d/res ]; then
        # aapt v1 does not read <id name="..."/>.
        grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        res+=(-S $d/res)
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $framework \
    -S src/main/res "${res[@]}" -A src/main/assets --extra-packages ${packages#:} \
    -J $t/generated-sources/r -F $t/app.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.apk
android_custom_package=com.quaverex.guidetourbex
EOF
