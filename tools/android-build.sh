#!/usr/bin/env bash
# Does for pom.xml what Maven cannot: puts each AAR's classes on the class path (target/classes),
# links the app's resources with the AARs' resources through Debian's aapt 1 into the package
# target/resources.ap_ and the R classes of the app and of every library, tells Robolectric where
# that package is, and builds the engine stand-in stubs/xvm.c into target/native/libxvm.so.
# Arguments: the build folder, the folder of the running Java (for jni.h).
set -euo pipefail
target=$1
java_home=$2
classes=$target/classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$gen" "$target/native" "$target/test-classes/com/android/tools"
res_args=()
pkgs=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}/
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for jar in "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 knows an id only in the form <item type="id" name="..."/>
        find "$dir/res" -path '*values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
rm -f "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
# Robolectric's binary resources mode reads the linked package named here.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.wordinterpret.dictionary
PROPS
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" stubs/xvm.c \
    -o "$target/native/libxvm.so"
