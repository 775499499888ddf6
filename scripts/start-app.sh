#!/usr/bin/env bash
# Starts the app the way this host runs it: the backend stand-in, a build, then the launcher activity
# under Robolectric until the app settles; prints the screen it reached.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/start-backend.sh
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
