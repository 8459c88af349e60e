#!/usr/bin/env python3
"""The Android half of the Maven build (pom.xml calls it in generate-sources).

Maven puts no AAR on a class path and has no aapt, so this step:
  1. unpacks each AAR that maven-dependency-plugin copied to target/aar, and puts its classes.jar
     and libs/*.jar into target/classes, where kotlinc and javac see them;
  2. copies each AAR's res/ with the mechanical changes that Debian's (older) aapt needs;
  3. runs aapt over src/main/res and those copies, writing R.java for the app and for every
     library package, and the resource apk that Robolectric reads.
Usage: android_resources.py TARGET_DIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(BASE, "target"))
AARS = os.path.join(TARGET, "aar")
UNPACKED = os.path.join(TARGET, "aar-unpacked")
RES = os.path.join(TARGET, "aar-res")
CLASSES = os.path.join(TARGET, "classes")
GEN = os.path.join(TARGET, "generated-sources", "r")
APK = os.path.join(TARGET, "resources.ap_")


def unpack(aar, into):
    stamp = os.path.join(into, ".stamp")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return False
    shutil.rmtree(into, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(into)
    open(stamp, "w").close()
    return True


def extract_classes(into):
    jars = [os.path.join(into, "classes.jar")]
    libs = os.path.join(into, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.endswith("/") and not name.startswith("META-INF/versions/"):
                        z.extract(name, CLASSES)


def version_qualifier(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def fix_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)

    def styleable(m):
        body, seen, out = m.group(2), set(), []
        for attr in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith("android:"):
                a = re.sub(r'\s*format="[^"]*"', "", a)
            out.append(a)
        return m.group(1) + "\n" + "\n".join(out) + "\n" + m.group(3)

    return re.sub(r'(<declare-styleable[^>]*[^/]>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)


def copy_res(src, dst):
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for name in os.listdir(os.path.join(src, folder)):
                text = open(os.path.join(src, folder, name), encoding="utf-8").read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    for folder in sorted(os.listdir(src)):
        if version_qualifier(folder) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dst, folder, name)
            if name.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                if folder.startswith("values"):
                    text = fix_values(text)
                for macro, value in macros.items():
                    text = text.replace('"@macro/%s"' % macro, '"%s"' % value).replace(">@macro/%s<" % macro, ">%s<" % value)
                text = text.replace('"@id/', '"@+id/')
                open(out, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(path, out)


# support-compat and recyclerview-v7 are on the class path only for the old-named classes of
# refresh-layout-kernel and material-dialogs; their resources are androidx's under the same names,
# which the older aapt rejects as duplicates. So are viewpager, coordinatorlayout and design, which
# refresh-layout-kernel checks its views against.
RES_LEFT_OUT = {"support-compat-28.0.0", "recyclerview-v7-28.0.0", "appcompat-v7-28.0.0",
                "viewpager-28.0.0", "coordinatorlayout-28.0.0", "design-28.0.0"}


def main():
    os.makedirs(CLASSES, exist_ok=True)
    packages, res_dirs = [], []
    for aar in sorted(os.listdir(AARS)):
        if not aar.endswith(".aar"):
            continue
        into = os.path.join(UNPACKED, aar[:-4])
        fresh = unpack(os.path.join(AARS, aar), into)
        stamp = os.path.join(CLASSES, ".aar-" + aar)
        if fresh or not os.path.exists(stamp):
            extract_classes(into)
            open(stamp, "w").close()
        manifest = open(os.path.join(into, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(into, "res")
        if os.path.isdir(res) and os.listdir(res) and aar[:-4] not in RES_LEFT_OUT:
            dst = os.path.join(RES, aar[:-4])
            if fresh or not os.path.isdir(dst):
                shutil.rmtree(dst, ignore_errors=True)
                copy_res(res, dst)
            res_dirs.append(dst)

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(BASE, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", GEN, "-F", APK,
            "--extra-packages", ":".join(p for p in dict.fromkeys(packages) if p != "com.zenvaro.terence.sneaker")]
    subprocess.run(cmd, check=True)

    # androidx.core reads this field at run time; the older aapt does not know android:lStar.
    for root, _, files in os.walk(GEN):
        for name in files:
            path = os.path.join(root, name)
            text = open(path, encoding="utf-8").read()
            m = re.search(r"public static (final )?int ColorStateListItem_lStar ?= ?(\d+);", text)
            if m and "ColorStateListItem_android_lStar" not in text:
                text = text.replace(m.group(0), m.group(0) + "\n        public static %sint ColorStateListItem_android_lStar = %s;"
                                    % (m.group(1) or "", m.group(2)))
                open(path, "w", encoding="utf-8").write(text)


if __name__ == "__main__":
    main()
