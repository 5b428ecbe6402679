#!/usr/bin/env bash
# The start: serves the stand-in feeds on localhost, runs the app under Robolectric (the host
# here) from its launcher activity to the main screen, prints that screen, then stops the feeds.
set -e
cd "$(dirname "$0")/.."
python3 stubs/feed_server.py 8765 2>/dev/null &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -Plaunch test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
