#!/usr/bin/env bash
# Makes the stand-in servers' self-signed certificate (server.p12) and the trust store the app's JVM
# uses (trust.p12) in the given folder, once. The host names are those the code names; stubs/hosts
# points them at this machine.
set -eu
out=${1:-target/stubs}
[ -f "$out/trust.p12" ] && exit 0
mkdir -p "$out"
keytool=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
"$keytool" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.dutyfree.example" \
  -ext "SAN=dns:www.dutyfree.example,dns:api.pushpia.cn,dns:private.pushpia.cn,dns:api.weixin.qq.com,dns:openmobile.qq.com,dns:kauth.kakao.com,dns:kapi.kakao.com,dns:push-api.example,dns:collector.cyviro.example,dns:download.vaccine.example" \
  -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -alias stub -keystore "$out/server.p12" -storepass changeit -rfc -file "$out/server.crt"
"$keytool" -importcert -noprompt -alias stub -file "$out/server.crt" -keystore "$out/trust.p12" -storetype PKCS12 -storepass changeit
