#!/bin/sh
# Starts an application of the client from the installation that `mvn package` lays out in
# target/eclipse: ./run.sh <application> [arguments...]
# <application> is an id from a plugin.xml; a bare name means com.hp.sd.eclipse.<name>.
# Example: ./run.sh Console /USERNAME=admin /PASSWORD=admin /SERVER=localhost
# Windows need a display (under Xvfb: DISPLAY=:99). SD_HOME names another installation folder.
here=$(cd "$(dirname "$0")" && pwd)
home=${SD_HOME:-$here/target/eclipse}
app=${1:?usage: run.sh <application> [arguments...]}; shift
case $app in *.*) ;; *) app=com.hp.sd.eclipse.$app ;; esac
cfg=${SD_CONFIGURATION:-$home/configuration}
mkdir -p "$cfg"
osgi=$(ls "$home"/plugins/osgi-*.jar)
bundles=$(for f in "$home"/plugins/*.jar; do
	case ${f##*/} in
	osgi-*) ;;
	common-*) echo "reference:file:$f@2:start" ;;
	registry-*|jobs-*|preferences-*|contenttype-*|app-*) echo "reference:file:$f@3:start" ;;
	runtime-*) echo "reference:file:$f@start" ;;
	*) echo "reference:file:$f" ;;
	esac
done | paste -sd, -)
cat > "$cfg/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.ws=gtk
osgi.os=linux
osgi.arch=x86_64
osgi.java.profile=jar:file:$osgi!/JavaSE-1.6.profile
osgi.install.area=file:$home/
eclipse.product=com.hp.sd.eclipse.product
INI
cd "$home" || exit 1
exec java -Dosgi.noShutdown=false -Dosgi.locking=none -Duser.home="$HOME" ${SD_JAVA_OPTS} \
	-jar "$osgi" -configuration "$cfg" -data "${SD_WORKSPACE:-$HOME/.helpdesk/workspace}" -clean -application "$app" "$@"
