#!/usr/bin/env python3
"""What the Android build would do before compiling, for Maven and Robolectric.

Usage: android_resources.py BASEDIR AAR_LIST GEN_DIR
  - unpacks every AAR of AAR_LIST (a class path) into target/aars and its classes into target/classes;
  - links src/main/res with the libraries' res using Debian's aapt into target/resources.ap_,
    with src/main/assets added as zip entries, and writes R.java for the app into GEN_DIR;
  - writes one R.java per library package, with the ids of the app's R.txt;
  - writes a view binding class per layout of src/main/res/layout;
  - writes com/android/tools/test_config.properties for Robolectric.
"""
import os
import re
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ANDROID = "{http://schemas.android.com/apk/res/android}"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

base, aar_list, gen = sys.argv[1:4]
target = os.path.join(base, "target")
classes = os.path.join(target, "classes")
app_manifest = os.path.join(base, "src/main/AndroidManifest.xml")
app_res = os.path.join(base, "src/main/res")


def package_of(manifest):
    with open(manifest, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def fix_res(res):
    """Rewrites the aapt2-era forms that aapt v1 rejects."""
    for folder, _, files in os.walk(res):
        in_values = os.path.basename(folder).startswith("values")
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(folder, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if in_values:
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                fixed = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                               lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), fixed)
            else:
                fixed = text.replace('"@id/', '"@+id/')
            if fixed != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(fixed)


def unpack(aar):
    """Unpacks an AAR once; gives its (package, res folder or None, R.txt or None)."""
    out = os.path.join(target, "aars", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        libs_dir = os.path.join(out, "libs")
        if os.path.isdir(libs_dir):
            jars += [os.path.join(libs_dir, j) for j in sorted(os.listdir(libs_dir)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist()
                                        if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        if os.path.isdir(os.path.join(out, "res")):
            fix_res(os.path.join(out, "res"))
    res = os.path.join(out, "res")
    r_txt = os.path.join(out, "R.txt")
    return (package_of(os.path.join(out, "AndroidManifest.xml")),
            res if os.path.isdir(res) and os.listdir(res) else None,
            r_txt if os.path.exists(r_txt) and os.path.getsize(r_txt) else None)


def link(libs):
    os.makedirs(gen, exist_ok=True)
    ap = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", app_manifest, "-I", FRAMEWORK, "-J", gen, "-F", ap,
           "--output-text-symbols", target, "-S", app_res]
    for _, res, _ in libs:
        if res:
            cmd += ["-S", res]
    subprocess.run(cmd, check=True)
    # aapt v1 refuses non-ASCII asset names, so the assets go into the apk as plain entries.
    assets = os.path.join(base, "src/main/assets")
    with zipfile.ZipFile(ap, "a") as z:
        for folder, _, files in os.walk(assets):
            for name in files:
                path = os.path.join(folder, name)
                z.write(path, "assets/" + os.path.relpath(path, assets))
    return ap


def read_symbols(r_txt):
    """(type, name) -> (java type, value) from an R.txt."""
    symbols = {}
    with open(r_txt, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(libs, app_package):
    app = read_symbols(os.path.join(target, "R.txt"))
    wanted = {}
    for package, _, r_txt in libs:
        if r_txt and package != app_package:
            wanted.setdefault(package, set()).update(read_symbols(r_txt))
    for package, keys in wanted.items():
        by_type = {}
        for key in sorted(keys):
            if key in app:
                by_type.setdefault(key[0], []).append((key[1],) + app[key])
        lines = ["package %s;" % package, "", "public final class R {"]
        for kind, fields in sorted(by_type.items()):
            lines.append("  public static final class %s {" % kind)
            for name, java_type, value in fields:
                lines.append("    public static final %s %s = %s;" % (
                    java_type, name, value.replace("{", "new int[] {") if java_type == "int[]" else value))
            lines.append("  }")
        lines.append("}")
        write_java(package, "R", lines)


def write_java(package, name, lines):
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, name + ".java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def view_class(tag):
    if "." in tag:
        return tag
    if tag in ("View", "ViewStub", "ViewGroup", "SurfaceView", "TextureView"):
        return "android.view." + tag
    return "android.widget." + tag


def camel(name, first_upper):
    parts = [p for p in name.split("_") if p]
    text = "".join(p[0].upper() + p[1:] for p in parts)
    return text if first_upper else text[0].lower() + text[1:]


def write_bindings(app_package):
    layouts = os.path.join(app_res, "layout")
    for file in sorted(os.listdir(layouts)):
        if not file.endswith(".xml"):
            continue
        layout = file[:-4]
        root = ET.parse(os.path.join(layouts, file)).getroot()
        root_type = view_class(root.tag)
        fields = []
        for element in root.iter():
            view_id = element.get(ANDROID + "id", "")
            if view_id.startswith("@+id/") or view_id.startswith("@id/"):
                fields.append((view_class(element.tag), view_id.split("/", 1)[1]))
        name = camel(layout, True) + "Binding"
        lines = [
            "package %s.databinding;" % app_package, "",
            "import android.view.LayoutInflater;", "import android.view.View;", "import android.view.ViewGroup;",
            "import %s.R;" % app_package, "",
            "/** Generated from res/layout/%s.xml, as the Android build's view binding would be. */" % file,
            "public final class %s implements androidx.viewbinding.ViewBinding {" % name,
            "  private final %s rootView;" % root_type,
        ]
        lines += ["  public final %s %s;" % (t, camel(i, False)) for t, i in fields]
        lines += [
            "",
            "  private %s(View rootView) {" % name,
            "    this.rootView = (%s) rootView;" % root_type,
        ]
        lines += ["    this.%s = (%s) rootView.findViewById(R.id.%s);" % (camel(i, False), t, i) for t, i in fields]
        lines += [
            "  }", "",
            "  @Override public %s getRoot() { return rootView; }" % root_type, "",
            "  public static %s inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }" % name, "",
            "  public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {" % name,
            "    View root = inflater.inflate(R.layout.%s, parent, false);" % layout,
            "    if (attachToParent) parent.addView(root);",
            "    return bind(root);",
            "  }", "",
            "  public static %s bind(View rootView) { return new %s(rootView); }" % (name, name),
            "}",
        ]
        write_java(app_package + ".databinding", name, lines)


def write_test_config(ap, app_package):
    folder = os.path.join(classes, "com/android/tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (app_manifest, ap, app_package))


def main():
    with open(aar_list, encoding="utf-8") as f:
        aars = [p for p in f.read().strip().split(os.pathsep) if p.endswith(".aar")]
    libs = [unpack(aar) for aar in aars]
    app_package = package_of(app_manifest)
    ap = link(libs)
    write_library_r(libs, app_package)
    write_bindings(app_package)
    write_test_config(ap, app_package)


main()
