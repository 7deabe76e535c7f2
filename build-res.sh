#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes into target/classes, the
# test-only ones into target/test-classes), then runs aapt over the app's and the libraries' resources:
# R classes into target/generated-sources/r, the resource package into target/app.ap_.
set -euo pipefail
cd "$(dirname "$0")/target"
framework=$1
mkdir -p classes test-classes generated-sources/r
resdirs=() packages=()
unpack() { # $1 aar, $2 classes folder
  local dir=unpacked/$(basename "$1" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  if [ "$2" = classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in aars/*.aar; do unpack "$aar" classes; done
for aar in test-aars/*.aar; do
  [ -f "aars/$(basename "$aar")" ] || unpack "$aar" test-classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${resdirs[@]}" \
  -A ../src/main/assets -I "$framework" --extra-packages "$extra" -J generated-sources/r -F app.ap_
