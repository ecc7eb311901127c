#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin:build-classpath wrote the
# local-repository paths of all resolved AARs, one per line, to target/aars.txt
#   0. unzip each AAR                 -> target/aars/<last group part>/<artifactId>/<version>/
#   1. AAR classes.jar + libs/*.jar  -> target/classes   (so javac and surefire see them)
#   2. aapt: app res + every AAR res  -> target/generated-sources/r/**/R.java + target/resources.ap_
#   3. Robolectric build-system config -> target/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail

BASE=$(cd "$1" && pwd)          # ${project.basedir}
OUT=$2                          # ${project.build.directory}
APP_PACKAGE=$3                  # package of the app's R class
APP_ID=$4                       # application id: replaces package= of the manifest
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)

# the manifest with the application id (Robolectric reads this copy too)
MANIFEST=$OUT/AndroidManifest.xml
DEFAULT_ID=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
sed "s/${DEFAULT_ID//./\\.}/$APP_ID/g" "$BASE/src/main/AndroidManifest.xml" > "$MANIFEST"
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_
CFG_DIR=$OUT/generated-test-resources/robolectric/com/android/tools

command -v aapt >/dev/null || { echo "aapt not found: run 'apt-get install -y aapt android-framework-res'" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: run 'apt-get install -y android-framework-res'" >&2; exit 1; }

# 0. unzip AARs (sorted => deterministic -S order)
AAR_DIRS=()
while IFS= read -r f; do
  [ -n "$f" ] || continue
  d=$AARS/$(awk -F/ '{print $(NF-3)"/"$(NF-2)"/"$(NF-1)}' <<<"$f")
  if [ ! -f "$d/.unzipped" ] || [ "$f" -nt "$d/.unzipped" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    # aapt (v1) does not know the aapt2 shorthand <id name="x"/>: rewrite it to <item type="id" name="x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$d/.unzipped"
  fi
  AAR_DIRS+=("$d")
done < <(tr ':' '\n' < "$OUT/aars.txt" | sort)
echo "[android-res] ${#AAR_DIRS[@]} AARs unzipped under $AARS"

# 1. classes
mkdir -p "$OUT/classes"
for d in "${AAR_DIRS[@]}"; do
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT/classes"; fi
  done
done
# drop jar metadata that must not sit in target/classes (module-info.class would turn on surefire's module path)
rm -rf "$OUT/classes/module-info.class" "$OUT/classes/META-INF/versions" "$OUT/classes/META-INF/MANIFEST.MF" \
  "$OUT"/classes/META-INF/*.SF "$OUT"/classes/META-INF/*.RSA "$OUT"/classes/META-INF/*.DSA

# 2. resources
RES_ARGS=(-S "$APP_RES")
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS+=(-A "$APP_ASSETS")
PKGS=()
for d in "${AAR_DIRS[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSET_ARGS+=(-A "$d/assets"); fi
  # an R class is needed for every library whose classes.jar refers to <its package>.R, i.e. whose R.txt is not empty
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" -F "$APK" --custom-package "$APP_PACKAGE" \
  ${EXTRA:+--extra-packages "$EXTRA"}
{ set +x; } 2>/dev/null

# 3. Robolectric (binary resources): keys read by org.robolectric.internal.DefaultManifestFactory 4.18.1
mkdir -p "$CFG_DIR"
cat > "$CFG_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
echo "[android-res] R.java for $APP_PACKAGE${EXTRA:+:$EXTRA}; resource APK $APK"
