#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs' classes onto the class path,
# runs Debian's aapt over src/main/res and the AARs' res (R.java and the resource package Robolectric
# loads), and builds the native stand-ins of stubs/native with gcc.
set -e
T=${1:-target}
mkdir -p $T/aar $T/aar-classes $T/test-aar-classes $T/classes $T/generated-sources/r $T/native

# unzip exits 1 on a warning (an empty classes.jar) and 11 when no META-INF was there to leave out
unpack() { local rc=0; unzip -qo "$@" || rc=$?; [ $rc -le 1 ] || [ $rc -eq 11 ]; }

# AAR classes (and their libs/*.jar) into target/classes; androidx.test ones into target/test-aar-classes
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unpack "$aar" -d "$d"
    case "$aar" in
      $T/test-aars/*) out=$T/test-aar-classes ;;
      *) out=$T/aar-classes ;;
    esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unpack "$j" -d $out -x 'META-INF/*'
    done
  fi
done
cp -ru $T/aar-classes/. $T/classes/

# aapt: the app's res first (it wins a clash), then each AAR's non-empty res
apk=$T/resources.ap_
res="-S src/main/res"
pkgs="com.project.library"
for d in $T/aar/*/; do
  case "$d" in *androidx.test*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S ${d}res"; fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case ":$pkgs:" in *":$p:"*) ;; *) [ -n "$p" ] && pkgs="$pkgs:$p" ;; esac
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
if [ ! -f $apk ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml $assets -newer $apk 2>/dev/null | head -1)" ]; then
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res $assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$pkgs" -F $apk 2>&1 | grep -v "nothing matches overlay file\|watch-v20" || true
  [ -f $apk ] && [ -n "$(find $apk -newer src/main/AndroidManifest.xml)" ] || { echo "aapt failed"; exit 1; }
fi

# native stand-ins: stubs/native/<Name>.c -> target/native/lib<Name>.so
jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  so=$T/native/lib$(basename "$c" .c).so
  if [ ! -f "$so" ] || [ "$c" -nt "$so" ]; then
    gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" -o "$so" "$c"
  fi
done
