#!/bin/sh
# The start: builds the app, then runs it under Robolectric. The game script's messages come one
# JSON object a line on standard input; CHANNEL_USER names the channel's signed-in user.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Dchannel.user="${CHANNEL_USER-player1}" \
    -cp "target/test-classes:target/classes:target/androidx-monitor/classes.jar:$(cat target/classpath.txt)" \
    launcher.Main
