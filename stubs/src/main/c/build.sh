#!/bin/sh
# Builds the stand-ins of the native browser client libraries (libdocjie.so, libdocjcinit.so)
# into the folder given as the first argument (default target/native).
set -e
cd "$(dirname "$0")"
out=$(cd ../../../.. && mkdir -p "${1:-target/native}" && cd "${1:-target/native}" && pwd)
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for lib in docjie docjcinit; do
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$lib.so" $lib.c -lpthread
done
