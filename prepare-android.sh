#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the Android libraries that maven-dependency-plugin copied
# (AARs and the PullToRefresh apklib), puts their classes where javac and surefire see them, links every
# resource with Debian's aapt into R classes and an APK for Robolectric, and writes Robolectric's config.
set -euo pipefail
work=$(realpath -m "$1")
base=$(cd "$(dirname "$0")" && pwd)
target=$(dirname "$work")
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$work/aar" "$work/gen" "$target/classes" "$target/test-classes/com/android/tools"

res=(-S "$base/src/main/res")
packages=()
for lib in "$work"/libs/*.aar; do
  name=$(basename "$lib" .aar)
  dir="$work/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$lib" -d "$dir"
    classes="$target/classes"
    case "$name" in androidx.test*) classes="$target/test-classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for lib in "$work"/libs/*.apklib; do
  [ -d "$work/apklib" ] || unzip -qo "$lib" -d "$work/apklib"
  res+=(-S "$work/apklib/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/apklib/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$work/gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -F "$work/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$work/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fyduo.mhouse
PROPS
