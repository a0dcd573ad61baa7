#!/bin/bash
# Unpacks the AAR dependencies (their classes into target/classes, test-only ones into
# target/test-classes) and runs aapt once to make R and target/resources.ap_.
# Run by exec-maven-plugin in generate-sources after dependency:build-classpath wrote the lists.
set -e
T=target
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
main=$(tr ':' ' ' < $T/aar-main.txt)
all=$(tr ':' ' ' < $T/aar-all.txt)
res=()
packages=(com.zalsalin.loadmore)
for aar in $all; do
    name=$(basename "$aar" .aar)
    dir=$T/aars/$name
    out=$T/test-classes
    case " $main " in *" $aar "*) out=$T/classes ;; esac
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$out"
        done
        # Debian's framework-res.apk (API 29) has no android:lStar.
        [ -f "$dir/res/values/values.xml" ] && sed -i '/<attr name="android:lStar"\/>/d' "$dir/res/values/values.xml"
        touch "$dir/.done"
    fi
    [ "$out" = "$T/classes" ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -aq "${pkg//.//}/R\\$"; then
        packages+=("$pkg")
    fi
done
stubres=()
[ -d stubs/res ] && stubres=(-S stubs/res)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${stubres[@]}" "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
