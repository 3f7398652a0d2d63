#!/bin/bash
# Unpacks the AARs' classes; aapt makes R and the APK that Robolectric reads.
set -e
cd target
for aar in dependency/*.aar; do
	dir=${aar%.aar}
	unzip -qo "$aar" -d "$dir"
	[ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d classes
	[ ! -d "$dir/res" ] || res+=" -S $dir/res"
	packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --extra-packages "${packages#:}" \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.apk
