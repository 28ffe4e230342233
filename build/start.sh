#!/usr/bin/env bash
# Starts the app under Robolectric against the backend stand-in: build/start.sh [data folder]
set -euo pipefail
cd "$(dirname "$0")/.."
# the server logs into its data folder, so it serves a copy
data=$(mktemp -d)
cp -r "${1:-build/start-data}"/. "$data"
port=8765
mvn -B -q test-compile
java stubs/server/Server.java $port "$data" &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=StartApp -Dlutil.server=http://127.0.0.1:$port -DtrimStackTrace=false
