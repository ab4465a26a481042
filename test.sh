#!/usr/bin/env bash
# Builds the program and runs its tests. Without a display it starts Xvfb with openbox (window
# opacity needs a window manager that supports it) and runs them there.
set -eu
cd "$(dirname "$0")"
for j in /usr/lib/jvm/temurin-25-jdk-*; do [ -d "$j" ] && export JAVA_HOME=$j; done
if [ -z "${DISPLAY:-}" ]; then
	n=91
	while [ -e /tmp/.X$n-lock ]; do n=$((n + 1)); done
	export DISPLAY=:$n
	Xvfb "$DISPLAY" -screen 0 1280x800x24 -nolisten tcp &
	xvfb=$!
	sleep 1
	openbox &
	wm=$!
	trap 'kill $wm $xvfb 2>/dev/null' EXIT
	sleep 1
fi
mvn -B -ntp test "$@"
