#!/usr/bin/env python3
"""The Android part of the Maven build (run by maven-antrun-plugin in generate-sources).

1. Unpacks each AAR that Maven copied to target/aar-files into target/aar/<name>/ and its
   classes.jar (and libs/*.jar) into target/classes, so javac and Robolectric find them.
2. Merges the manifests as the Android build does: the example game's manifest is the app's,
   the SDK's and the libraries' permissions, package queries and components are added to it.
3. Runs Debian's aapt over the SDK's res/ and every library's res/: R.java for the app package
   and every library package, and the resource table (target/resources.ap_).
4. Writes com/android/tools/test_config.properties, which Robolectric reads.
"""
import glob
import os
import re
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
CLASSES = os.path.join(TARGET, 'classes')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_MANIFEST = os.path.join(ROOT, 'example', 'AndroidManifest.xml')
SDK_MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
SDK_RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
# Classes only: the old support library's res/ clash with androidx.core's, and material is there
# for the one TabLayout that IndicatorLineUtil names (its res/ need libraries the SDK does not use).
CLASSES_ONLY = ('com.android.support.', 'com.google.android.material.')


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def unzip_jar(jar):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith('.class'):
                z.extract(entry, CLASSES)


def unpack(aar):
    name = os.path.basename(aar)[:-len('.aar')]
    dest = os.path.join(TARGET, 'aar', name)
    if not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        # aapt 10 reads no <id name="x"/> tag
        for values in glob.glob(os.path.join(dest, 'res', 'values*', '*.xml')):
            text = read(values)
            fixed = re.sub(r'<id name=', '<item type="id" name=', text)
            if fixed != text:
                write(values, fixed)
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.isfile(jar):
            unzip_jar(jar)
    return name, dest


def package_of(manifest_text):
    return re.search(r'package="([^"]+)"', manifest_text).group(1)


def merge_manifests(libraries):
    app = read(APP_MANIFEST)
    package = package_of(app)
    permissions, components = [], []
    for manifest in [SDK_MANIFEST] + libraries:
        text = read(manifest).replace('${applicationId}', package)
        for permission in re.findall(r'<uses-permission[^>]*/>|<permission[^>]*/>|<queries>.*?</queries>', text, re.S):
            if permission not in permissions and permission not in app:
                permissions.append(permission)
        body = re.search(r'<application[^>]*>(.*)</application>', text, re.S)
        if body:
            components.append(body.group(1))
    app = app.replace('<application', '\n    '.join(permissions) + '\n\n    <application', 1)
    app = app.replace('</application>', ''.join(components) + '</application>', 1)
    merged = os.path.join(TARGET, 'merged', 'AndroidManifest.xml')
    write(merged, app)
    return merged, package


def main():
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs, packages, manifests = [], [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aar-files', '*.aar'))):
        name, dest = unpack(aar)
        if name.startswith(CLASSES_ONLY):
            continue
        manifest = os.path.join(dest, 'AndroidManifest.xml')
        if os.path.isfile(manifest):
            manifests.append(manifest)
            packages.append(package_of(read(manifest)))
            if os.path.isdir(os.path.join(dest, 'res')):
                res_dirs.append(os.path.join(dest, 'res'))
    merged, package = merge_manifests(manifests)

    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    apk = os.path.join(TARGET, 'resources.ap_')
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', merged,
               '-I', FRAMEWORK, '-J', r_dir, '-F', apk, '-A', ASSETS,
               '--extra-packages', ':'.join(sorted(set(packages) - {package}))]
    for res in ([SDK_RES] if os.path.isdir(SDK_RES) else []) + res_dirs:
        command += ['-S', res]
    os.makedirs(r_dir, exist_ok=True)
    subprocess.run(command, check=True)

    write(os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties'),
          'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
          'android_custom_package=%s\n' % (apk, merged, ASSETS, package))


if __name__ == '__main__':
    main()
