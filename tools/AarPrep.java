/*
 * Reads the two dependency lists once and passes the same unpacked AAR folders to every later
 * step. Their jars become classes, fixXml rewrites their res folders into target/aapt/res, their
 * assets are merged, and their R.txt files, grouped by manifest package, drive writeLibraryRs once
 * aapt has written the app's R.java. Between runs, state is kept only in files under target: the
 * stamp, the extracted-main/test records of copied class files, and aapt-command.txt for replaying
 * the link. Order matters: the macros of all AARs and the framework attribute set must be known
 * before any XML is rewritten, and the stamp is written last.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android resource/class preparation for a plain Maven build (no Gradle, no Android SDK).
 * Run by exec-maven-plugin as
 * {@code java tools/AarPrep.java --base=DIR --repo=LOCAL_REPO [--aapt=aapt] [--framework=framework-res.apk]}
 * after maven-dependency-plugin:build-classpath has listed the resolved artifacts in target/aar/main.path
 * (runtime scope, all types) and target/aar/test.path (test scope, AARs only).
 *
 * 0. check the POMs of the listed artifacts for dependencies nobody declared (the AARs exclude *:*)
 * 1. unzip each AAR into target/aar/unpacked/{main,test}/NAME; classes.jar and libs/*.jar -> target/classes
 *    (test-only AARs, e.g. androidx.test:monitor -> target/test-classes)
 * 2. res/ of the app and of each AAR -> target/aapt/res/NAME, rewritten so that aapt1 + the API 29 framework accept it
 * 3. aapt package -> target/aapt/resources.ap_ and the app's R.java; one small R.java per library package
 *    whose nested classes extend the app's (target/generated-sources/r)
 * 4. target/test-classes/com/android/tools/test_config.properties for Robolectric
 * Skips all work when none of its inputs changed since the last run.
 */
