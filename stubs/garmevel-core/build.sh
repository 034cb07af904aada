#!/bin/sh
# Builds the plain stand-in for the native tone core (garmevel_core.c) with this machine's gcc
# into <output dir>/libGARMEVELCore.so, for CoreAPI's System.loadLibrary("GARMEVELCore") with
# -Djava.library.path=<output dir>. Works on any architecture gcc targets (x86, Arm).
# Usage: build.sh <output dir>
set -e
OUT="$1"
if [ -z "$OUT" ]; then
    echo "usage: $0 <output dir>" >&2
    exit 1
fi
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
HERE=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUT/libGARMEVELCore.so" "$HERE/garmevel_core.c" -lm -lpthread
