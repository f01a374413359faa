#!/bin/bash
# Starts Callelix against the stand-ins (stubs/servers.sh), with the made-up organism loaded
# (stubs/demo-prefs.xml) and the REDUCE Suite stand-in where SeqReduce looks for it. Preferences are
# kept under target/prefs. Needs root and a display.
set -e
cd "$(dirname "$0")/.."
bash stubs/servers.sh
mvn -q -B -DskipTests package
mkdir -p target/prefs/.java/.userPrefs/Callelix data/reducePB
cp stubs/demo-prefs.xml target/prefs/.java/.userPrefs/Callelix/prefs.xml
ln -sfn ../../stubs/REDUCE_Suite data/reducePB/REDUCE_Suite
exec java -Djava.util.prefs.userRoot=target/prefs -jar target/callelix.jar
