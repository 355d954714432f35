#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project dir.
#   $1 = target dir, holding aars-main.txt / aars-all.txt: ':'-separated AAR paths in
#   Maven's order (written just before by maven-dependency-plugin:build-classpath).
# Unpacks every AAR; classes of main (compile/runtime) AARs go to target/classes, of
# test-only AARs (androidx.test:monitor, ...) to target/test-classes. Compiles app +
# main-AAR resources with Debian's aapt into target/resources.ap_ and writes R.java for
# the app package and for every library package (same ids) to target/generated-sources/r.
set -euo pipefail
OUT=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS=$OUT/aar GEN=$OUT/generated-sources/r
rm -rf "$AARS" "$GEN" && mkdir -p "$AARS" "$GEN" "$OUT/classes" "$OUT/test-classes"

res=(-S src/main/res)
pkgs=(dev.ZallaNix.Common)   # R for the app package comes from the manifest
main=$(tr ':' '\n' < "$OUT/aars-main.txt")
for aar in $(tr ':' '\n' < "$OUT/aars-all.txt" | grep '\.aar$'); do
  d=$AARS/$(basename "$aar" .aar)
  unzip -q "$aar" -d "$d"
  if grep -qxF "$aar" <<< "$main"; then dest=$OUT/classes; else dest=$OUT/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -e "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
  done
  [ "$dest" = "$OUT/classes" ] || continue
  if [ -n "$(ls -A "$d/res" 2> /dev/null)" ]; then
    # aapt 1 does not know aapt2's <id name="x"/> shorthand (lifecycle, savedstate, activity)
    { grep -rlZ '<id ' "$d/res" || true; } | xargs -0r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res")
  fi
  # a library whose R.txt is non-empty has code that reads <its package>.R
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -A src/main/assets "${res[@]}" \
  --extra-packages "$extra" -J "$GEN" -F "$OUT/resources.ap_"
