#!/bin/bash
# Resources for Robolectric with Debian's aapt2: compiles every unpacked AAR's res/, Capacitor's res and src/main/res,
# links them with the manifest and the merged assets into target/res-out/resources.ap_, and writes R.java for
# com.zgxnzg.rhinoboss and each library package. src/main/java/cn/evlatia/rhinoboss/R.java gives the app's ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; AARS=$T/aar; OUT=${RES_OUT:-$T/res-out}; CAP=node_modules/@capacitor/android/capacitor/src/main
FW=target/framework-res-14.jar
rm -rf "$OUT"; mkdir -p "$OUT/flat" "$OUT/gen" "$OUT/work"
python3 scripts/stable_ids.py src/main/java/cn/evlatia/rhinoboss/R.java com.zgxnzg.rhinoboss > "$OUT/stable-ids.txt"
LIBS=(); PKGS=(com.getcapacitor.android)
for d in "$AARS"/*/; do
  n=$(basename "$d")
  PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')")
  [ -d "$d/res" ] || continue
  src="$d/res"
  if grep -rqs "<macro " "$src"; then
    cp -r "$src" "$OUT/work/$n"; python3 scripts/inline_macros.py "$OUT/work/$n" >/dev/null; src="$OUT/work/$n"
  fi
  aapt2 compile --dir "$src" -o "$OUT/flat/$n.zip"
  LIBS+=(-R "$OUT/flat/$n.zip")
done
aapt2 compile --dir "$CAP/res" -o "$OUT/flat/zz-capacitor.zip"
aapt2 compile --dir src/main/res -o "$OUT/flat/zz-app.zip"
aapt2 link -o "$OUT/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${LIBS[@]}" -R "$OUT/flat/zz-capacitor.zip" -R "$OUT/flat/zz-app.zip" -A "$T/merged-assets" \
  --stable-ids "$OUT/stable-ids.txt" --java "$OUT/gen" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)"
