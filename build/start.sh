#!/usr/bin/env bash
# Starts the app under Robolectric against the backend stand-in: build/start.sh [data folder]
set -euo pipefail
cd "$(dirname "$0")/.."
data=$(realpath "${1:-build/start-data}")
port=8765
mvn -B -q test-compile
java stubs/server/Server.java $port "$data" &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=StartApp -Dlutil.server=http://127.0.0.1:$port -DtrimStackTrace=false
