#!/usr/bin/env bash
# Usage: android-prep.sh <basedir> <build dir> <java.home>
# Explodes the AARs' classes into the class folders and makes R.java and resources.ap_ with Debian's aapt.
set -euo pipefail
base=$1; build=$2; jar_bin="$3/bin/jar"; [ -x "$jar_bin" ] || jar_bin=jar
aapt_bin=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$aapt_bin" >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  echo "need: apt-get update && apt-get install -y aapt android-framework-res" >&2; exit 1
fi
shopt -s nullglob
if command -v unzip >/dev/null 2>&1; then extract() { unzip -qo "$1" -d "$2"; }
else extract() { (cd "$2" && "$jar_bin" xf "$1"); }; fi
explode() { # <dir with *.aar> <class output dir>
  local scope_dir=$1 classes_out=$2 aar name
  mkdir -p "$classes_out"
  for aar in "$scope_dir"/*.aar; do
    name=$(basename "$aar" .aar); rm -rf "${scope_dir:?}/$name"; mkdir -p "$scope_dir/$name"
    extract "$aar" "$scope_dir/$name"
    for j in "$scope_dir/$name"/classes.jar "$scope_dir/$name"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$classes_out"; fi
    done
  done
  rm -rf "$classes_out/META-INF/MANIFEST.MF"
}
explode "$build/aar/main" "$build/classes"
explode "$build/aar/test" "$build/test-classes"
res_args=(-S "$base/src/main/res"); pkgs=()     # app res first: first -S wins
for d in "$build"/aar/main/*/; do
  d=${d%/}
  case "$d" in *androidx.*) continue;; esac     # compile-only AARs: no resources
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra_args=(); [ ${#pkgs[@]} -gt 0 ] && extra_args=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
rm -rf "$build/generated-sources/r"; mkdir -p "$build/generated-sources/r" "$build/android"
"$aapt_bin" package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" -I "$framework" -J "$build/generated-sources/r" \
  "${extra_args[@]}" -F "$build/android/resources.ap_"
