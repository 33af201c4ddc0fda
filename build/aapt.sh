#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied into target/aars by maven-dependency-plugin): their classes go
# into target/classes (test-only AARs into target/test-classes), their resources to aapt, which makes
# R for the app and for each library package, and the resource package Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  case "$name" in androidx.test*) classes="$target/test-classes" ;; *) classes="$target/classes" ;; esac
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -x 'META-INF/*' -d "$classes" >/dev/null 2>&1 || [ $? = 11 ] # 11: nothing to exclude
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
packages+=(com.maning.calendarlibrary) # MNCalendarVertical, a library class kept in the app, reads its R
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
