#!/bin/sh
# Starts the stand-in servers of server.js (the aid-lines REST API over HTTP and the push server
# over HTTPS) on 127.0.0.1 in the foreground. The first time, it makes with keytool a self-signed
# certificate for localhost/127.0.0.1 in tls/servidor.p12 (the key store Node serves HTTPS with)
# and tls/confianza.p12, a trust store holding only that certificate, for the JVM that runs the
# app. It prints the two base URLs and the JVM settings that point the app at them.
#
# Use: stubs/server/start.sh [restPort] [pushPort]   (defaults 8080 and 8443)
set -e

DIR=$(cd "$(dirname "$0")" && pwd)
REST_PORT=${1:-${REST_PORT:-8080}}
PUSH_PORT=${2:-${PUSH_PORT:-8443}}
TLS_DIR="$DIR/tls"
TLS_PASS=lineasayuda-local
KEYSTORE="$TLS_DIR/servidor.p12"
TRUSTSTORE="$TLS_DIR/confianza.p12"

if [ ! -f "$KEYSTORE" ] || [ ! -f "$TRUSTSTORE" ]; then
    mkdir -p "$TLS_DIR"
    rm -f "$KEYSTORE" "$TRUSTSTORE" "$TLS_DIR/servidor.crt"
    keytool -genkeypair -alias servidor -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=localhost" -ext SAN=dns:localhost,ip:127.0.0.1 \
        -storetype PKCS12 -keystore "$KEYSTORE" -storepass "$TLS_PASS" -keypass "$TLS_PASS"
    keytool -exportcert -rfc -alias servidor -keystore "$KEYSTORE" -storepass "$TLS_PASS" \
        -file "$TLS_DIR/servidor.crt"
    keytool -importcert -noprompt -alias servidor -file "$TLS_DIR/servidor.crt" \
        -storetype PKCS12 -keystore "$TRUSTSTORE" -storepass "$TLS_PASS"
    echo "Certificado creado en $TLS_DIR"
fi

REST_URL="http://127.0.0.1:$REST_PORT/lineasayuda-webapp/rest/"
PUSH_URL="https://127.0.0.1:$PUSH_PORT/push-bus-webapp/rest/"
echo "API REST:      $REST_URL"
echo "Servidor push: $PUSH_URL"
echo "Ajustes de la JVM:"
echo "  -Dlineasayuda.url=$REST_URL -Dlineasayuda.push.url=$PUSH_URL -Djavax.net.ssl.trustStore=$TRUSTSTORE -Djavax.net.ssl.trustStorePassword=$TLS_PASS"

export TLS_PFX="$KEYSTORE" TLS_PASS
exec node "$DIR/server.js" "$REST_PORT" "$PUSH_PORT"
