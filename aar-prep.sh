#!/bin/bash
# Build step (generate-sources): fetches the AndroidX libraries of libs.txt, unpacks their classes
# onto the compile and test classpaths, and makes the resource package and the libraries' R classes
# with Debian's aapt. Usage: aar-prep.sh <local Maven repository>
set -euo pipefail
repo=$1
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/aar $t/r
if [ ! -e $t/aar/.done ]; then
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>libs</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v ty sc; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$ty</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < libs.txt
    echo '</dependencies></project>'
  } > $t/libs-pom.xml
  mvn -q -B -Dmaven.repo.local="$repo" -f $t/libs-pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve
  while IFS=: read -r g a v ty sc; do
    f=$repo/${g//.//}/$a/$v/$a-$v.$ty
    out=$t/classes
    [ "$sc" = test ] && out=$t/test-classes
    if [ "$ty" = jar ]; then
      unzip -qo "$f" -d $out
    else
      d=$t/aar/$g.$a
      unzip -qo "$f" -d $d
      for j in $d/classes.jar $d/libs/*.jar; do
        [ -e "$j" ] && unzip -qo "$j" -d $out
      done
    fi
  done < libs.txt
  find $t/classes $t/test-classes -name module-info.class -delete
  # aapt v1 rejects the short <id/> form and the API 31 attribute android:lStar.
  find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"[^>]*/>|<item name="\1" type="id"/>|g' \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
  touch $t/aar/.done
fi
res=() pkgs=()
for d in $t/aar/*; do
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] || continue
  res+=(-S $d/res)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_ -A src/main/assets \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f $t/r/com/zenmeza/readit/R.java
javac -nowarn -d $t/classes $(find $t/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" \
  > $t/test-classes/com/android/tools/test_config.properties
