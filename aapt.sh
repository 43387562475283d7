#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied into target/aars (their classes
# onto the class paths), makes R and the compiled resources with Debian's aapt, and writes Robolectric's
# test_config.properties. aapt (v1) rejects some aapt2-era constructs in AAR resources: they are rewritten.
set -euo pipefail
fw=/usr/share/android-framework-res/framework-res.apk
[ -f $fw ] || { echo "$fw is missing: apt-get install -y aapt android-framework-res"; exit 1; }
t=$PWD/target app=fr/lanvazo/quickhass
rm -rf $t/classes $t/test-classes $t/aapt-r $t/generated-sources/r
mkdir -p $t/classes $t/test-classes/com/android/tools $t/aapt-r $t/generated-sources/r/$app $t/robolectric
res=() pkgs=()
for aar in $t/aars/*/*/*.aar; do
  d=$(dirname $aar)/x out=$t/classes
  [[ $aar == $t/aars/test/* ]] && out=$t/test-classes
  rm -rf $d && unzip -qo $aar -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do [ -f $jar ] && unzip -qo $jar -d $out -x META-INF/MANIFEST.MF; done
  [ $out = $t/classes ] || continue
  pkgs+=($(sed -nE 's/.*package="([^"]+)".*/\1/p' $d/AndroidManifest.xml))
  [ -d $d/res ] || continue
  res+=(-S $d/res)
  perl -0pi -e 's#<id(\s[^>]*?)\s*/>#<item type="id"$1/>#g; s#<attr\s+format="[^"]*"\s+name="android:([^"]+)"#<attr name="android:$1"#g; s#<attr\s+name="android:([^"]+)"\s+format="[^"]*"#<attr name="android:$1"#g' $(find $d/res -path '*/values*/*.xml')
  perl -pi -e 's#"\@id/#"\@+id/#g' $(find $d/res -name '*.xml' ! -path '*/values*/*') /dev/null
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $fw -S src/main/res "${res[@]}" -A src/main/assets \
  -J $t/aapt-r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/robolectric/resources.ap_
# The app's R keeps its fields; each library's R (2 MB apiece) becomes empty subclasses of it.
sed -E 's/^    public static final class (\w+) \{/    public static class \1 {/' $t/aapt-r/$app/R.java > $t/generated-sources/r/$app/R.java
body=$(grep -E '^(public final class R \{|    public static final class \w+ \{|\})$' $t/aapt-r/$app/R.java |
  sed -E "s/^    public static final class (\w+) \{/    public static final class \1 extends ${app//\//.}.R.\1 {}/")
for r in $(cd $t/aapt-r && find . -name R.java ! -path ./$app/R.java); do
  mkdir -p $t/generated-sources/r/$(dirname $r)
  { head -10 $t/aapt-r/$r | grep '^package '; echo "$body"; } > $t/generated-sources/r/$r
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $PWD/src/main/AndroidManifest.xml $t/robolectric/resources.ap_ ${app//\//.} > $t/test-classes/com/android/tools/test_config.properties
