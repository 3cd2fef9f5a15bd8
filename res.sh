# Run by the build (mvn generate-sources): explodes the aars that target/aars holds, puts their
# classes, the R classes and Robolectric's test_config.properties in target/libs, and makes
# target/res.apk with Debian's aapt.
set -e
main=$PWD/src/main
cd target
mkdir -p libs/com/android/tools r
for aar in aars/*.aar; do
  dir=${aar%.aar}
  mkdir -p $dir && (cd $dir && jar xf ../${aar#aars/})
  [ ! -f $dir/classes.jar ] || (cd libs && jar xf ../$dir/classes.jar)
done
aapt package -f -m --auto-add-overlay -M $main/AndroidManifest.xml -S $main/res \
  $(for res in aars/*/res; do echo -S $res; done) -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat -J r -F res.apk
javac -nowarn -d libs $(find r -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $PWD/res.apk $main/AndroidManifest.xml \
  > libs/com/android/tools/test_config.properties