public class AarPrep {
    /**
     * copyRes drops every resource folder whose -vN qualifier is above this, so values-v30 and
     * values-v31 are left out while values-v29 is kept.
     */
    static final int FRAMEWORK_API = 29; // /usr/share/android-framework-res/framework-res.apk (Debian) is API 29

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (String a : args) {
            int eq = a.indexOf('=');
            // Each argument must have the form --key=value. The first two characters are dropped
            // as the dashes and the key ends at the first '='. An argument without '=' makes
            // substring throw, and a repeated key keeps its last value.
            opt.put(a.substring(2, eq), a.substring(eq + 1));
        }
        // base and repo have no default and must be passed; aapt and framework fall back to the
        // values shown.
        Path base = Paths.get(opt.get("base")).toAbsolutePath();
        String aapt = opt.getOrDefault("aapt", "aapt");
        Path framework = Paths.get(opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
        Path target = base.resolve("target");
        Path repo = Paths.get(opt.get("repo")).toAbsolutePath();
        Path mainList = target.resolve("aar/main.path"), testList = target.resolve("aar/test.path");
        Path aarMain = target.resolve("aar/unpacked/main"), aarTest = target.resolve("aar/unpacked/test");
        Path work = target.resolve("aapt");
        Path gen = target.resolve("generated-sources/r");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path apk = work.resolve("resources.ap_");
        Path stamp = work.resolve("stamp");

        // Checked before anything else because both frameworkAttrs and the aapt -I option read
        // this file.
        if (!Files.isRegularFile(framework))
            throw new IllegalStateException(framework + " missing: apt-get install -y aapt android-framework-res");

        List<Path> mainArtifacts = readList(mainList), testArtifacts = readList(testList);
        // newest walks directories recursively, so a change to any file under res or assets
        // counts, and roots that do not exist are skipped. The AAR files in the repository are not
        // walked; only the two list files that name them are.
        long newest = newest(manifest, appRes, assets, mainList, testList, base.resolve("pom.xml"), base.resolve("tools/AarPrep.java"));
        // All five conditions must hold to skip. For example, if target/classes was wiped but
        // target/aapt was kept, stillThere finds the first recorded class file missing and the
        // whole run repeats.
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() >= newest && Files.exists(apk)
                && Files.exists(testClasses.resolve("com/android/tools/test_config.properties"))
                && stillThere(work.resolve("extracted-main.txt"), classes)) {
            System.out.println("[AarPrep] up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        // Only prints warnings and never stops the build.
        checkPoms(repo, mainArtifacts);
        // unpackAll empties its destination first. The test list is passed the main artifacts as
        // its skip list, so only test-only AARs land in aarTest.
        List<Path> mainAars = unpackAll(mainArtifacts, aarMain, List.of()), testAars = unpackAll(testArtifacts, aarTest, mainArtifacts);

        // 1. classes (the files extracted last time are deleted first, so a removed AAR leaves nothing behind)
        extractAll(mainAars, classes, work.resolve("extracted-main.txt"));
        // The test classes keep their own record, so cleaning up main classes and test classes
        // does not mix.
        extractAll(testAars, testClasses, work.resolve("extracted-test.txt"));

        // 2. resources
        Set<String> frameworkAttrs = frameworkAttrs(aapt, framework);
        // Macros are gathered from every main AAR into one map before any file is copied, so a
        // macro defined in one AAR resolves in another or in the app's res. If two AARs define the
        // same name, the later one in list order wins; the app's own res is not scanned for
        // macros.
        Map<String, String> macros = new HashMap<>();
        for (Path aar : mainAars) collectMacros(aar.resolve("res"), macros);
        // Clears the rewritten res of the last run, so an AAR that is gone leaves no folder for
        // aapt to read.
        deleteTree(work.resolve("res"));
        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(appRes)) { // the app's own res gets the same rewrites (written for aapt2, e.g. forward @id/ refs)
            Path out = work.resolve("res/_app");
            copyRes(appRes, out, macros, frameworkAttrs);
            resDirs.add(out);
        }
        Map<String, List<Path>> libraryRtxt = new LinkedHashMap<>(); // package -> R.txt files
        for (Path aar : mainAars) {
            Path res = aar.resolve("res");
            // An AAR without res contributes neither resources nor a library R.
            if (!Files.isDirectory(res)) continue;
            Path out = work.resolve("res").resolve(aar.getFileName());
            copyRes(res, out, macros, frameworkAttrs);
            resDirs.add(out);
            Path rtxt = aar.resolve("R.txt");
            // Only a non-empty R.txt counts. AARs that share a manifest package add their R.txt
            // files to the same list and get one R.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0)
                libraryRtxt.computeIfAbsent(manifestPackage(aar.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rtxt);
        }
        String appPackage = manifestPackage(manifest);
        // The app's own package is dropped because aapt writes that R itself; writing a library R
        // there would overwrite it.
        libraryRtxt.remove(appPackage);
        // R packages that the app's own code imports (kits built into the app): every resource of the app's R
        for (String pkg : opt.getOrDefault("extra-r", "").split(","))
            if (!pkg.isBlank()) libraryRtxt.putIfAbsent(pkg.trim(), new ArrayList<>());

        // 3. aapt
        deleteTree(gen);
        // Emptied and recreated so that R.java files of libraries that are no longer listed
        // disappear.
        Files.createDirectories(gen);
        // -m makes aapt write R.java under package folders below -J, -F writes the linked resource
        // package, and --auto-add-overlay lets resources found only in a later -S folder be added.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); } // first = highest priority: the app's
        // assets: the AARs' then the app's (the app wins), merged into one folder
        Path mergedAssets = work.resolve("assets");
        deleteTree(mergedAssets);
        // copyTree skips AARs that have no assets. Each later copy overwrites earlier files of the
        // same path, so the app's copy, made last, wins.
        for (Path aar : mainAars) copyTree(aar.resolve("assets"), mergedAssets);
        copyTree(assets, mergedAssets);
        // copyTree creates the target folder only when it copies a file, so -A is passed only if
        // some assets exist.
        if (Files.isDirectory(mergedAssets)) { cmd.add("-A"); cmd.add(mergedAssets.toString()); }
        // One argument per line joined with backslash continuations, so the command can be pasted
        // into a shell when aapt fails.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
        // inheritIO sends aapt's messages to the build log. A non-zero exit stops the run before
        // the library Rs and the stamp are written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed; command in " + work.resolve("aapt-command.txt"));
        // Must come after aapt because it reads and rewrites the app's R.java that aapt has just
        // produced.
        writeLibraryRs(gen, appPackage, libraryRtxt);

        // 4. Robolectric: com/android/tools/test_config.properties on the test class path
        Properties cfg = new Properties();
        cfg.setProperty("android_resource_apk", apk.toString());
        cfg.setProperty("android_merged_manifest", manifest.toString());
        // Set only when merged assets exist, matching the -A condition above.
        if (Files.isDirectory(mergedAssets)) cfg.setProperty("android_merged_assets", mergedAssets.toString());
        cfg.setProperty("android_custom_package", appPackage);
        Path cfgFile = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfgFile.getParent());
        try (OutputStream o = Files.newOutputStream(cfgFile)) { cfg.store(o, "written by tools/AarPrep.java"); }

        // Written only after every step has succeeded. A run that throws therefore leaves the
        // stamp older than the changed input, and the next build runs again.
        Files.writeString(stamp, "ok\n");
        System.out.printf("[AarPrep] %d AARs (%d test), %d library R packages, %d ms%n",
                mainAars.size(), testAars.size(), libraryRtxt.size(), System.currentTimeMillis() - t0);
    }

