"""Rewrites a copy of a library's res so that aapt 10 reads it."""
import os
import re
import sys

root = sys.argv[1]
used_before = set()
for d, _, files in os.walk(root):
    for f in files:
        if not f.endswith(".xml"):
            continue
        p = os.path.join(d, f)
        s = open(p, encoding="utf-8").read()
        n = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        n = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', n)
        n = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', n)
        used_before.update(re.findall(r'@id/([A-Za-z0-9_]+)', n))
        if n != s:
            open(p, "w", encoding="utf-8").write(n)
os.makedirs(os.path.join(root, "values"), exist_ok=True)
with open(os.path.join(root, "values", "zz_ids.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(used_before)) + "</resources>\n")
