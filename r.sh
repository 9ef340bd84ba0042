# Unpack AARs (classes -> target/classes), patch their res for aapt 1, package res into app.apk, compile R classes.
set -e
cd target
P= S=
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
rm -rf res && cp -r ../src/main/res . && rm -rf res/*-v3? dependency/*/res/*-v3?
sed -nE 's#.*<macro name="([^"]*)">(.*)</macro>.*#s|@macro/\1([^a-z0-9_])|\2\\1|g#p' dependency/*/res/values/values.xml >m.sed
grep -rl --include=*.xml @macro/ dependency | xargs -r sed -i -E -f m.sed
find res dependency -name '*.xml' -exec sed -i -E '/<macro /d;s/"android:lStar"/"android_lStar" format="float"/
s/<id /<item type="id" /g;s/<attr format="[^"]*" (name="android:)/<attr \1/g;s/"@id\//"@+id\//g
s#<dimen (name="[^"]*")>([0-9.]+%)</dimen>#<item \1 type="dimen" format="fraction">\2</item>#' {} +
mkdir -p gen
aapt p -fm --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M ../src/main/AndroidManifest.xml -S res $S --extra-packages ${P#:} -J gen -F app.apk
javac -nowarn -d classes $(find gen -name R.java)
