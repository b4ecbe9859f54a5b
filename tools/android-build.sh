#!/bin/sh
# Android part of the Maven build; exec-maven-plugin runs it in generate-sources.
#   $1 = project basedir   $2 = project build directory (target)
# Needs (written by maven-dependency-plugin:build-classpath just before):
#   $BUILD/aar-main.txt  ':'-separated paths of the runtime AARs, in Maven's order
#   $BUILD/aar-test.txt  the same for test-only AARs (androidx.test:core, monitor, ...)
# Does:
#   1. unpacks every AAR to $BUILD/aar/<group>_<file>/ and its classes.jar (+ libs/*.jar) into
#      $BUILD/classes (test-only AARs: into $BUILD/test-classes), so that kotlinc, javac and
#      surefire see them with no further Maven configuration;
#   2. rewrites the aapt2-only syntax of AAR resources for Debian's aapt (v1) and drops resource
#      folders qualified -v30 and above;
#   3. merges the AAR manifests into the app's (tools/ManifestMerge.java) -> $BUILD/AndroidManifest.xml;
#   4. runs aapt against API 29's framework-res.apk: the app's R.java (and the vendor packages'
#      R that the code imports) into $BUILD/generated-sources/r, the binary resources into
#      $BUILD/resources.ap_, and an R.java for every AAR package that has an R.txt, with the app's values;
#   5. writes com/android/tools/test_config.properties for Robolectric.
set -eu
BASE=$1
BUILD=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# extract ARCHIVE DEST [ENTRY...]   (unzip if present, else the JDK's jar; UNZIP=none forces jar)
UNZIP=${UNZIP:-unzip}
extract() {
  a=$1; d=$2; shift 2
  mkdir -p "$d"
  if command -v "$UNZIP" >/dev/null; then
    "$UNZIP" -qo "$a" "$@" -d "$d" 2>/dev/null || [ $? -eq 11 ]   # 11 = some named entries absent
  else
    a=$(cd "$(dirname "$a")" && pwd)/$(basename "$a")
    set --  # jar takes folder names, not globs, and has no -x
    for e in $ENTRIES; do set -- "$@" "${e%\*}"; done
    (cd "$d" && "${JAVA_HOME:+$JAVA_HOME/bin/}jar" xf "$a" "$@")
  fi
}

# AGP writes AAR resources with aapt2-only syntax that aapt (v1) rejects:
#   <id name="x"/>                                  -> <item type="id" name="x"/>
#   <attr format="float" name="android:x"/> in a styleable (re-typing a framework attr) -> no format
#   <dimen name="x">30%</dimen> (a fraction)         -> <item type="dimen" format="fraction">
#   <macro name="m">v</macro> + "@macro/m" (material >= 1.9) -> v pasted where it is used
#   "@id/x" before the element that declares "@+id/x" -> "@+id/x"
# and resources for API 30+ (folders -v30, -v31, ...) cannot link against API 29: dropped.
aapt1_fixups() {
  find "$1" -maxdepth 1 -type d -name '*-v[3-9][0-9]*' -exec rm -rf {} +
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  if grep -rqs '<macro name=' "$1"; then
    grep -rhs '<macro name=' "$1" > "$1/../macros.txt"
    grep -rl -e '@macro/' -e '<macro name=' "$1" | while read -r f; do
      awk 'NR == FNR { if (match($0, /<macro name="[^"]+">[^<]*<\/macro>/)) {
                         s = substr($0, RSTART, RLENGTH); n = s; sub(/^<macro name="/, "", n); sub(/".*/, "", n)
                         v = s; sub(/^<macro name="[^"]+">/, "", v); sub(/<\/macro>$/, "", v); m[n] = v }
                       next }
           /<macro name=/ { next }
           { out = ""; while (match($0, /@macro\/[A-Za-z0-9_]+/)) {
               n = substr($0, RSTART + 7, RLENGTH - 7)
               out = out substr($0, 1, RSTART - 1) ((n in m) ? m[n] : substr($0, RSTART, RLENGTH))
               $0 = substr($0, RSTART + RLENGTH) }
             print out $0 }' "$1/../macros.txt" "$f" > "$f.tmp" && mv "$f.tmp" "$f"
    done
  fi
  grep -rlZ '"@id/' "$1" | xargs -0 -r sed -i 's#"@id/#"@+id/#g'   # harmless in values too
}

