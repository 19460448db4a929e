#!/bin/sh
# Makes the local backend's TLS key pair (server.p12) and the clients' trust store (truststore.p12):
# one self-signed certificate whose SANs name every backend host the app calls.
# Does nothing to them when both files exist (the pom calls this before every test run).
# With an argument DIR it also writes DIR/hosts: this folder's hosts file with the backend names on
# a loopback address of DIR's own (127.0.X.Y from a checksum of DIR's path), so that builds in
# several folders of one machine each reach their own backend (stubs/backend binds that address).
set -e
cd "$(dirname "$0")"
if [ ! -f server.p12 ] || [ ! -f truststore.p12 ]; then
  rm -f server.p12 truststore.p12 backend.crt
  SAN="dns:api.finance.example,dns:api.lending.example,dns:api.lender.example,dns:api.finance-app.example"
  SAN="$SAN,dns:api.payapp.example,dns:api.wealth-app.example,dns:html.finance.example"
  SAN="$SAN,dns:m.finance.example,dns:m.finance-app.example,dns:api.app.example,dns:api.umeng.example"
  SAN="$SAN,dns:localhost,ip:127.0.0.1"
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.finance.example, O=local test backend" -ext "SAN=$SAN" \
    -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias backend -keystore server.p12 -storepass changeit -file backend.crt
  keytool -importcert -noprompt -alias backend -file backend.crt \
    -keystore truststore.p12 -storetype PKCS12 -storepass changeit
fi
if [ -n "$1" ]; then
  mkdir -p "$1"
  n=$(printf %s "$1" | cksum | cut -d' ' -f1)
  addr="127.0.$((n / 250 % 250 + 1)).$((n % 250 + 1))"
  sed "/localhost/!s/^127\.0\.0\.1 /$addr /" hosts > "$1/hosts"
fi
