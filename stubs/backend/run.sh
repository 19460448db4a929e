#!/bin/sh
# Starts the backend stand-in alone, in the foreground (Ctrl-C stops it): compiles stubs/backend/java
# with javac and runs it on the address stubs/net/hosts gives the backend names (127.0.0.1, ports
# 443, 9014, 9012, 8012 and 80: run as root), logging to standard output and target/backend.log.
# Try it: curl --cacert stubs/net/backend.crt --resolve api.app.example:443:127.0.0.1 \
#   -d name_phone=13900000001 -d passwd=abc12345 https://api.app.example/v1/member/login
set -e
cd "$(dirname "$0")/../.."
sh stubs/net/make-cert.sh
FJ="${FASTJSON:-$HOME/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar}"
[ -f "$FJ" ] || mvn -q dependency:get -Dartifact=com.alibaba:fastjson:1.2.83
mkdir -p target/backend-classes
javac -encoding UTF-8 -d target/backend-classes -cp "$FJ" stubs/backend/java/backend/*.java
java -cp "target/backend-classes:$FJ" -Djdk.net.hosts.file=stubs/net/hosts -Dbackend.dir=stubs \
  backend.BackendServer "$@" 2>&1 | tee -a target/backend.log
