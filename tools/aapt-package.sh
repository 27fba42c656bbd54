#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1, puts their classes on the class path ($2; androidx.test.*
# into the test classes $3), then makes R ($4) and the resource table ($5) in one aapt call.
set -eu
aar=$1 out=$2 tests=$3 rdir=$4 apk=$5 framework=$6
mkdir -p "$out" "$tests" "$rdir"
res=() pkgs=()
for f in "$aar"/*.aar; do
  d=${f%.aar} name=$(basename "${f%.aar}")
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  case $name in
    androidx.test.*) [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$tests" -x 'META-INF/*'; continue;;
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$rdir" -F "$apk"
