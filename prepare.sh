#!/bin/bash
# Build step run by Maven (antrun) in generate-sources: $1 is the build folder, $2 java.home.
# Unpacks the AARs, links the app's and their resources with Debian's aapt (R sources and an .ap_
# for Robolectric), compiles the host JNI library and writes Robolectric's test_config.properties.
set -e
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$1" && cd "$1"
rm -rf aar gen && mkdir -p aar gen classes native test-classes/com/android/tools
res=() packages=()
for a in aars/*.aar; do
    n=aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$n"
    [ -f "$n/classes.jar" ] && unzip -qo "$n/classes.jar" -d classes
    if [ -n "$(ls -A "$n/res" 2>/dev/null)" ]; then
        res+=(-S "$n/res")
        packages+=("$(grep -o 'package="[^"]*"' "$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
# The colour picker's classes name the old support library, which no registry serves beside
# androidx: point them at the androidx classes of the same name, as Android's build would.
python3 - classes/com/jrummyapps <<'PY'
import os, struct, sys
moves = [(b'android/support/v7/app/', b'androidx/appcompat/app/'), (b'android/support/v4/graphics/', b'androidx/core/graphics/'),
         (b'android/support/v4/view/', b'androidx/core/view/'), (b'android/support/annotation/', b'androidx/annotation/')]
for folder, _, files in os.walk(sys.argv[1]):
    for name in files:
        path = os.path.join(folder, name)
        data = open(path, 'rb').read()
        out, i = bytearray(data[:10]), 10
        count = struct.unpack('>H', data[8:10])[0]
        n = 1
        while n < count:
            tag = data[i]
            if tag == 1:
                length = struct.unpack('>H', data[i + 1:i + 3])[0]
                text = data[i + 3:i + 3 + length]
                for old, new in moves:
                    text = text.replace(old, new)
                out += bytes([1]) + struct.pack('>H', len(text)) + text
                i += 3 + length
            else:
                size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
                out += data[i:i + 1 + size]
                i += 1 + size
                n += tag in (5, 6)
            n += 1
        open(path, 'wb').write(out + data[i:])
PY
aapt package -f -m --auto-add-overlay -J gen -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" -F app.ap_
gcc -shared -fPIC -O2 -I"$2/include" -I"$2/include/linux" "$base/stubs/c/NativeImageProcessor.c" \
    -o native/libNativeImageProcessor.so
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' \
    "$PWD/app.ap_" "$base/src/main/AndroidManifest.xml" "$base/src/main/assets" \
    > test-classes/com/android/tools/test_config.properties
