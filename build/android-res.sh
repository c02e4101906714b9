#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Environment set by the pom:
#   BASEDIR AAR_DIR CLASSES_DIR TEST_CLASSES_DIR GEN_DIR TESTRES_DIR BUILD_DIR FRAMEWORK_RES EXTRA_PACKAGES
# 1. unzips every AAR copied by maven-dependency-plugin (AAR_DIR/main/*.aar, AAR_DIR/test/*.aar)
# 2. puts their classes.jar (+ libs/*.jar) into CLASSES_DIR (main) / TEST_CLASSES_DIR (test-only AARs)
# 3. runs aapt once: R.java for the app package, EXTRA_PACKAGES and every AAR package,
#    plus BUILD_DIR/resources.ap_ (compiled resources + assets) for Robolectric's binary resource mode
# 4. writes TESTRES_DIR/com/android/tools/test_config.properties
set -euo pipefail

: "${BASEDIR:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${GEN_DIR:?}" "${TESTRES_DIR:?}" "${BUILD_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
SRC=$BASEDIR/src/main/java

command -v aapt >/dev/null || { echo "android-res.sh: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# unzip if installed (fast), else the JDK's jar tool
JAR=${JAR:-jar}
xjar() { # xjar <zip> <destdir>
  local zip=$1 dest=$2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" -d "$dest"; else (cd "$dest" && "$JAR" xf "$zip"); fi
}

pkg_of() { # package attribute of an AndroidManifest.xml
  sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1
}

# AARs are built with aapt2; rewrite the few aapt2-only constructs in their values/*.xml for aapt 1:
#  <id name="x"/>                         -> <item type="id" name="x"/>
#  <attr format="..." name="android:x"/>  -> <attr name="android:x"/>   (aapt 1: "already defined")
sanitize_res() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  #  forward references to ids declared later in the same layout (aapt2 allows, aapt 1 does not): @id/x -> @+id/x
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#="@id/#="@+id/#g'
}

EXPLODED=$AAR_DIR/exploded
rm -rf "$EXPLODED" "$GEN_DIR"
mkdir -p "$EXPLODED" "$GEN_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$TESTRES_DIR/com/android/tools"

res_args=()
aar_pkgs=()
for scope in main test; do
  [ -d "$AAR_DIR/$scope" ] || continue
  dest_classes=$CLASSES_DIR; [ $scope = test ] && dest_classes=$TEST_CLASSES_DIR
  for aar in "$AAR_DIR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$EXPLODED/$name
    xjar "$aar" "$dir"
    [ -f "$dir/classes.jar" ] && xjar "$dir/classes.jar" "$dest_classes"
    if [ -d "$dir/libs" ]; then
      for j in "$dir"/libs/*.jar; do [ -e "$j" ] && xjar "$j" "$dest_classes"; done
    fi
    rm -f "$dest_classes/META-INF/MANIFEST.MF"
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && sanitize_res "$dir/res"
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      p=$(pkg_of "$dir/AndroidManifest.xml")
      [ -n "$p" ] && aar_pkgs+=("$p")
    fi
  done
done

[ -f "$MANIFEST" ] || { echo "android-res.sh: $MANIFEST missing" >&2; exit 1; }
app_pkg=$(pkg_of "$MANIFEST")
app_res=(); [ -d "$RES" ] && app_res=(-S "$RES")
# packages that get a generated R: extra packages + every AAR's package, minus the app package and minus any
# package that ships a hand-written R.java in src/main/java (e.g. androidx.cardview: generating it would be a duplicate class)
extra=()
hand_written=()
for p in ${EXTRA_PACKAGES//[:,]/ } "${aar_pkgs[@]}"; do
  [ "$p" = "$app_pkg" ] && continue
  if [ -f "$SRC/${p//.//}/R.java" ]; then echo "android-res.sh: keeping hand-written $p.R"; hand_written+=("$p"); continue; fi
  extra+=("$p")
done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

# Hand-written R classes keep their numeric ids: turn them into <public> declarations (aapt 1 then assigns exactly
# those ids, so the hand-written R, the generated R's and resources.ap_ agree). Styleable arrays are derived, skipped.
# attr ids cannot be pinned unless they are 0x7f01xxxx: aapt 1 aborts with "First type is not attr!" otherwise.
PINNED=$BUILD_DIR/aapt-pinned/res
rm -rf "$BUILD_DIR/aapt-pinned"
style_names=$(grep -rhoE '<style name="[^"]+"' "$RES" "$EXPLODED"/*/res 2>/dev/null | sed -E 's/<style name="([^"]+)"/\1/' | sort -u || true)
pins=$(for p in ${hand_written[@]+"${hand_written[@]}"}; do
  awk '
    /public static final class [A-Za-z_]+/ { match($0, /class [A-Za-z_]+/); cls = substr($0, RSTART + 6, RLENGTH - 6); next }
    cls != "styleable" && cls != "attr" && /public static final int [A-Za-z0-9_]+ *= *-?[0-9]+ *;/ {
      line = $0; sub(/.*public static final int /, "", line); split(line, kv, /[ =;]+/)
      printf "%s %s 0x%08x\n", cls, kv[1], kv[2]
    }' "$SRC/${p//.//}/R.java"
done | sort -u)
if [ -n "$pins" ]; then
  mkdir -p "$PINNED/values"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    while read -r type field id; do
      name=$field
      if [ "$type" = style ]; then  # R field Base_CardView is the style Base.CardView
        for s in $style_names; do [ "${s//./_}" = "$field" ] && { name=$s; break; }; done
      fi
      echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
    done <<< "$pins"
    echo '</resources>'
  } > "$PINNED/values/public.xml"
  res_args=(-S "$PINNED" ${app_res[@]+"${app_res[@]}"} "${res_args[@]}")   # public.xml only: its place changes no value
else
  res_args=(${app_res[@]+"${app_res[@]}"} "${res_args[@]}")
fi

asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

# first -S is the base, later ones overlays; on a clash the first wins: app res before the AARs' res
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$GEN_DIR" \
  --extra-packages "$extra_csv" \
  -F "$BUILD_DIR/resources.ap_")
if [ "${AAPT_VERBOSE:-0}" = 1 ]; then echo "${cmd[*]}"; fi
"${cmd[@]}"

cat > "$TESTRES_DIR/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$BUILD_DIR/resources.ap_
android_custom_package=$app_pkg
EOF
echo "android-res.sh: $(ls -d "$EXPLODED"/*/ | wc -l) AARs, R for $app_pkg + ${#extra[@]} packages"
