#!/bin/sh
# Starts an application of the client from the installation that `mvn package` lays out in
# target/eclipse: ./run.sh <application> [arguments...]
# <application> is an id from a plugin.xml; a bare name means com.hp.sd.eclipse.<name>.
# Example: ./run.sh Console /USERNAME=admin /PASSWORD=admin /SERVER=localhost
# Windows need a display (under Xvfb: DISPLAY=:99). SD_HOME names another installation folder.
# An application that ends with the restart code 23 (after a hot fix install) is started again.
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
eclipse.product=com.hp.sd.eclipse.product
INI
cd "$home" || exit 1
# EclipseStarter's own main drops the application's exit code: this one exits with it.
cat > "$cfg/Start.java" <<JAVA
public class Start { public static void main(String[] a) throws Exception {
	Object code = org.eclipse.core.runtime.adaptor.EclipseStarter.run(a, null);
	System.exit(code instanceof Integer ? (Integer) code : 0); } }
JAVA
exec 3<&0
trap 'kill $pid 2>/dev/null; exit 143' HUP INT TERM
while :; do
	java -Dosgi.noShutdown=false -Dosgi.locking=none -Dosgi.install.area="file:$home/" -Duser.home="$HOME" \
		${SD_JAVA_OPTS} -cp "$osgi" "$cfg/Start.java" \
		-configuration "$cfg" -data "${SD_WORKSPACE:-$HOME/.helpdesk/workspace}" -clean -application "$app" "$@" <&3 &
	pid=$!
	wait $pid
	rc=$?
	[ $rc -eq 23 ] || exit $rc
done
