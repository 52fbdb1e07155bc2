#!/usr/bin/env bash
# Compiles the app's res/ together with the res/ of every unpacked AAR using Debian's aapt (v1),
# writing R.java for the app, for the code's other R packages and for every library package,
# and the resource apk (with the assets) that Robolectric loads.
# usage: scripts/aapt-package.sh <project basedir> <build directory>
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# R packages of the app's own code besides the manifest's package (one set of ids)
APP_PACKAGES=(com.brametor.android.core.common com.jaltatix.messaging.ui)
if [ ! -x "$AAPT" ] || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "aapt or framework-res.apk missing: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# unpack the AARs that maven-dependency-plugin copied
for scope in main test; do
  mkdir -p "$OUT/aars/$scope"
  for f in "$OUT/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$OUT/aars/$scope/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$f")
      # aapt v1 does not know some forms that newer AARs use: the short <id name="x"/>, a format on a
      # framework attribute inside declare-styleable, and a reference to an id declared further down
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -type f -exec sed -E -i \
          -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
          -e 's#<font name="([^"]+)">([^<]*)</font>#<item type="font" name="\1">\2</item>#g' \
          -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$d/res" -type f -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
    fi
  done
done

args=()
[ -d "$BASE/src/main/res" ] && args+=(-S "$BASE/src/main/res")
pkgs=("${APP_PACKAGES[@]}")
for aar in "$OUT"/aars/main/*/; do
  aar=${aar%/}
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    args+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
# assets (the app's first) go into the resource apk: Robolectric reads them from there
for a in "$BASE/src/main/assets" "$OUT"/aars/main/*/assets; do
  [ -d "$a" ] && args+=(-A "$a")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

mkdir -p "$OUT/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay --no-crunch -0 arsc \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${args[@]}" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
echo "aapt: $(( ${#args[@]} / 2 )) resource and asset dirs, R classes for the app and ${#pkgs[@]} other packages"
