#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml, so that the resource ids which the first
commit's code holds as numbers keep their values under aapt.

Sources: the first commit's R$layout/R$menu/R$plurals/R$raw/R$style/R$xml classes (kept out of the
build, in src/unbuilt/java) for the resources that src/main/res defines, and the view ids that the
*_ViewBinding classes and @BindView fields hold as numbers (named after their fields), plus the
hand-made pins of extra_pins.txt ("type name 0x7f..." a line) for numbers the code holds without a
name. Run it after adding resources: python3 build/pin_ids.py
"""
import glob
import os
import re

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(BASE, "src", "main", "res")
R_CLASSES = os.path.join(BASE, "src", "unbuilt", "java", "com", "zenvaro", "terence", "sneaker")
EXTRA = os.path.join(BASE, "build", "extra_pins.txt")


def snake(name):
    return re.sub(r"(?<=[a-z0-9])([A-Z])", r"_\1", name).lower()


def defined_values(tag):
    names = set()
    for path in glob.glob(os.path.join(RES, "values*", "*.xml")):
        if os.path.basename(path) in ("public.xml", "ids.xml"):
            continue
        names.update(re.findall(r'<%s\s+name="([^"]+)"' % tag, open(path, encoding="utf-8").read()))
    return {n.replace(".", "_"): n for n in names}


def defined_files(kind):
    names = set()
    for folder in glob.glob(os.path.join(RES, kind + "*")):
        names.update(os.path.splitext(f)[0].split(".")[0] for f in os.listdir(folder))
    return {n: n for n in names}


def view_ids():
    ids = {}
    for path in glob.glob(os.path.join(BASE, "src", "*", "java", "**", "*.java"), recursive=True):
        text = open(path, encoding="utf-8").read()
        for number, field in re.findall(r"(?:findRequiredView(?:AsType)?|castView)\(\w+, (21\d{8}), \"field '(\w+)'", text):
            ids.setdefault(int(number), snake(field))
        for number, field in re.findall(r"viewId = (21\d{8});\s*(?://[^\n]*\n\s*)*view = Utils\.findRequiredView\(source, viewId, \"field '(\w+)'", text):
            ids.setdefault(int(number), snake(field))
        for number, field in re.findall(r"@BindView\((21\d{8})\)\s+[\w.<>]+\s+(\w+);", text):
            ids.setdefault(int(number), snake(field))
    return ids


def main():
    pins = []
    for kind, defined in (("layout", defined_files("layout")), ("menu", defined_files("menu")),
                          ("raw", defined_files("raw")), ("xml", defined_files("xml")),
                          ("plurals", defined_values("plurals")), ("style", defined_values("style"))):
        path = os.path.join(R_CLASSES, "R$%s.java" % kind)
        for field, value in re.findall(r"public static int (\w+) = (\d+);", open(path, encoding="utf-8").read()):
            if field in defined:
                pins.append((kind, defined[field], int(value)))
    ids = view_ids()
    pins += [("id", name, number) for number, name in sorted(ids.items())]
    if os.path.exists(EXTRA):
        for line in open(EXTRA, encoding="utf-8"):
            if line.strip() and not line.startswith("#"):
                kind, name, value = line.split()
                pins.append((kind, name, int(value, 0)))
                if kind == "id":
                    ids[int(value, 0)] = name

    with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by build/pin_ids.py. -->\n<resources>\n')
        for name in sorted(set(ids.values())):
            out.write('    <item type="id" name="%s" />\n' % name)
        out.write("</resources>\n")
    with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n'
                  '<!-- Written by build/pin_ids.py: the ids that the code holds as numbers. -->\n<resources>\n')
        names, values = set(), set()
        for kind, name, value in sorted(pins, key=lambda p: (p[0], p[2])):
            if (kind, name) not in names and value not in values:
                names.add((kind, name))
                values.add(value)
                out.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (kind, name, value))
        out.write("</resources>\n")


if __name__ == "__main__":
    main()
