#!/usr/bin/env bash
# Unpacks the AAR dependencies, links the app's and their resources with Debian's aapt into
# target/resources.apk and makes R; the committed R classes stay the ones compiled.
set -euo pipefail
T=$1 G=$2
rm -rf "$T/aar" "$G"; mkdir -p "$T/aar" "$G" "$T/classes" "$T/test-classes"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar/$n"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    case $n in monitor|espresso-idling-resource) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    unzip -qo "$d/classes.jar" -d "$out"
  fi
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ "$p" = androidx.recyclerview ] || pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -J "$G" -F "$T/resources.apk"
rm -f "$G/ir/dorsavik/radio/tv/R.java" "$G/androidx/recyclerview/R.java"
