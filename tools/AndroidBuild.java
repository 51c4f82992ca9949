// The Android part of the Maven build, run by exec-maven-plugin before the compilers:
//  1. copies src/main/java, less the files listed in tools/excluded-sources.txt, and the stand-ins the
//     app is built with (stubs/android) to target/sources, which kotlinc and javac compile;
//  2. puts the classes of each AAR on the class path (target/classes; test-only AARs in target/test-classes);
//  3. compiles the AARs' and the app's resources with Debian's aapt2, links them against framework-res.apk
//     with the hand-written R classes' ids kept (stable ids, checked), and writes the R classes
//     into target/sources;
//  4. tells Robolectric where the manifest and the resources are (test_config.properties).
// Usage: java tools/AndroidBuild.java <project dir> <target dir> <android-all jar>
//   (or <project dir> <target dir> --after-dagger: drops the Dagger step's copies of factories the tree has)
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * The package named in every stable-id line and in the test config, and it always gets a
     * generated R unless the tree has its own R.java for it.
     */
    static final String APP_PACKAGE = "com.zalvono.dsaudio";
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set once by main before any other method runs, and every step resolves its paths against
     * them; work is target/android, which main creates but does not clear.
     */
    static Path base, target, work;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        work = target.resolve("android");
        Path dagger = target.resolve("generated-sources/dagger");
        // With --after-dagger only the cleanup runs; otherwise args[2] is the android-all jar,
        // from which linkResources later reads framework ids.
        if (args[2].equals("--after-dagger")) {
            dropRegenerated(dagger);
            return;
        }
        Files.createDirectories(work);
        // Cleared so that dropRegenerated, after the Dagger step, sees only files that this
        // build's Dagger step wrote.
        deleteTree(dagger);
        // the app's classes are compiled afresh, so the Dagger step finds no factory left from an earlier build
        deleteTree(target.resolve("classes/com/zalvono"));
        // Must run before linkResources: copySources wipes target/sources, and the R classes are
        // written there afterwards.
        copySources();
        Map<String, Path> aars = extractAars(target.resolve("aars"), target.resolve("classes"), true);
        // Test AARs only contribute classes; the map this call returns is ignored, so their
        // resources are never linked.
        extractAars(target.resolve("aars-test"), target.resolve("test-classes"), false);
        linkResources(aars, args[2]);
        writeTestConfig();
    }

    // after the Dagger step: the factories it wrote again for a module the tree already has them for are
    // dropped, so the tree's own are compiled
    static void dropRegenerated(Path dagger) throws IOException {
        if (!Files.isDirectory(dagger)) return;
        try (Stream<Path> files = Files.walk(dagger)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The check is by relative path: dagger's com/zalvono/x/Foo_Factory.java is
                // deleted when target/sources/com/zalvono/x/Foo_Factory.java exists.
                if (Files.exists(target.resolve("sources").resolve(dagger.relativize(f).toString()))) Files.delete(f);
            }
        }
    }

    // 1. the sources that are in the build
    static void copySources() throws IOException {
        Path src = base.resolve("src/main/java"), out = target.resolve("sources");
        Set<String> excluded = new HashSet<>();
        for (String line : Files.readAllLines(base.resolve("tools/excluded-sources.txt"))) {
            // Text after # is a comment, so "a/B.java # why" excludes a/B.java; entries are paths
            // relative to src/main/java with forward slashes.
            String name = line.replaceAll("#.*", "").trim();
            if (name.isEmpty()) continue;
            // A listed file that no longer exists fails the build instead of being ignored.
            if (!Files.exists(src.resolve(name))) throw new IllegalStateException("excluded-sources.txt: no such file " + name);
            excluded.add(name);
        }
        deleteTree(out);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Turned into forward slashes so the path matches the exclusion list on any
                // platform.
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (excluded.contains(rel)) continue;
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
            }
        }
        Path stubs = base.resolve("stubs/android");
        if (!Files.isDirectory(stubs)) return;
        try (Stream<Path> files = Files.walk(stubs)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Copied without REPLACE_EXISTING, so a stub at the same path as a kept source
                // makes Files.copy throw; a source that a stub replaces has to be listed in
                // excluded-sources.txt.
                Path to = out.resolve(stubs.relativize(f).toString());
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
            }
        }
    }

    // 2. AAR classes on the class path; for the main AARs, their res, R.txt and manifest under target/android/aar
    static Map<String, Path> extractAars(Path dir, Path classes, boolean main) throws IOException {
        Map<String, Path> extracted = new TreeMap<>();
        if (!Files.isDirectory(dir)) return extracted;
        // For the test AARs, any file name also present in target/aars is skipped, so a library on
        // both lists is unpacked only once, into target/classes.
        Set<String> mainAars = main ? Set.of() : listNames(target.resolve("aars"));
        for (String name : listNames(dir)) {
            if (!name.endsWith(".aar") || mainAars.contains(name)) continue;
            String id = name.substring(0, name.length() - 4);
            Path res = work.resolve("aar").resolve(id);
            try (ZipFile aar = new ZipFile(dir.resolve(name).toFile())) {
                for (ZipEntry e : Collections.list(aar.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        extractJar(aar.getInputStream(e), classes, id);
                    } else if (main && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                        Path to = res.resolve(n);
                        Files.createDirectories(to.getParent());
                        Files.copy(aar.getInputStream(e), to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            if (main) {
                // Macros are replaced in place under target/android/aar/<id>/res before aapt2
                // compiles that directory.
                replaceMacros(res.resolve("res"));
                extracted.put(id, res);
            }
        }
        return extracted;
    }

    static void extractJar(InputStream in, Path classes, String id) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // These are files that each jar carries under the same name, so in the shared classes
            // directory they would only overwrite one another.
            if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/versions/")
                    || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            // each library's Kotlin module file under its own name, so that kotlinc finds all of their extensions
            if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) n = "META-INF/" + id + ".kotlin_module";
            Path to = classes.resolve(n);
            Files.createDirectories(to.getParent());
            // Files.copy reads the ZipInputStream only up to the end of the current entry.
            Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // this aapt2 knows no <macro>: put each macro's value in its place
    static void replaceMacros(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        // Definitions are gathered from every XML file of one AAR's res before any use is
        // replaced, since a macro may be used in a file other than the one defining it; the
        // trailing \s* also removes the blank a dropped definition leaves.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        Map<String, String> values = new HashMap<>();
        List<Path> xmls;
        try (Stream<Path> files = Files.walk(res)) {
            xmls = files.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : xmls) {
            String text = Files.readString(f);
            Matcher m = macro.matcher(text);
            boolean found = false;
            // A macro defined twice keeps the last value read.
            while (m.find()) { values.put(m.group(1), m.group(2).trim()); found = true; }
            if (found) Files.writeString(f, m.replaceAll(""));
        }
        if (values.isEmpty()) return;
        for (Path f : xmls) {
            String text = Files.readString(f);
            if (!text.contains("@macro/")) continue;
            // Example: with <macro name="m">@dimen/x</macro> collected, "@macro/m" becomes
            // "@dimen/x"; a reference to a name that no XML file of the same AAR defines hands
            // quoteReplacement a null and throws.
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(text);
            StringBuilder out = new StringBuilder();
            while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(values.get(m.group(1))));
            m.appendTail(out);
            Files.writeString(f, out.toString());
        }
    }

    // 3. resources
    static void linkResources(Map<String, Path> aars, String androidAll) throws Exception {
        Path compiled = work.resolve("compiled");
        Files.createDirectories(compiled);
        List<String> inputs = new ArrayList<>();
        for (Map.Entry<String, Path> aar : aars.entrySet()) {
            Path res = aar.getValue().resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path zip = compiled.resolve(aar.getKey() + ".zip");
            // An AAR's compiled zip is reused for as long as it exists in target/android/compiled,
            // keyed by the AAR's file name; the app's zip is deleted and rebuilt on every run.
            if (!Files.exists(zip)) run("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString());
            inputs.add(zip.toString());
        }
        Path appZip = compiled.resolve("app.zip");
        Files.deleteIfExists(appZip);
        run("aapt2", "compile", "--dir", base.resolve("src/main/res").toString(), "-o", appZip.toString());
        // The app's resources are the last -R input, after the AARs in name order.
        inputs.add(appZip.toString());

        // the first link tells the resources' names; the second gives every one its id, the hand-written ones kept
        Path emitted = work.resolve("emitted-ids.txt"), stable = work.resolve("stable-ids.txt"), rTxt = work.resolve("R.txt");
        // Shared by both links, so the framework symbols learned in the first are supplied to the
        // second without further retries.
        Set<String> frameworkExtra = new TreeSet<>();
        link(inputs, frameworkExtra, androidAll, "--emit-ids", emitted.toString());
        Map<String, Integer> pinned = handWrittenIds();
        // stable-ids.txt gets a line for every emitted resource, with the pinned ids unchanged.
        Files.write(stable, stableIds(Files.readAllLines(emitted), pinned));
        link(inputs, frameworkExtra, androidAll, "--stable-ids", stable.toString(),
                "--output-text-symbols", rTxt.toString());

        List<String> symbols = Files.readAllLines(rTxt);
        Map<String, String> linked = new HashMap<>();
        for (String s : symbols) {
            // R.txt lines read like "int string app_name 0x7f0b0003", giving the key
            // "string/app_name"; int[] styleable lines fail the first test.
            String[] p = s.split(" ", 4);
            if (p[0].equals("int") && !p[1].equals("styleable")) linked.put(p[1] + "/" + p[2], p[3]);
        }
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : pinned.entrySet()) {
            String got = linked.get(e.getKey());
            // Every mismatch is collected so one failure reports all of them; Integer.decode reads
            // the 0x form.
            if (got == null || Integer.decode(got).intValue() != e.getValue()) wrong.add(e.getKey() + " = " + got);
        }
        if (!wrong.isEmpty()) throw new IllegalStateException("hand-written R ids not kept: " + wrong);

        Path gen = target.resolve("sources");
        // A package with a hand-written R.java in src/main/java gets no generated R, so only the
        // tree's class is compiled for it.
        Set<String> inTree = packagesWithR();
        Set<String> projectPackages = new TreeSet<>(rPackagesUsed());
        projectPackages.add(APP_PACKAGE);
        // Project packages get every symbol, since only is null.
        for (String pkg : projectPackages) if (!inTree.contains(pkg)) writeR(gen, pkg, symbols, null);
        Map<String, Set<String>> libraryNames = new TreeMap<>();
        for (Path aar : aars.values()) {
            Path manifest = aar.resolve("AndroidManifest.xml"), libR = aar.resolve("R.txt");
            if (!Files.exists(manifest) || !Files.exists(libR)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // Libraries whose package is already covered by the tree or the project are skipped;
            // two AARs with the same package merge their names.
            if (!m.find() || inTree.contains(m.group(1)) || projectPackages.contains(m.group(1))) continue;
            Set<String> names = libraryNames.computeIfAbsent(m.group(1), k -> new HashSet<>());
            for (String s : Files.readAllLines(libR)) {
                String[] p = s.split(" ", 4);
                if (p.length > 2) names.add(p[1] + "/" + p[2]);
            }
        }
        // Each library R lists only the names in its own R.txt, but with the ids from the app's
        // linked R.txt, so every R class agrees on one id per resource.
        for (Map.Entry<String, Set<String>> lib : libraryNames.entrySet()) writeR(gen, lib.getKey(), symbols, lib.getValue());
    }

    static void link(List<String> inputs, Set<String> frameworkExtra, String androidAll, String... more) throws Exception {
        Pattern missing = Pattern.compile("android:(attr|color|dimen|drawable|string|style|id|integer|bool)/([\\w.]+)");
        while (true) {
            List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "-I", FRAMEWORK_RES));
            // The extra framework package is rebuilt from the whole set on each attempt and passed
            // as a second -I next to framework-res.apk.
            if (!frameworkExtra.isEmpty()) cmd.addAll(List.of("-I", frameworkExtraApk(frameworkExtra, androidAll).toString()));
            cmd.addAll(List.of("--manifest", base.resolve("src/main/AndroidManifest.xml").toString(), "--auto-add-overlay",
                    "-o", work.resolve("resources.ap_").toString()));
            if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
            cmd.addAll(Arrays.asList(more));
            for (String in : inputs) cmd.addAll(List.of("-R", in));
            // Each run writes resources.ap_; the last successful one, the stable-ids link, leaves
            // the file that writeTestConfig points Robolectric at.
            Result r = exec(cmd);
            if (r.code == 0) return;
            // symbols of framework versions newer than this aapt2's framework-res.apk (API 29)
            Set<String> found = new TreeSet<>();
            for (String line : r.output.split("\n")) {
                if (!line.contains("not found") && !line.contains("is private")) continue;
                Matcher m = missing.matcher(line);
                while (m.find()) found.add(m.group(1) + "/" + m.group(2));
            }
            // Only symbols not yet supplied count, so each retry adds at least one new symbol and
            // a failure that adds none ends the loop with aapt2's output. Example: a failure
            // naming android:attr/foo adds "attr/foo", and the link runs again with it declared.
            found.removeAll(frameworkExtra);
            if (found.isEmpty()) throw new IllegalStateException("aapt2 link failed:\n" + r.output);
            frameworkExtra.addAll(found);
        }
    }

    // a small framework package that declares the newer framework symbols with their ids from android-all
    static Path frameworkExtraApk(Set<String> names, String androidAll) throws Exception {
        Path dir = work.resolve("framework-extra");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        StringBuilder values = new StringBuilder("<resources>\n");
        // A null parent makes android.R load from the android-all jar alone, not from the build's
        // own class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String n : names) {
                String type = n.substring(0, n.indexOf('/')), name = n.substring(n.indexOf('/') + 1);
                // Dotted resource names are Java fields with underscores, so style Theme.X is read
                // from the field Theme_X; the value is that symbol's framework id.
                int id = loader.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
                // Each symbol needs a declaration of its own type, with a placeholder value, for
                // the <public> line below to fix its id; attrs accept any format so any use of
                // them links.
                switch (type) {
                    case "attr": values.append("<attr name=\"").append(name).append("\" format=\"reference|color|float|dimension|integer|boolean|string\"/>\n"); break;
                    case "color": values.append("<color name=\"").append(name).append("\">#000000</color>\n"); break;
                    case "dimen": values.append("<dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "integer": values.append("<integer name=\"").append(name).append("\">0</integer>\n"); break;
                    case "bool": values.append("<bool name=\"").append(name).append("\">false</bool>\n"); break;
                    case "string": values.append("<string name=\"").append(name).append("\"></string>\n"); break;
                    case "style": values.append("<style name=\"").append(name).append("\"/>\n"); break;
                    default: values.append("<item type=\"").append(type).append("\" name=\"").append(name).append("\"/>\n");
                }
                // The <public> entry makes aapt2 assign exactly the android-all id, so the app's
                // references carry the ids the runtime uses.
                values.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run("aapt2", "compile", "--dir", dir.resolve("res").toString(), "-o", dir.resolve("res.zip").toString());
        Path apk = dir.resolve("framework-extra.apk");
        // -x gives this package the framework's package id 0x01, matching the ids copied from
        // android-all, and the package name android makes android: references resolve into it.
        run("aapt2", "link", "-x", "--manifest", dir.resolve("AndroidManifest.xml").toString(), "-o", apk.toString(), dir.resolve("res.zip").toString());
        return apk;
    }

    // "type/name" -> id of each field of the hand-written R classes in the tree (styleables aside)
    static Map<String, Integer> handWrittenIds() throws IOException {
        Map<String, Integer> ids = new TreeMap<>();
        // Read line by line: a class line sets the current type and the int fields after it belong
        // to that type; int[] fields don't match because "int" must be followed by a space.
        Pattern type = Pattern.compile("static final class (\\w+)"), field = Pattern.compile("static final int (\\w+)\\s*=\\s*(-?\\w+);");
        for (Path r : rFilesInTree()) {
            String current = null;
            for (String line : Files.readAllLines(r)) {
                Matcher t = type.matcher(line), f = field.matcher(line);
                if (t.find()) current = t.group(1);
                else if (f.find() && current != null && !current.equals("styleable")) ids.put(current + "/" + f.group(1), Integer.decode(f.group(2)));
            }
        }
        return ids;
    }

    // a stable-ids file for every resource: the pinned ids as they are; the types of the others moved off the pinned types' ids
    static List<String> stableIds(List<String> emitted, Map<String, Integer> pinned) {
        // Matches emitted-ids lines such as "com.zalvono.dsaudio:string/title = 0x7f0b0000".
        Pattern line = Pattern.compile("[\\w.]+:(\\w+)/([\\w.]+) = 0x([0-9a-f]+)");
        Map<String, Integer> pinnedTypes = new HashMap<>();
        Map<String, Set<Integer>> usedEntries = new HashMap<>();
        for (Map.Entry<String, Integer> e : pinned.entrySet()) {
            String t = e.getKey().substring(0, e.getKey().indexOf('/'));
            // From a pinned 0x7f0b0003 the type byte 0x0b and the entry 3 are recorded; that
            // type's other resources are then numbered around the pinned entries.
            pinnedTypes.put(t, (e.getValue() >> 16) & 0xff);
            usedEntries.computeIfAbsent(t, k -> new HashSet<>()).add(e.getValue() & 0xffff);
        }
        Map<String, Integer> typeIds = new HashMap<>(pinnedTypes);
        Set<Integer> takenTypes = new HashSet<>(pinnedTypes.values());
        List<String[]> entries = new ArrayList<>();
        for (String l : emitted) {
            Matcher m = line.matcher(l.trim());
            if (m.matches() && !m.group(1).equals("styleable")) entries.add(new String[]{m.group(1), m.group(2), m.group(3)});
        }
        for (String[] e : entries) {
            if (typeIds.containsKey(e[0])) continue;
            int natural = (Integer.parseUnsignedInt(e[2], 16) >> 16) & 0xff;
            // A type without pinned ids keeps the type byte aapt2 gave it unless a pinned type
            // holds that byte, and then takes the lowest free byte from 0x01 up; each byte given
            // is marked taken, so no two types share one.
            if (takenTypes.contains(natural)) for (natural = 0x01; takenTypes.contains(natural); natural++) ;
            typeIds.put(e[0], natural);
            takenTypes.add(natural);
        }
        Map<String, Integer> nextEntry = new HashMap<>();
        List<String> out = new ArrayList<>();
        for (String[] e : entries) {
            String key = e[0] + "/" + e[1];
            // Pinned keys use Java field names, so a dotted name is looked up with underscores,
            // while the output line keeps the dotted name.
            Integer id = pinned.get(e[0] + "/" + e[1].replace('.', '_'));
            if (id == null) {
                int entry;
                if (pinnedTypes.containsKey(e[0])) {
                    Set<Integer> used = usedEntries.get(e[0]);
                    entry = nextEntry.getOrDefault(e[0], 0);
                    while (used.contains(entry)) entry++;
                    used.add(entry);
                    nextEntry.put(e[0], entry + 1);
                } else {
                    // Types with no pinned ids keep their emitted entry number; only their type
                    // byte may have moved.
                    entry = Integer.parseUnsignedInt(e[2], 16) & 0xffff;
                }
                id = 0x7f000000 | (typeIds.get(e[0]) << 16) | entry;
            }
            out.add(String.format("%s:%s = 0x%08x", APP_PACKAGE, key, id));
        }
        return out;
    }

    static void writeR(Path gen, String pkg, List<String> symbols, Set<String> only) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String s : symbols) {
            String[] p = s.split(" ", 4);
            // The split limit of 4 keeps a styleable's whole "{ 0x..., 0x... }" in p[3], which is
            // also a valid Java array initializer.
            if (p.length < 4 || (only != null && !only.contains(p[1] + "/" + p[2]))) continue;
            StringBuilder b = types.computeIfAbsent(p[1], k -> new StringBuilder());
            if (p[0].equals("int[]")) b.append("    public static final int[] ").append(p[2]).append(" = ").append(p[3]).append(";\n");
            else b.append("    public static final int ").append(p[2]).append(" = ").append(p[3]).append(";\n");
        }
        // Nested classes come out in type-name order because types is a TreeMap, so the same
        // symbols always give the same file.
        StringBuilder java = new StringBuilder("// written by tools/AndroidBuild.java from the linked resources\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, java.append("}\n"));
    }

    static List<Path> rFilesInTree() throws IOException {
        try (Stream<Path> files = Files.walk(base.resolve("src/main/java"))) {
            // Sorted so that handWrittenIds reads the files in a fixed order.
            return files.filter(f -> f.getFileName().toString().equals("R.java")).sorted().collect(Collectors.toList());
        }
    }

    static Set<String> packagesWithR() throws IOException {
        Set<String> pkgs = new HashSet<>();
        for (Path r : rFilesInTree()) {
            Matcher m = Pattern.compile("package\\s+([\\w.]+)").matcher(Files.readString(r));
            if (m.find()) pkgs.add(m.group(1));
        }
        return pkgs;
    }

    // the project's own R packages that its sources name
    static Set<String> rPackagesUsed() throws IOException {
        Set<String> pkgs = new TreeSet<>();
        // The lazy group takes the shortest package before ".R", so com.zalvono.dsaudio.R.string.x
        // gives com.zalvono.dsaudio; \b skips names such as ...Remote, and the lookahead drops
        // mentions of a file R.java.
        Pattern ref = Pattern.compile("\\b(com\\.zalvono(?:\\.\\w+)*?)\\.R\\b(?!\\.java)");
        try (Stream<Path> files = Files.walk(base.resolve("src/main/java"))) {
            for (Path f : files.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).collect(Collectors.toList())) {
                Matcher m = ref.matcher(Files.readString(f));
                while (m.find()) pkgs.add(m.group(1));
            }
        }
        return pkgs;
    }

    // 4. Robolectric
    static void writeTestConfig() throws IOException {
        // Robolectric looks up com/android/tools/test_config.properties on the test class path;
        // the paths written are absolute because base and work are.
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static Set<String> listNames(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return Set.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.map(f -> f.getFileName().toString()).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse path order deletes children before their directories, which Files.delete
            // needs since it refuses a non-empty directory.
            for (Path f : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    record Result(int code, String output) {}

    static Result exec(List<String> cmd) throws Exception {
        // stderr is merged into stdout so aapt2's error lines reach link's parsing, and the output
        // is read fully before waitFor so the process cannot stall on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Result(p.waitFor(), out);
    }

    static void run(String... cmd) throws Exception {
        Result r = exec(List.of(cmd));
        // The exception message carries the command and its combined output.
        if (r.code != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + r.output);
    }
}
