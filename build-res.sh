#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/aar-files/{main,test}/ into things javac, surefire
# and Robolectric can use, then links resources with Debian's aapt.
# Needs: apt-get install -y aapt android-framework-res unzip
# Called by Maven (antrun, generate-sources):
#   build-res.sh <project dir> <target dir> <framework-res.apk> <android-all g:a:v> <android-all jar>
# Produces:
#   target/aars/<aar>/...                   each AAR unpacked (res/, AndroidManifest.xml, classes.jar, ...)
#   target/classes, target/test-classes     classes.jar (+ libs/*.jar) of main / test AARs unzipped here,
#                                           so they are on the compile and test class paths
#   target/generated-sources/r/**/R.java    R for the app and for every AAR package (--extra-packages)
#   target/resources.ap_                    compiled resources + manifest, loaded by Robolectric
#   target/assets/                          app + AAR assets
#   target/test-classes/com/android/tools/test_config.properties   where Robolectric finds the above
#   target/test-classes/robolectric-deps.properties   android-all jar in Maven's local repository,
#                                           so Robolectric never downloads it itself
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3; ANDROID_ALL_GAV=$4; ANDROID_ALL_JAR=$5
AAPT=${AAPT:-aapt}
die() { echo "build-res.sh: $*" >&2; exit 1; }
for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null 2>&1 || die "'$tool' not found; run: apt-get install -y aapt android-framework-res unzip"
done
[ -f "$FRAMEWORK" ] || die "$FRAMEWORK missing; run: apt-get install -y android-framework-res"

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(pkg_of "$MANIFEST")
GEN=$TARGET/generated-sources/r
ASSETS=$TARGET/assets
rm -rf "$TARGET/aars" "$GEN" "$ASSETS"
mkdir -p "$TARGET/aars" "$GEN" "$ASSETS" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"
if [ -d "$BASE/src/main/assets" ]; then cp -R "$BASE/src/main/assets/." "$ASSETS/"; fi

# The app's res/ first: with several -S, aapt lets the left-most win and treats the rest as overlays.
res_args=(-S "$BASE/src/main/res")
pkgs=()
for kind in main test; do
  if [ "$kind" = main ]; then classes=$TARGET/classes; else classes=$TARGET/test-classes; fi
  for f in "$TARGET/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    dir=$TARGET/aars/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    [ "$kind" = main ] || continue          # test AARs (androidx.test:monitor, ...) only need their classes
    pkg=$(pkg_of "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -d "$dir/assets" ]; then cp -R "$dir/assets/." "$ASSETS/"; fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" -A "$ASSETS" -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
PROPS
# key is groupId:artifactId:version with ':' escaped, as in any .properties file
printf '%s=%s\n' "${ANDROID_ALL_GAV//:/\\:}" "$ANDROID_ALL_JAR" > "$TARGET/test-classes/robolectric-deps.properties"

echo "build-res.sh: $(( ${#res_args[@]} / 2 )) res dirs linked; R.java for $APP_PKG + ${#pkgs[@]} AAR packages"
