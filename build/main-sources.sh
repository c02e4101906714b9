#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml): main-sources.sh <basedir> <outdir> <classesdir>
# Copies src/main/java and stubs/libs (library stand-ins) into <outdir>, less every file that left-out.txt names (the files that
# do not compile yet, each with its reason); kotlinc and javac compile <outdir>. The classes compiled from it
# before are removed from <classesdir> (which also holds the AARs' classes), so that no file leans on a stale one.
set -euo pipefail
base=$1 out=$2 classes=$3
for src in "$base/src/main/java" "$base/stubs/libs"; do
  [ -d "$src" ] || continue
  find "$src" -name '*.kt' -o -name '*.java' | sed "s#^$src##; s#/[^/]*\$##" | sort -u |
    while read -r d; do rm -f "$classes$d"/*.class; done
done
rm -rf "$out"
mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
if [ -d "$base/stubs/libs" ]; then cp -r "$base/stubs/libs/." "$out/"; fi
if [ -f "$base/left-out.txt" ]; then
  # first word of each line that is not a comment: a path under src/main/java
  sed -e 's/#.*//' "$base/left-out.txt" | awk 'NF { print $1 }' | while read -r f; do
    rm -f "$out/${f#src/main/java/}"
  done
fi
echo "main-sources.sh: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files to compile"
