#!/usr/bin/env python3
"""Android resource step of the Maven build (exec-maven-plugin, generate-sources).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars (target/test-aars for the
   test ones) and expands its classes.jar and libs/*.jar into target/classes (target/test-classes).
2. Rewrites each library's res/ into a form that Debian's aapt (Android 10) accepts.
3. Links the app's src/main/res and every library res with aapt against framework-res.apk into
   target/app.ap_, writes one R class per library package (the names of its R.txt, the values aapt
   gave) to target/generated-sources/r, and fails when aapt's id for a name of the app differs from
   src/main/java/com/github/jalsano/R.java, which is never regenerated.
4. Writes com/android/tools/test_config.properties, which hands manifest and resources to Robolectric.

Usage: android_resources.py TARGET_DIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.github.jalsano"
ANY_FORMAT = "reference|string|integer|float|boolean|color|dimension|fraction"

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1])
main_dir = os.path.join(base, "src", "main")
unpacked = os.path.join(target, "aar")


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK_RES],
                         capture_output=True, text=True, check=True).stdout
    return set(re.findall(r"spec resource 0x\w+ android:attr/(\w+):", out))


def expand_jars(aar_dir, classes_dir):
    jars = [os.path.join(aar_dir, "classes.jar")]
    libs = os.path.join(aar_dir, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.startswith("META-INF/") and not name.endswith("/"):
                        z.extract(name, classes_dir)


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-len(".aar")]
    out = os.path.join(unpacked, name)
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    expand_jars(out, classes_dir)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    return name, out, package


def attributes(text):
    return dict(re.findall(r'([\w:]+)="([^"]*)"', text))


class Rewriter:
    """Turns a library's res/ into what aapt 10 reads; collects the placeholder attrs it needs."""

    def __init__(self, known):
        self.known = known
        self.placeholders = set()

    def attr_tag(self, match):
        attrs = attributes(match.group(1))
        name = attrs.get("name", "")
        if name.startswith("android:"):
            attrs.pop("format", None)
            short = name[len("android:"):]
            if short not in self.known:
                self.placeholders.add("android_" + short)
                attrs = {"name": "android_" + short}
        body = " ".join('%s="%s"' % kv for kv in attrs.items())
        return "<attr %s%s>" % (body, match.group(2))

    def unknown_item(self, match):
        short = match.group(1)
        return match.group(0) if short in self.known else ""

    def values(self, text, macros):
        text = re.sub(r"<macro [^>]*>.*?</macro>", "", text, flags=re.S)
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        text = re.sub(r"<id ([^>]*?)\s*/>", r'<item type="id" \1/>', text)
        text = re.sub(r"<id ([^>]*?)>\s*</id>", r'<item type="id" \1/>', text)
        text = re.sub(r"<attr ([^>]*?)(\s*/?)>", self.attr_tag, text)
        text = re.sub(r'<item name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)', self.unknown_item, text,
                      flags=re.S)
        text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>',
                      r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
        return text

    def other(self, text, macros):
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        text = text.replace('"@id/', '"@+id/')
        return re.sub(r'\s+android:(\w+)="[^"]*"',
                      lambda m: m.group(0) if m.group(1) in self.known else "", text)

    def rewrite(self, res, out):
        macros = {}
        for root, _, files in os.walk(res):
            if os.path.basename(root).startswith("values"):
                for f in files:
                    text = open(os.path.join(root, f), encoding="utf-8").read()
                    macros.update(re.findall(r'<macro name="([\w.]+)">(.*?)</macro>', text, re.S))
        for root, _, files in os.walk(res):
            folder = os.path.basename(root)
            for f in files:
                src = os.path.join(root, f)
                dst = os.path.join(out, os.path.relpath(src, res))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                if not f.endswith(".xml"):
                    shutil.copyfile(src, dst)
                    continue
                text = open(src, encoding="utf-8").read()
                text = self.values(text, macros) if folder.startswith("values") else self.other(text, macros)
                with open(dst, "w", encoding="utf-8") as w:
                    w.write(text)


