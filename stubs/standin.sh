#!/usr/bin/env bash
# Starts the server stand-in (stubs/standin.py) on 127.0.0.1:8808 with a TLS certificate made now,
# runs the given command (the tests or the app) against it, then stops it.
# The test JVM takes the stand-in as its proxy and trusts target/standin/trust.p12 (pom.xml).
set -eu
cd "$(dirname "$0")/.."
dir=target/standin
rm -rf "$dir" && mkdir -p "$dir"
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=standin \
    -addext subjectAltName=DNS:maps.googleapis.com,DNS:files.example \
    -keyout "$dir/standin.pem" -out "$dir/cert.pem" 2>/dev/null
cat "$dir/cert.pem" >> "$dir/standin.pem"
keytool -importcert -noprompt -alias standin -file "$dir/cert.pem" \
    -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
python3 stubs/standin.py "$dir" 8808 2> "$dir/requests.log" &
pid=$!
trap 'kill $pid' EXIT
for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/8808) 2>/dev/null && break; sleep 0.1; done
"$@"
