#!/usr/bin/env bash
# Stand-in for the plug-in market server, which this project cannot reach: serves on this machine,
# with the JDK's jwebserver at http://localhost:8765/ (the default of the setting
# base.marketAddress), the market's index (index.txt, in com.dralarex.ListParser's format: a
# section a plug-in with its jar's "file" and its "description") and the example plug-in's jar.
set -eu
cd "$(dirname "$0")/../.."
export JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)}
mvn -q -B compile
"$JAVA_HOME/bin/javac" -cp target/classes -d example-plugin/target/classes $(find example-plugin/src -name '*.java')
"$JAVA_HOME/bin/jar" cfm example-plugin/target/example-plugin.jar example-plugin/MANIFEST.MF -C example-plugin/target/classes . -C example-plugin resources
dir=$(mktemp -d)
cp example-plugin/target/example-plugin.jar "$dir"
cat > "$dir/index.txt" <<'INDEX'
Example plug-in[
	file: example-plugin.jar
	description[
Adds the LOG action, which writes its message
to the program's output, and a listener that keeps
a scenario from being saved when its folder holds
a file named readonly.
	]
]

INDEX
exec "$JAVA_HOME/bin/jwebserver" -p 8765 -b 127.0.0.1 -d "$dir"