def read_symbols(path):
    """R.txt lines: 'int type name value' and 'int[] styleable name { a, b }'."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def app_ids():
    ids = {}
    kind = None
    for line in open(os.path.join(main_dir, "java", "com", "github", "jalsano", "R.java"), encoding="utf-8"):
        m = re.search(r"class (\w+) \{", line)
        if m:
            kind = m.group(1)
        m = re.search(r"public static int (\w+) = (\w+);", line)
        if m:
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def write_library_r(package, library_symbols, linked, out_dir):
    lines = ["package %s;" % package, "", "public final class R {"]
    by_type = {}
    for (kind, name) in library_symbols:
        value = linked.get((kind, name))
        if value is None:
            continue
        by_type.setdefault(kind, []).append((name, value))
    for kind in sorted(by_type):
        lines.append("  public static final class %s {" % kind)
        for name, (java_type, value) in sorted(by_type[kind]):
            lines.append("    public static %s %s = %s;" % (java_type, name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as w:
        w.write("\n".join(lines) + "\n")


def main():
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    os.makedirs(unpacked, exist_ok=True)
    libraries = []
    for folder, dest in (("aars", classes), ("test-aars", test_classes)):
        directory = os.path.join(target, folder)
        for aar in sorted(os.listdir(directory)) if os.path.isdir(directory) else []:
            if folder == "aars":
                libraries.append(unpack(os.path.join(directory, aar), dest))
            else:
                unpack(os.path.join(directory, aar), dest)

    rewriter = Rewriter(framework_attrs())
    res_dirs = []
    for name, out, package in libraries:
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            fixed = os.path.join(out, "res-aapt")
            rewriter.rewrite(res, fixed)
            res_dirs.append(fixed)
    placeholder_res = os.path.join(unpacked, "placeholders", "values")
    os.makedirs(placeholder_res, exist_ok=True)
    with open(os.path.join(placeholder_res, "attrs.xml"), "w", encoding="utf-8") as w:
        w.write("<resources>\n%s</resources>\n" % "".join(
            '  <attr name="%s" format="%s"/>\n' % (a, ANY_FORMAT) for a in sorted(rewriter.placeholders)))
    res_dirs.append(os.path.dirname(placeholder_res))

    scratch = os.path.join(target, "aapt-gen")
    symbols = os.path.join(target, "aapt-symbols")
    for d in (scratch, symbols):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    command = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
               "--max-res-version", "29", "-M", os.path.join(main_dir, "AndroidManifest.xml"),
               "-I", FRAMEWORK_RES, "-F", os.path.join(target, "app.ap_"), "-J", scratch,
               "--output-text-symbols", symbols, "-S", os.path.join(main_dir, "res")]
    assets = os.path.join(main_dir, "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    for d in res_dirs:
        command += ["-S", d]
    subprocess.run(command, check=True)
    linked = read_symbols(os.path.join(symbols, "R.txt"))

    wrong = []
    for (kind, name), expected in app_ids().items():
        got = linked.get((kind, name))
        if got is not None and int(got[1], 0) != expected:
            wrong.append("%s/%s: aapt 0x%x, R.java 0x%x" % (kind, name, int(got[1], 0), expected))
    if wrong:
        sys.exit("aapt ids differ from R.java (pin them in res/values/public.xml):\n" + "\n".join(wrong))

    generated = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(generated, ignore_errors=True)
    done = set()
    for name, out, package in libraries:
        r_txt = os.path.join(out, "R.txt")
        if package in done or package == APP_PACKAGE or not os.path.isfile(r_txt):
            continue
        done.add(package)
        write_library_r(package, read_symbols(r_txt), linked, generated)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as w:
        w.write("android_merged_manifest=%s\n" % os.path.join(main_dir, "AndroidManifest.xml"))
        w.write("android_resource_apk=%s\n" % os.path.join(target, "app.ap_"))
        w.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
