#!/bin/bash
# Compiles the whole tree (every file under src/main/java and stubs/src, less the excludes given as
# arguments), for bringing the rest of the first commit into the build: the app layer's hub classes
# reference nearly every file, so it comes in as a whole. Writes pom-all.xml (git-ignored) and
# /tmp/all-<folder>.err, one Kotlin error a line, paths relative to src/main/java. The build that
# CI runs is pom.xml's, with its include list.
set -u
wt=$(git rev-parse --show-toplevel); name=$(basename "$wt")
python3 - "$wt" "$@" <<'PY'
import re,sys
wt=sys.argv[1]; a=open(wt+'/pom.xml').read()
a=re.sub(r'<includes>.*?</includes>\s*<excludes>.*?</excludes>','<includes><include>**</include></includes><excludes>'+''.join('<exclude>%s</exclude>'%x for x in sys.argv[2:])+'</excludes>',a,flags=re.S)
a=re.sub(r'(<directory>\$\{project.basedir\}/stubs/src</directory>\s*)<includes>.*?</includes>',r'\1<includes><include>**</include></includes>',a,flags=re.S)
open(wt+'/pom-all.xml','w').write(a)
PY
cd "$wt"; rm -rf target/staged-src
timeout 1500 mvn -B -o -f pom-all.xml compile > /tmp/all-$name.log 2>&1
grep "^\[ERROR\] /" /tmp/all-$name.log | grep -v "^\[ERROR\] /[^:]*:\[" | sed 's/.*staged-src\///' > /tmp/all-$name.err
echo "$(wc -l < /tmp/all-$name.err) error lines in /tmp/all-$name.err"; grep -E "BUILD|Total time" /tmp/all-$name.log
