#!/bin/bash
# Run by the pom in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the main and test class paths, makes R with aapt and writes Robolectric's test_config.properties.
set -e
T=target; mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt
for kind in main test; do
  for a in $T/aar-$kind/*.aar; do d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d; done
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for j in $T/aar-$kind/*/classes.jar $T/aar-$kind/*/libs/*.jar; do [ -f $j ] && unzip -qo $j -x 'META-INF/*' -d $out; done
done
S=''; P=''
for d in $T/aar-main/*; do
  if [ -d $d/res/values ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
A=''; [ -d src/main/assets ] && A='-A src/main/assets'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S $A --extra-packages ${P#:} -J $T/generated-sources/aapt -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.tallavia.calligraphy\n' $PWD/src/main/AndroidManifest.xml $PWD/$T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties

