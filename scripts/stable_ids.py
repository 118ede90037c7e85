#!/usr/bin/env python3
"""Turn the app's R.java into an aapt2 --stable-ids file, so that every resource res/ defines keeps R.java's id.
usage: stable_ids.py R.java PACKAGE > ids.txt"""
import re, sys
kind = None
for line in open(sys.argv[1], encoding="utf-8"):
    m = re.search(r"public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r"public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
    if m and kind != "styleable":
        name = m.group(1).replace("_", ".") if kind == "style" else m.group(1)  # R names styles with "_" for "."
        print(f"{sys.argv[2]}:{kind}/{name} = 0x{int(m.group(2), 0):08x}")
