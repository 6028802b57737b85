#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes into the build and makes
# R for the app, for the own R packages that the sources import and for the AARs, with aapt.
# Usage: resources.sh <build folder> <project folder>
set -euo pipefail
target=$1
base=$2
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/empty-sourcepath"
own=(com.dallavan.baselib com.dallavan.userActionRecorder com.dallavan.hlwyy.video_tencent_demo com.ralvomex.jkjc
     com.ralvomex.mall com.selsalor.archer.healthinformation com.selsalor.excalibur com.prirora.gilgamesh.master)
packages=("${own[@]}")
res=()
for aar in $(find "$aars" -name '*.aar' | sort); do
  dir=${aar%.aar}
  manifest=$dir/AndroidManifest.xml
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  # Robolectric's own AARs (androidx.test) go to the tests only.
  case ${dir#"$aars"/} in
    androidx/*) dest=$target/test-classes ;;
    *) dest=$target/classes ;;
  esac
  if [ ! -e "$dir/.unpacked" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # unzip says 11 when a jar holds nothing but META-INF (support-v4).
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    touch "$dir/.unpacked"
  fi
  [ "$dest" = "$target/classes" ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# aapt writes a Manifest class for the declared permission; the sources hold their own.
find "$target/generated-sources/r" -name Manifest.java -delete