    // ---------------------------------------------------------------- classes

    static List<Path> readList(Path list) throws IOException {
        // The list is the single line that build-classpath wrote, joined with the platform path
        // separator (':' on Linux). A missing or blank file gives an empty list.
        if (!Files.exists(list)) return List.of();
        String text = Files.readString(list).trim();
        if (text.isEmpty()) return List.of();
        return java.util.Arrays.stream(text.split(java.io.File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** Unzips every AAR of the list, except those also in skip (the test list holds the main AARs too). */
    static List<Path> unpackAll(List<Path> artifacts, Path dest, List<Path> skip) throws IOException {
        deleteTree(dest);
        List<Path> out = new ArrayList<>();
        for (Path aar : artifacts) {
            // Plain jars are skipped here; they are only used by checkPoms. skip.contains compares
            // whole paths.
            if (!aar.toString().endsWith(".aar") || skip.contains(aar)) continue;
            // The folder is named after the file without .aar, e.g. core-1.9.0.aar unpacks to
            // core-1.9.0. That name becomes the res folder name in main as well.
            Path d = dest.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzipAll(aar, d);
            out.add(d);
        }
        return out;
    }

    static final Pattern POM_DEP = Pattern.compile("<dependency>(.*?)</dependency>", Pattern.DOTALL);
    static final Set<String> IMPLIED = Set.of( // contained in kotlin-stdlib >= 1.8, or in guava
            "org.jetbrains.kotlin:kotlin-stdlib-jdk7", "org.jetbrains.kotlin:kotlin-stdlib-jdk8", "org.jetbrains.kotlin:kotlin-stdlib-common");

    /**
     * The AARs are declared with an exclusion of *:*, so Maven does not notice a missing transitive
     * dependency.  Read the copied POMs and name every compile/runtime dependency that is not declared.
     */
    static void checkPoms(Path repo, List<Path> artifacts) throws IOException {
        List<Path> poms = new ArrayList<>();
        for (Path a : artifacts) {
            // Swaps the last lower-case extension for .pom: .../core/1.9.0/core-1.9.0.aar becomes
            // .../core/1.9.0/core-1.9.0.pom. Only artifacts inside the local repository are
            // checked.
            Path pom = a.resolveSibling(a.getFileName().toString().replaceAll("\\.[a-z]+$", ".pom"));
            if (a.startsWith(repo) && Files.exists(pom)) poms.add(pom);
        }
        Set<String> have = new java.util.HashSet<>();
        // have holds group:artifact of every listed artifact whose POM was found; a dependency
        // counts as declared when it appears here.
        for (Path pom : poms) have.add(coordinates(repo, pom));
        Set<String> warned = new java.util.TreeSet<>();
        for (Path pom : poms) {
            String text = Files.readString(pom);
            int deps = text.indexOf("<dependencies>"), mgmt = text.indexOf("<dependencyManagement>");
            if (deps < 0) continue;
            // When dependencyManagement comes first, the first <dependencies> found is the managed
            // one, so the search restarts after the managed block ends.
            if (mgmt >= 0 && mgmt < deps) { // skip the managed block
                int end = text.indexOf("</dependencyManagement>");
                deps = text.indexOf("<dependencies>", end);
                if (deps < 0) continue;
            }
            // Only the first top-level <dependencies> block is read, up to its closing tag.
            Matcher m = POM_DEP.matcher(text.substring(deps, text.indexOf("</dependencies>", deps)));
            while (m.find()) {
                String d = m.group(1);
                String scope = tag(d, "scope"), optional = tag(d, "optional");
                // A missing scope counts as compile, the Maven default. test, provided, system and
                // import are skipped.
                if (scope != null && !scope.equals("compile") && !scope.equals("runtime")) continue;
                if ("true".equals(optional)) continue;
                String ga = tag(d, "groupId") + ":" + tag(d, "artifactId");
                // Coordinates built from ${...} properties cannot be resolved here and are
                // skipped.
                if (ga.contains("${") || have.contains(ga) || IMPLIED.contains(ga)) continue;
                // The TreeSet sorts the warnings and merges identical ones. The same dependency
                // wanted by two POMs still gives two lines because the "wanted by" part differs.
                warned.add(ga + " " + tag(d, "version") + " (wanted by " + coordinates(repo, pom) + ")");
            }
        }
        for (String w : warned) System.out.println("[AarPrep] WARNING: not declared in pom.xml: " + w);
    }

    /**
     * Returns the first occurrence of the tag anywhere in the snippet with surrounding whitespace
     * trimmed, or null when it is absent.
     */
    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** group:artifact from a repository-layout path group/as/dirs/artifact/version/file. */
    static String coordinates(Path repo, Path file) {
        Path rel = repo.relativize(file);
        int n = rel.getNameCount();
        // For repo/androidx/core/core/1.9.0/core-1.9.0.pom, rel has 5 names. subpath(0, 2) is
        // androidx/core, giving androidx.core, and getName(2) is core, so the result is
        // androidx.core:core.
        return rel.subpath(0, n - 3).toString().replace(java.io.File.separatorChar, '.') + ":" + rel.getName(n - 3);
    }

    static void unzipAll(Path zip, Path dest) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // Entries whose normalised path would resolve outside dest are skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void extractAll(List<Path> aars, Path dest, Path record) throws IOException {
        if (Files.exists(record))
            for (String rel : Files.readAllLines(record)) Files.deleteIfExists(dest.resolve(rel));
        List<String> written = new ArrayList<>();
        for (Path aar : aars) extractJars(aar, dest, written);
        Files.createDirectories(record.getParent());
        // Paths are stored relative to dest, one per line; stillThere later reads the first line.
        Files.write(record, written);
    }

    static void extractJars(Path aar, Path dest, List<String> written) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs")))
            try (Stream<Path> s = Files.list(aar.resolve("libs"))) {
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        for (Path jar : jars) unzip(jar, dest, written);
    }

    static void unzip(Path jar, Path dest, List<String> written) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // By operator precedence this skips directories, the jar manifest, and .SF or .RSA
                // signature files under META-INF. All other META-INF entries are copied.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA")))
                    continue;
                Path out = dest.resolve(n).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                written.add(n);
            }
        }
    }

    // ---------------------------------------------------------------- resources

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches only the self-closing <id name="x"/> form.
     */
    static final Pattern TOP_ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Matches a dimen whose whole value ends in %, e.g. <dimen name="w">30%</dimen>.
     */
    static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
    /**
     * Matches one opening or self-closing <attr ...> tag; a body and a closing tag are not part of
     * the match.
     */
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*?/?>");
    /**
     * Matches a style item that sets a framework attribute, either self-closing or with a body up
     * to the first </item>. Group 1 is the attribute name without android:.
     */
    static final Pattern ITEM_TAG = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    /**
     * Matches one android:foo="..." attribute together with its leading whitespace, so removing it
     * leaves no double space.
     */
    static final Pattern XML_ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
    /**
     * Matches the trailing API qualifier of a folder name: drawable-anydpi-v26 gives 26 and
     * values-night gives no match.
     */
    static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)$");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files directly inside a folder whose name starts with values are read, e.g.
            // values and values-night. Each macro's text is trimmed.
            for (Path f : s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static void copyRes(Path res, Path out, Map<String, String> macros, Set<String> fwAttrs) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            Matcher api = QUALIFIER_API.matcher(dir);
            if (api.find() && Integer.parseInt(api.group(1)) > FRAMEWORK_API) continue; // e.g. values-v31: needs API 31 framework ids
            if (dir.startsWith("navigation")) continue; // aapt1 has no navigation resource type (aboutlibraries carries one graph)
            // Keeps the path relative to res, so res/layout/a.xml becomes out/layout/a.xml.
            Path o = out.resolve(res.relativize(f).toString());
            Files.createDirectories(o.getParent());
            // Non-XML files such as PNGs are copied byte for byte.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
            String s = Files.readString(f, StandardCharsets.UTF_8);
            String t = fixXml(dir, s, macros, fwAttrs);
            Files.writeString(o, t, StandardCharsets.UTF_8);
        }
    }

    static String fixXml(String dir, String s, Map<String, String> macros, Set<String> fwAttrs) {
        // @macro/x -> its value (aapt1 knows no <macro>), nested macros resolved by repetition
        for (int i = 0; i < 5 && s.contains("@macro/"); i++)
            s = MACRO_REF.matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        // At most five passes, so @macro/a whose value is @macro/b resolves in the second pass,
        // and an unknown name is left as written. Values folders then get the macro, id, dimen,
        // attr and item rewrites. Every other XML folder gets only the id and attribute rewrites:
        // android:layout_below="@id/t" becomes "@+id/t", and an android:lStar="..." attribute is
        // removed when the framework dump lacks lStar.
        if (dir.startsWith("values")) {
            s = MACRO.matcher(s).replaceAll("");
            s = TOP_ID.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // <dimen name="x">30%</dimen>: aapt1 allows a fraction only in the <item type="dimen"> form
            s = DIMEN_FRACTION.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
            // <attr name="android:foo" format=".."/> inside styleables: drop the format; drop attrs the framework lacks
            s = ATTR_TAG.matcher(s).replaceAll(m -> {
                // Only attr tags named android:something are changed: they are removed when the
                // framework lacks that name, otherwise their format is stripped. An attr without
                // an android: name is kept as written.
                String tag = m.group();
                Matcher n = Pattern.compile("name=\"android:([A-Za-z0-9_]+)\"").matcher(tag);
                if (!n.find()) return Matcher.quoteReplacement(tag);
                if (!fwAttrs.contains(n.group(1))) return "";
                return Matcher.quoteReplacement(tag.replaceAll("\\s+format=\"[^\"]*\"", ""));
            });
            // style items that set framework attrs newer than the framework
            s = ITEM_TAG.matcher(s).replaceAll(m -> fwAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        } else {
            // layouts/menus/xml may name an id before it is declared
            s = s.replace("\"@id/", "\"@+id/");
            // attributes newer than the framework (android:lStar in color state lists, ...)
            s = XML_ANDROID_ATTR.matcher(s).replaceAll(m -> fwAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        }
        return s;
    }

    static Set<String> frameworkAttrs(String aapt, Path framework) throws Exception {
        Process p;
        try {
            p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run " + aapt + ": apt-get install -y aapt android-framework-res", e);
        }
        // stderr was merged into stdout, so an aapt error message ends up in out as well.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The exit code is not checked; the count check below decides whether the dump is usable.
        p.waitFor();
        Set<String> attrs = new java.util.HashSet<>();
        Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(out);
        while (m.find()) attrs.add(m.group(1));
        // Fewer than 1000 attribute names is treated as a failed dump, and the whole output is
        // included in the message.
        if (attrs.size() < 1000) throw new IllegalStateException("could not read attrs of " + framework + ":\n" + out);
        return attrs;
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." in the file and throws when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+) \\{");
    /**
     * Group 1 is present for int[] fields and group 2 is the field name.
     */
    static final Pattern R_FIELD = Pattern.compile("public static final int(\\[\\])? (\\w+)\\s*=");

    /**
     * aapt wrote only the app's R (the union of all resources).  Make its nested classes non-final and
     * give every library package an R whose nested classes extend the app's: library bytecode reads
     * androidx.appcompat.R$attr.foo with getstatic, which the JVM resolves through the superclass.
     * Symbols a library's R.txt names but the link dropped (API 30+ resources) get id 0.
     */
    static void writeLibraryRs(Path gen, String appPackage, Map<String, List<Path>> libraryRtxt) throws IOException {
        // aapt -m placed the app's R under its package folders, e.g. com.example.app becomes
        // com/example/app/R.java.
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR);
        r = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL).matcher(r).replaceAll(""); // aapt's javadoc: 2/3 of the text
        // The outer class is declared "public final class R", so only the nested classes lose
        // final.
        r = R_CLASS.matcher(r).replaceAll("public static class $1 {");
        // androidx.core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar; android:lStar (API 31) was dropped
        r = r.replaceFirst("(\\s*)public static final int ColorStateListItem_lStar\\s*=\\s*(\\d+);",
                "$1public static final int ColorStateListItem_lStar = $2;$1public static final int ColorStateListItem_android_lStar = $2;");
        Files.writeString(appR, r);

        Map<String, Set<String>> have = new HashMap<>();
        String type = null;
        // Builds class name to field names from the edited text, so the lStar alias counts as
        // present. Fields that come before any nested class header are ignored.
        for (String line : r.split("\n")) {
            Matcher c = Pattern.compile("public static class (\\w+) \\{").matcher(line);
            if (c.find()) { type = c.group(1); have.put(type, new java.util.HashSet<>()); continue; }
            Matcher f = R_FIELD.matcher(line);
            if (f.find() && type != null) have.get(type).add(f.group(2));
        }
        for (Map.Entry<String, List<Path>> e : libraryRtxt.entrySet()) {
            Map<String, Map<String, String>> missing = new TreeMap<>(); // type -> name -> java declaration
            Set<String> types = new java.util.TreeSet<>();
            // An empty list marks a package from extra-r: it gets every nested class of the app's
            // R, all inherited and none with fields of its own.
            if (e.getValue().isEmpty()) types.addAll(have.keySet());
            for (Path rtxt : e.getValue())
                for (String line : Files.readAllLines(rtxt)) {
                    // An R.txt line reads e.g. "int attr foo 0x7f010000" or "int[] styleable Bar {
                    // ... }"; splitting into at most four parts gives the kind, the class, the
                    // name and the rest. Lines with fewer than three parts are skipped.
                    String[] p = line.trim().split("\\s+", 4);
                    if (p.length < 3) continue;
                    types.add(p[1]);
                    // A name the app's R already has is inherited through extends and is not
                    // redeclared.
                    if (have.getOrDefault(p[1], Set.of()).contains(p[2])) continue;
                    missing.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2],
                            p[0].equals("int[]") ? "public static final int[] " + p[2] + " = new int[0];" : "public static final int " + p[2] + " = 0;");
                }
            // The generated R is final with a private constructor; only its nested classes carry
            // the resources.
            StringBuilder b = new StringBuilder("package " + e.getKey() + ";\n\n/** Generated by tools/AarPrep.java: resources of " + e.getKey()
                    + " resolve through " + appPackage + ".R. */\npublic final class R {\n    private R() { }\n");
            for (String t : types) {
                b.append("    public static final class ").append(t);
                // extends is added only when the app's R has that nested class, e.g. "attr"
                // becomes "attr extends com.example.app.R.attr". A class the app lacks holds only
                // its zero-valued fields.
                if (have.containsKey(t)) b.append(" extends ").append(appPackage).append(".R.").append(t);
                b.append(" {\n");
                // The TreeMap orders the declarations by field name, so repeated runs write the
                // same file.
                for (String decl : missing.getOrDefault(t, Map.of()).values()) b.append("        ").append(decl).append("\n");
                b.append("    }\n");
            }
            b.append("}\n");
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, b.toString());
        }
    }

    // ---------------------------------------------------------------- util

    /** The AAR classes extracted last time are still in place (target/classes was not wiped on its own). */
    static boolean stillThere(Path record, Path dest) throws IOException {
        if (!Files.exists(record)) return false;
        List<String> lines = Files.readAllLines(record);
        // Only the first recorded file is checked. An empty record, meaning nothing was extracted,
        // counts as still in place.
        return lines.isEmpty() || Files.exists(dest.resolve(lines.get(0)));
    }

    static long newest(Path... roots) throws IOException {
        // Stays 0 when no root exists. Files.walk also visits directories, so a folder's own time
        // counts too.
        long n = 0;
        for (Path r : roots) {
            if (!Files.exists(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                // The cast turns the stream's iterator into an Iterable so that a for-each loop
                // can use it.
                for (Path f : (Iterable<Path>) s::iterator) n = Math.max(n, Files.getLastModifiedTime(f).toMillis());
            }
        }
        return n;
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source is ignored. The target is created only as files are copied, so an empty
        // source leaves no folder behind.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path o = to.resolve(from.relativize(f).toString());
                Files.createDirectories(o.getParent());
                Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Descending order puts a child such as d/x before its parent d, so each directory is
            // already empty when it is deleted.
            for (Path f : s.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
