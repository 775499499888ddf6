#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend/Backend.java) in the background and waits until it is ready.
# It makes, once, a self-signed certificate for the fixed hosts, a trust store and a hosts file in
# stubs/.run/ (ignored by git); the test JVM reads the last two (see surefire's argLine in pom.xml).
# Usage: stubs/start-backend.sh [stop]     Port of the plain-HTTP side: BACKEND_PORT (default 18080);
# loopback address of both sides: BACKEND_HOST (default 127.0.0.1).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run=$here/.run
port=${BACKEND_PORT:-18080}
host=${BACKEND_HOST:-127.0.0.1}
mkdir -p "$run"

running() { [ -f "$run/backend.pid" ] && kill -0 "$(cat "$run/backend.pid")" 2>/dev/null; }

if [ "${1:-}" = stop ]; then
  if running; then
    pid=$(cat "$run/backend.pid")
    kill "$pid"
    while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
  fi
  rm -f "$run/backend.pid"
  exit 0
fi
if running; then
  echo "backend stand-in already running (pid $(cat "$run/backend.pid"))"
  exit 0
fi

if [ ! -f "$run/truststore.p12" ]; then
  rm -f "$run/server.p12" "$run/server.cer"
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=mrgr.gateway.example \
    -ext SAN=dns:mrgr.gateway.example,dns:api.vendor.example,dns:localhost,ip:127.0.0.1 \
    -keystore "$run/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias backend -keystore "$run/server.p12" -storepass changeit -file "$run/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -file "$run/server.cer" -keystore "$run/truststore.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
printf '%s mrgr.gateway.example api.vendor.example\n127.0.0.1 localhost %s\n' "$host" "$(hostname)" > "$run/hosts"

for p in 443 "$port"; do
  if (exec 3<>"/dev/tcp/$host/$p") 2>/dev/null; then
    echo "start-backend: port $p on $host is already taken; stop what holds it (or set BACKEND_PORT)" >&2
    exit 1
  fi
done

rm -rf "$run/classes"
javac -d "$run/classes" "$here"/backend/*.java
nohup java -Djavax.net.ssl.keyStore="$run/server.p12" -Djavax.net.ssl.keyStorePassword=changeit \
  -Djavax.net.ssl.keyStoreType=PKCS12 -Dbackend.data="$here/backend" \
  -cp "$run/classes" Backend "$port" "$host" > "$run/backend.log" 2>&1 &
echo $! > "$run/backend.pid"
for _ in $(seq 1 120); do
  if grep -q 'ready' "$run/backend.log"; then
    head -1 "$run/backend.log"
    exit 0
  fi
  if ! running; then
    echo "start-backend: the stand-in stopped:" >&2
    cat "$run/backend.log" >&2
    exit 1
  fi
  sleep 0.5
done
echo "start-backend: the stand-in did not get ready in 60 s" >&2
exit 1
