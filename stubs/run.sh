#!/bin/bash
# The README's Run command: starts the stub REST server on 127.0.0.1, launches the app's launcher
# activity under Robolectric (stubs/run/run/RunApp.java) pointed at it, prints the screen, and
# stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-18089}
mvn -q -B -Prun test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
java -cp "target/test-classes:$(cat target/cp.txt)" stubserver.StubServer "$PORT" > target/stub-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 1
mvn -q -B -Prun surefire:test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dkyp.api.url="http://127.0.0.1:$PORT/learner" -Dkyp.livedemy.url="http://127.0.0.1:$PORT/livedemy"
