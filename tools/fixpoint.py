#!/usr/bin/env python3
"""Recomputes excluded-sources.txt: the largest set of first-commit files that compiles together
(greedy: compile Kotlin, then Java, drop the failing first-commit files, repeat).
Run from the repository after `mvn -q generate-sources` (which unpacks the AARs into target/).
  tools/fixpoint.py           rewrite excluded-sources.txt (its # lines are kept)
  tools/fixpoint.py WHY NAME  after a run: why files whose path contains NAME are out
New files (not in the first commit) must compile, unless excluded-sources.txt lists them: their
errors are printed and stop the run."""
import glob, json, os, re, shutil, subprocess, sys, tempfile

ROOT = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
os.chdir(ROOT)
REASONS_FILE = 'target/fixpoint-reasons.json'
if len(sys.argv) > 2 and sys.argv[1] == 'WHY':
    for path, errors in json.load(open(REASONS_FILE)).items():
        if sys.argv[2] in path:
            print('== ' + path, *errors, sep='\n   ')
    sys.exit(0)

root_commit = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', root_commit, 'src/main/java'],
                           capture_output=True, text=True).stdout.split())
sources = [os.path.join(d, f) for base in ('src/main/java', 'stubs') for d, _, fs in os.walk(base)
           for f in fs if f.endswith(('.java', '.kt'))]
subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                '-Dmdep.outputFile=target/compile-cp.txt'], check=True)
jars = [j for j in open('target/compile-cp.txt').read().strip().split(':') if not j.endswith('.aar')]
cp = ':'.join(['target/classes'] + jars)
kotlin = re.search(r'<kotlin.version>(.*)</kotlin.version>', open('pom.xml').read()).group(1)
m2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
kcp = ':'.join(glob.glob(f'{m2}/kotlin/kotlin-compiler-embeddable/{kotlin}/*.jar')
               + glob.glob(f'{m2}/kotlin/kotlin-stdlib/{kotlin}/*.jar')
               + glob.glob(f'{m2}/kotlin/kotlin-script-runtime/{kotlin}/*.jar')
               + glob.glob(f'{m2}/kotlin/kotlin-daemon-embeddable/{kotlin}/*.jar')
               + glob.glob(f'{m2}/kotlin/kotlin-reflect/*/*.jar')[:1]
               + glob.glob(f'{m2}/intellij/deps/trove4j/*/*.jar')[:1]
               + glob.glob(f'{m2}/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar')[:1]
               + glob.glob(f'{m2}/annotations/13.0/*.jar'))
# R classes: the ones the build generated
gen = [os.path.join(d, f) for d, _, fs in os.walk('target/build-src') for f in fs if f == 'R.java']
work = tempfile.mkdtemp(prefix='fixpoint.')
excluded, reasons = set(), {}
# New files that wait for an excluded first-commit file are listed in excluded-sources.txt too.
waiting = {l.strip() for l in open('excluded-sources.txt') if l.strip() and not l.startswith('#')} - first
first |= waiting


def failing(out, pattern):
    bad = set()
    lines = out.split('\n')
    for i, line in enumerate(lines):
        m = re.match(pattern, line)
        if m:
            path = os.path.relpath(m.group(1), ROOT) if m.group(1).startswith('/') else m.group(1)
            bad.add(path)
            errors = reasons.setdefault(path, [])
            if len(errors) < 12:
                errors.append(line + ''.join(' | ' + x.strip() for x in lines[i + 1:i + 4]
                                             if x.strip().startswith(('symbol', 'location'))))
    new = bad - first
    if new:
        print('new files fail:', *sorted(new), sep='\n  ')
        print('\n'.join(l for l in lines if any(n in l for n in new)))
        sys.exit(2)
    excluded.update(bad)
    return bad


while True:
    while True:
        kts = [s for s in sources if s.endswith('.kt') and s not in excluded]
        javas = [s for s in sources if s.endswith('.java') and s not in excluded]
        kout = os.path.join(work, 'k')
        shutil.rmtree(kout, ignore_errors=True)
        os.makedirs(kout)
        if not kts:
            break
        open(os.path.join(work, 'kargs'), 'w').write('\n'.join(kts + javas + gen))
        r = subprocess.run(['java', '-Xmx8g', '-Xss8m', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                            '-no-stdlib', '-no-reflect', '-nowarn', '-Xnullability-annotations=@android.annotation:ignore', '-jvm-target', '17', '-d', kout, '-cp', cp,
                            '@' + os.path.join(work, 'kargs')], capture_output=True, text=True)
        bad = failing(r.stdout + r.stderr, r'^(\S+\.kt):\d+:\d+: error:')
        print(f'kotlin: {len(kts)} files, {len(bad)} failing', flush=True)
        if not bad:
            if r.returncode:
                sys.exit((r.stdout + r.stderr)[-3000:])
            break
    open(os.path.join(work, 'jargs'), 'w').write('\n'.join(javas + gen))
    r = subprocess.run(['javac', '-J-Xmx6g', '-d', os.path.join(work, 'j'), '-proc:none', '-nowarn', '-encoding', 'UTF-8',
                        '--release', '17', '-Xmaxerrs', '10000000', '-XDshould-stop.ifError=FLOW',
                        '-cp', kout + ':' + cp, '@' + os.path.join(work, 'jargs')], capture_output=True, text=True)
    bad = failing(r.stdout + r.stderr, r'^(\S+\.java):\d+: error:')
    print(f'java: {len(javas)} files, {len(bad)} failing', flush=True)
    if not bad:
        if r.returncode:
            sys.exit((r.stdout + r.stderr)[-3000:])
        break
comments = [l.rstrip('\n') for l in open('excluded-sources.txt') if l.startswith('#')]
open('excluded-sources.txt', 'w').write('\n'.join(comments + sorted(excluded)) + '\n')
json.dump(reasons, open(REASONS_FILE, 'w'), indent=0)
shutil.rmtree(work)
print(f'{len(first - excluded)} of {len(first)} first-commit files compile; excluded-sources.txt written')
