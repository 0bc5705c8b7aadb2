#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into target/classes), and makes R for every R package that
# the code uses plus the resource package, with Debian's aapt2 (package aapt), from src/main/res and the AARs' res.
# aapt2 rather than aapt: only it gives the anim type the ids the code passes as numbers (res/values/public.xml).
set -e
cd "$(dirname "$0")/.."
t=target; mkdir -p $t/generated-sources/r $t/classes/com/android/tools $t/aar
args=(); pk=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$f" -d "$d" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml 2>/dev/null || true
    for j in "$d/classes.jar" "$d"/libs/*.jar; do unzip -Z1 "$j" >/dev/null 2>&1 || continue  # absent or empty (Agora's classes.jar)
      # A jar built against the support library (not androidx itself) is jetified first, as the Android build does.
      if ! unzip -Z1 "$j" | grep -q '^androidx/' && unzip -p "$j" '*.class' 2>/dev/null | grep -aq 'android/support/'; then
        java -cp "$JETIFIER_CP" build/Jetify.java "$j" "$j.jetified"; mv "$j.jetified" "$j"; fi
      unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
    # So are its resources (layouts that name support-library views), taken from the jetified AAR.
    if grep -rqs 'android\.support\.' "$d/res"; then
      java -cp "$JETIFIER_CP" build/Jetify.java "$f" "$d/jetified.aar"; rm -rf "$d/res"; unzip -qo "$d/jetified.aar" 'res/*' -d "$d"; rm "$d/jetified.aar"; fi; fi
  [ -d "$d/res" ] && [ ! -f "$d/res.zip" ] && aapt2 compile --dir "$d/res" -o "$d/res.zip"
  [ -f "$d/res.zip" ] && args+=(-R "$d/res.zip")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done
# The R packages that the project's code imports or uses from its own package.
for p in com.eltalin.galnorex com.eltalin.base com.eltalin.account com.eltalin.beauty com.eltalin.commonwidget \
  com.eltalin.main com.eltalin.message com.eltalin.mine com.eltalin.moduledynamic com.eltalin.room com.eltalin.sayu \
  com.eltalin.wishgift com.dp.call com.eltalin.mine.setting.activity com.eltalin.message.dialog com.eltalin.room.create.activity \
  com.eltalin.message.adapter com.eltalin.main.dialog com.eltalin.base.dialog.loadapk com.galnorex.game.ren.xing_liao com.wildma.pictureselector; do pk+=("$p"); done
rm -f $t/app-res.zip; aapt2 compile --dir src/main/res -o $t/app-res.zip
aapt2 link --auto-add-overlay --non-final-ids --java $t/generated-sources/r --manifest src/main/AndroidManifest.xml "${args[@]}" -R $t/app-res.zip $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pk[*]}")" -o $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/classes/com/android/tools/test_config.properties