explode() { # list-file dest-classes -> prints the unpacked folders
  [ -s "$1" ] || return 0
  { tr ':' '\n' < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    # <last group segment>_<file name>: androidx.core:core and androidx.test:core differ
    g=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
    dir=$BUILD/aar/${g}_$(basename "$aar" .aar)
    rm -rf "$dir"
    ENTRIES='classes.jar libs/* res/* R.txt AndroidManifest.xml assets/*'
    extract "$aar" "$dir" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 'assets/*'
    ENTRIES=''
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$2" -x 'META-INF/MANIFEST.MF'
    done
    [ -d "$dir/res" ] && aapt1_fixups "$dir/res"
    echo "$dir"
  done
}

mkdir -p "$BUILD/aar" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"
MAIN_AARS=$(explode "$BUILD/aar-main.txt" "$BUILD/classes")
explode "$BUILD/aar-test.txt" "$BUILD/test-classes" >/dev/null

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -n 1)
RES_DIRS="$BASE/src/main/res"      # first -S wins, so the app overrides its libraries
for d in $MAIN_AARS; do [ -d "$d/res" ] && RES_DIRS="$RES_DIRS $d/res"; done

INCLUDES="-I $FRAMEWORK"

# Manifest merge (stand-in for AGP's): app manifest + every main AAR's manifest, in Maven's order
LIB_MANIFESTS=""
for d in $MAIN_AARS; do [ -f "$d/AndroidManifest.xml" ] && LIB_MANIFESTS="$LIB_MANIFESTS $d/AndroidManifest.xml"; done
MANIFEST=$BUILD/AndroidManifest.xml
# shellcheck disable=SC2086
"$JAVA" "$BASE/tools/ManifestMerge.java" "$MANIFEST" "$BASE/src/main/AndroidManifest.xml" $LIB_MANIFESTS

RDIR=$BUILD/generated-sources/r
rm -rf "$RDIR"; mkdir -p "$RDIR"
S_ARGS=""; for d in $RES_DIRS; do S_ARGS="$S_ARGS -S $d"; done
ASSETS=""; [ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
# (grep: two "android" packages make aapt's ResTable warn about entry counts; harmless)
# shellcheck disable=SC2086
{ aapt package -f -m --auto-add-overlay -M "$MANIFEST" $INCLUDES $S_ARGS $ASSETS \
    --extra-packages com.selrira.wrapper:com.selrira.proxy -J "$RDIR" --output-text-symbols "$BUILD" -F "$BUILD/resources.ap_" 2>&1; echo "aapt-exit=$?"; } \
  | grep -v 'ResourceType W .*entry' > "$BUILD/aapt.log" || true
grep -v '^aapt-exit=' "$BUILD/aapt.log" >&2 || true
grep -q '^aapt-exit=0$' "$BUILD/aapt.log"

# Library R classes. Library code reads <its package>.R; the AAR's R.txt lists exactly the symbols
# it may read (values 0). Give each the value aapt assigned in the app ($BUILD/R.txt).
# (Simpler, but ~10x more generated code: aapt --extra-packages p1:p2:... writes every symbol
# into every package's R.java.)
for d in $MAIN_AARS; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] || continue
  out=$RDIR/$(echo "$p" | tr . /)/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  sort -s -k2,2 "$d/R.txt" | awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; v = $4; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v) } val[k] = v; next }
    FNR == 1 { print "package " pkg ";\n\npublic final class R {" }
    { k = $2 " " $3; if (!(k in val)) next
      if ($2 != cur) { if (cur != "") print "  }"; print "  public static final class " $2 " {"; cur = $2 }
      print "    public static final " $1 " " $3 " = " val[k] ";" }
    END { if (cur != "") print "  }"; print "}" }' "$BUILD/R.txt" - > "$out"
done

cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$BUILD/resources.ap_
android_merged_manifest=$MANIFEST
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
PROPS

