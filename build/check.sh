#!/usr/bin/env bash
# Quick compile check for developers (no Maven): javac over all sources into a temp dir.
cd "$(dirname "$0")/.."
out=$(mktemp -d)
find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null > $out/files
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 2000 -d $out \
  -cp "$(cat target/cp.txt):target/aar-classes" @$out/files 2>&1 | grep -v "^warning\|^Note:\|bootstrap class path" 
rm -rf $out
