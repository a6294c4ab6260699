#!/usr/bin/env bash
# Called by Maven in generate-sources. Maven puts no AAR on a class path, so each AAR that it
# resolved (target/aars.txt, target/test-aars.txt) is unpacked here: its jars into target/classes
# (test-only AARs into target/test-classes), its res/ handed to Debian's aapt, which packages the
# app's resources into target/resources.ap_ and writes the libraries' R classes. The app's own R
# stays the committed src/main/java/com/calvano/policeedu/R.java (res/values/public.xml pins it).
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=$PWD/target
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen"
mkdir -p "$t/aar" "$gen" "$t/classes" "$t/test-classes"
res=()
packages=()

unpack() { # AAR file, class folder
  local dir=$t/aar/$(basename "$1" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$1")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
  done
  echo "$dir"
}

IFS=: read -r -a main_aars < "$t/aars.txt" || true
IFS=: read -r -a test_aars < "$t/test-aars.txt" || true
for aar in "${main_aars[@]}"; do
  dir=$(unpack "$aar" "$t/classes")
  if [ -d "$dir/res" ]; then
    # aapt1 knows neither <id name=.../> nor attributes newer than its framework (android:lStar).
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>##g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "${test_aars[@]}"; do
  case ":${main_aars[*]}:" in *"$aar"*) continue ;; esac
  unpack "$aar" "$t/test-classes" > /dev/null
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$framework" \
  -J "$gen" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$gen/com/calvano/policeedu/R.java"
