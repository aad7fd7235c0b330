# Unpacks the AARs into target/classes and makes R (target/gen) and target/res.apk with Debian's aapt.
# The stand-ins in stubs/java are compiled with R from target/gen.
set -e
cd target
trap 'rm -f dependency/*.aar' EXIT
rm -rf classes test-classes gen
mkdir gen
cp -r ../stubs/java/. gen/
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -s $d/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  mkdir -p $d/res
  S="$S -S $d/res"
done
grep -rl --include=*.xml '<id ' dependency | xargs -r sed -i 's/<id /<item type="id" /'
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $S --extra-packages ${P#:} -J gen -F res.apk
