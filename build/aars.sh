#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes) and has
# Debian's aapt make R for the app and for each library whose code reads its own R.
# Usage (from the project root, run by Maven at generate-sources): bash build/aars.sh <framework-res.apk>
set -euo pipefail
framework=$1
out=target
mkdir -p "$out/classes" "$out/aars-x" "$out/generated-sources/r"
res_args=()
pkgs=()
for aar in "$out"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/aars-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: the jar has no META-INF to leave out
      [ -e "$jar" ] && { unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*' >/dev/null || [ $? -eq 11 ]; }
    done
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
    # androidx resources clash with support-compat's attributes: only their R package is made.
    if [[ "$pkg" != androidx.* && -d "$dir/res" ]]; then res_args+=(-S "$dir/res"); fi
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$out/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"
