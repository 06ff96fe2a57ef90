#!/bin/bash
# Called by pom.xml (generate-sources): unpacks the AARs and the apklib that Maven copied into
# target/, puts their classes on the classpath and runs Debian's aapt to make R and the
# resources file that Robolectric loads.
set -e
T=target
rm -rf $T/aars $T/test-aars $T/apklib
for f in $T/aar-files/*.aar; do python3 -m zipfile -e "$f" "$T/aars/$(basename "$f" .aar)"; done
for f in $T/test-aar-files/*.aar; do [ -e "$f" ] && python3 -m zipfile -e "$f" "$T/test-aars/$(basename "$f" .aar)"; done
mkdir -p $T/classes $T/test-classes $T/apklib/src/com/viewpagerindicator $T/generated-sources/r
for j in $T/aars/*/classes.jar $T/aars/*/libs/*.jar; do [ -e "$j" ] && (cd $T/classes && jar xf "../../$j"); done
for j in $T/test-aars/*/classes.jar; do [ -e "$j" ] && (cd $T/test-classes && jar xf "../../$j"); done
# From the apklib only these two sources build against support 28, with its res
python3 -m zipfile -e $T/aar-files/*library-*.apklib $T/apklib/all
cp $T/apklib/all/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java $T/apklib/src/com/viewpagerindicator/
res=""
for d in $T/aars/*/res $T/apklib/all/res; do [ -n "$(ls -A "$d" 2>/dev/null)" ] && res="$res -S $d"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.transition:android.support.v7.cardview:com.viewpagerindicator
