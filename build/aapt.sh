#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that maven-dependency-plugin copied,
# puts their classes beside the app's (test AARs beside the tests), and compiles the app's
# resources with the AARs' into the resource package that Robolectric loads, with an R class
# for each AAR's package. The app's own R stays the given src/main/java/.../R.java.
set -euo pipefail
main=$1
target=$2
gen=$target/generated-sources/aapt
mkdir -p "$target/classes" "$target/test-classes" "$gen"
res=()
packages=()
unpack() { # unpack AAR CLASSES-DIR
  local dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
}
for aar in "$target"/aars/test/*.aar; do unpack "$aar" "$target/test-classes"; done
for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir=${aar%.aar}
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -f "$gen/com/zenlafen/main/R.java"
