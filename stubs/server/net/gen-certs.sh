#!/bin/sh
# Stand-in key material (stubs/server): makes the stand-in server's self-signed key pair (server.p12)
# and the client trust store (truststore.jks), password changeit, for every host name in ./hosts.
set -e
cd "$(dirname "$0")"
rm -f server.p12 truststore.jks standin.crt
SAN=""
for h in $(awk '!/^#/ && $2 != "localhost" {print $2}' hosts); do SAN="${SAN:+$SAN,}dns:$h"; done
SAN="$SAN,dns:localhost,ip:127.0.0.1"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=stand-in" -ext "SAN=$SAN" \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias standin -keystore server.p12 -storepass changeit -file standin.crt
keytool -importcert -noprompt -alias standin -file standin.crt \
  -keystore truststore.jks -storetype JKS -storepass changeit
