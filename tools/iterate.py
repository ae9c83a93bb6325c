#!/usr/bin/env python3
"""Compiles, and adds each file that fails to tools/excluded.txt with its first error, until the build compiles.
Usage: python3 tools/iterate.py [max_rounds]"""
import re, subprocess, sys
rounds = int(sys.argv[1]) if len(sys.argv) > 1 else 30
KT = re.compile(r'ERROR\S* (/\S+?\.kt): \((\d+), \d+\) (.*)')
JV = re.compile(r'ERROR\S* (/\S+?\.java):\[(\d+),\d+\] (.*)')
for r in range(rounds):
    out = subprocess.run(['mvn', '-o', 'compile'], capture_output=True, text=True).stdout
    bad = {}
    for line in out.splitlines():
        m = KT.search(line) or JV.search(line)
        if m:
            path = m.group(1).split('/target/src/', 1)[-1]
            bad.setdefault(path, m.group(3).strip()[:150])
    if not bad:
        print('round', r, 'compiles' if 'BUILD SUCCESS' in out else 'no file errors; see mvn output'); break
    import os
    lines = []
    for path, why in sorted(bad.items()):
        real = os.path.realpath('target/src/' + path)
        rel = os.path.relpath(real)
        lines.append(f'{rel}  {why}\n')
    with open('tools/excluded.txt', 'a') as f:
        f.writelines(lines)
    print('round', r, len(lines), 'files excluded', flush=True)
