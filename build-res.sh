#!/bin/bash
# Resource step of the Maven build (exec-maven-plugin, phase generate-sources), run after
# maven-dependency-plugin copied every AAR of the dependency tree to target/aars.
#  1. unpack each AAR; its classes.jar (and libs/*.jar) go into target/classes, so javac and
#     the tests see them (Maven puts no AAR on a class path);
#  2. aapt2 compile each AAR's res/ (patched where Debian's Android-10 aapt2 can't read it) and the app's res/;
#  3. aapt2 link all of it against API-29 framework-res, the app's ids pinned by --stable-ids made
#     from the committed R.java; R.java is generated for every library package, compiled into
#     target/classes; the app's own generated R.java is thrown away (the committed one is used);
#  4. write com/android/tools/test_config.properties, which tells Robolectric where the APK is.
set -euo pipefail
cd "$(dirname "$0")"
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
FW=/usr/share/android-framework-res/framework-res.apk
T=$PWD/target
rm -rf "$T/aar" "$T/flat" "$T/gen"; mkdir -p "$T/aar" "$T/flat" "$T/gen" "$T/classes"
RES=(); EXTRA=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  mkdir -p "$d"; (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j"); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # API-29 framework-res lacks API-31+ resources: drop -v31.. dirs (material's system colors)
    # and core's reference to android:lStar (compat code still finds ColorStateListItem_android_lStar, see below)
    rm -rf "$d"/res/*-v3[0-9]
    sed -i '/<attr name="android:lStar"\/>/d' "$d"/res/values/values.xml 2>/dev/null || true
    # aapt2 of Android 10 knows no <macro> (material >= 1.7): inline them (all are ?attr/... values)
    if grep -q '<macro ' "$d"/res/values/values.xml 2>/dev/null; then
      grep -o '<macro name="[^"]*">[^<]*</macro>' "$d"/res/values/values.xml |
        sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1([<"])|\2\\1|g#' > "$d/macros.sed"
      sed -i '/<macro /d' "$d"/res/values/values.xml
      grep -rlZ '@macro/' "$d/res" | xargs -0 -r sed -E -i -f "$d/macros.sed"
    fi
    aapt2 compile --dir "$d/res" -o "$T/flat/$n.zip"
    RES+=(-R "$T/flat/$n.zip")
  fi
  # every library with resources gets its own R class (its code reads R.<type>.<name> of its own package)
  if [ -s "$d/R.txt" ]; then EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"

# --stable-ids from the committed R.java ("pkg:type/name = 0x7f......"); R fields show dots of
# resource names (styles) as '_', so map those back using the names found in res/values*/
RJAVA=src/main/java/${PKG//.//}/R.java
awk -v pkg="$PKG" '/static final class /{t=$5} /static final int /{v=$7; sub(/;.*/,"",v); printf "%s:%s/%s = 0x%08x\n", pkg, t, $5, v}' "$RJAVA" > "$T/stable-ids.txt"
{ grep -rhoE 'name="[A-Za-z0-9_]+\.[A-Za-z0-9_.]+"' src/main/res/values* || true; } | sed -E 's/name="(.*)"/\1/' | sort -u |
  while read -r n; do echo "s#/${n//./_} = #/$n = #"; done > "$T/dots.sed"
sed -i -f "$T/dots.sed" "$T/stable-ids.txt"

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml "${ASSETS[@]}" \
  --min-sdk-version 21 --target-sdk-version 35 --auto-add-overlay "${RES[@]}" -R "$T/flat/app.zip" \
  --stable-ids "$T/stable-ids.txt" --java "$T/gen" --extra-packages "$(IFS=:; echo "${EXTRA[*]}")"
rm "$T/gen/${PKG//.//}/R.java"
find "$T/gen" -name R.java > "$T/gen/sources.txt"
# core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar (dropped above): alias it
xargs sed -i -E 's/^( *)public static final int ColorStateListItem_lStar=([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' < "$T/gen/sources.txt"
javac -nowarn -d "$T/classes" @"$T/gen/sources.txt"

# Robolectric reads /com/android/tools/test_config.properties from the test class path (its "build system API")
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
EOF
