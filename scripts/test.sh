#!/usr/bin/env bash
# Builds the app and runs its tests: starts the backend stand-in (stubs/start-backend.sh), then mvn -B test.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/start-backend.sh
mvn -B test "$@"
