#!/bin/bash
# 解开 AAR 依赖的类到 target/classes，并用 Debian 的 aapt 从资源生成 R（包 hd.merp.muap）
set -e
t=target; res="-S src/main/res"; extra=""
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n; mkdir -p $d; (cd $d && jar xf ../$n.aar)
  mkdir -p $t/classes; [ -f $d/classes.jar ] && (cd $t/classes && jar xf ../aar/$n/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then res="$res -S $d/res"; extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --custom-package hd.merp.muap ${extra:+--extra-packages ${extra#:}} -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
# 项目自有 hd.merp.mobileapp.Manifest，不用 aapt 生成的
rm -f $t/generated-sources/r/hd/merp/muap/Manifest.java
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=hd.merp.muap
P
