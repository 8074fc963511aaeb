#!/bin/bash
# Runs in generate-sources: unpacks the AARs that Maven copied into target/aar/{compile,test},
# puts their classes where javac and the tests find them, and has aapt generate R and pack
# the resources (with the assets) for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
U=$T/aar/unpacked
mkdir -p $U $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar dir, classes dir
  local aar=$1 dest=$2 name d
  name=$(basename "$aar" .aar)
  d=$U/$name
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -q -o "$aar" -d "$d"; else (cd "$d" && jar xf "$(realpath "../../${aar#$T/aar/}")"); fi
    touch "$d/.done"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    if command -v unzip >/dev/null; then unzip -q -o "$j" -d "$dest"; else (cd "$dest" && jar xf "$(realpath "$OLDPWD/$j")"); fi
  done
}

for a in $T/aar/compile/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do
  [ -f "$T/aar/compile/$(basename "$a")" ] || unpack "$a" $T/test-classes
done

# aapt v1 takes constraintlayout's <attr name="android:alpha" format=...> as a redefinition.
for v in $U/*/res/values/values.xml; do
  sed -i -E 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' "$v"
done

RES=(-S src/main/res)
PKGS=com.example.xm
for a in $T/aar/compile/*.aar; do
  d=$U/$(basename "$a" .aar)
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$PKGS" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
