#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Cordova's Android framework, the npm registry's cordova-android
# (npm pack), unpacked into the build folder; pom.xml compiles its framework/src with the app. The tarball stays
# in the build folder, so a second build does not fetch it again.
# Usage: cordova.sh <build folder>
set -euo pipefail
target=$1
version=8.1.0
dir=$target/cordova
tarball=$dir/cordova-android-$version.tgz
mkdir -p "$dir"
if [ ! -f "$tarball" ]; then
  rm -rf "$dir/fetch"
  mkdir "$dir/fetch"
  (cd "$dir/fetch" && npm pack --silent "cordova-android@$version" >/dev/null)
  mv "$dir/fetch/cordova-android-$version.tgz" "$tarball"
  rm -rf "$dir/fetch"
fi
if [ ! -e "$dir/package/.unpacked" ]; then
  rm -rf "$dir/package"
  tar -xzf "$tarball" -C "$dir" package/framework/src
  touch "$dir/package/.unpacked"
fi
