/*
 * Turns a folder of AAR archives plus the app's own resources into class files, generated Java
 * sources and one resource apk, all from main, which runs the stages strictly in order. Static
 * fields carry state between stages: opt holds the parsed arguments, jetify and jetified drive and
 * count bytecode rewriting, and dropped and droppedDirs collect what rewriteRes removed so main
 * can log it afterwards. aapt runs three times, twice to read the framework table (attribute
 * names, API level) and once to package. The R.txt written by packaging is the id source for every
 * library R class.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for an Android app built by plain Maven (no Gradle, no Android SDK).
 * Run with: java AndroidResources.java key=value ...   (JDK 11+ single-file source launch)
 *
 *  aars=DIR          the app's .aar files (maven-dependency-plugin copy-dependencies, includeTypes=aar)
 *  testAars=DIR      .aar files only the tests need (optional)
 *  classes=DIR       where AAR classes.jar + libs/*.jar are extracted (target/classes)
 *  testClasses=DIR   where test AAR classes and com/android/tools/test_config.properties go
 *  manifest=FILE     the app's AndroidManifest.xml (also handed to Robolectric as the merged manifest)
 *  res=DIR           the app's res folder
 *  assets=DIR        the app's assets folder (optional, used if it exists)
 *  framework=FILE    android.jar-like resource table for aapt -I (Debian: framework-res.apk, API 29)
 *  aapt=PATH         aapt v1 binary (default: aapt)
 *  work=DIR          trial folder (rewritten AAR res, R.txt, resource apk)
 *  gen=DIR           generated Java sources (app R via aapt -J, library R classes from R.txt)
 *  jetify=FILE       optional 'from=to' lines (internal class names, e.g. android/support/v4/view/ViewPager=
 *                    androidx/viewpager/widget/ViewPager): rewritten in the constant pool of every extracted
 *                    class, so that old support-library AARs work against androidx (what Gradle's Jetifier does)
 *
 * Steps: 0 unzip each .aar into work/aar/NAME; 1 extract AAR classes; 2 copy AAR res/ with rewrites aapt v1 needs; 3 aapt package
 * (R.java for the app, R.txt, resource apk); 4 one R class per AAR package from its own R.txt,
 * with the ids of the final table, and the app's BuildConfig; 5 test_config.properties for Robolectric.
 */
public class AndroidResources {
    /**
     * Filled once by main from the key=value arguments and read everywhere through req,
     * getOrDefault and containsKey; a key given twice keeps its last value.
     */
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Each argument splits at its first '=', so "jetify=a=b" gives key jetify and value a=b;
        // an argument with no '=' makes substring throw.
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        long t0 = System.currentTimeMillis();
        Path aars = Paths.get(req("aars"));
        Path work = Paths.get(req("work"));
        Path gen = Paths.get(req("gen"));
        Path classes = Paths.get(req("classes"));
        Path testClasses = Paths.get(req("testClasses"));
        // Absolute, so the manifest path written to test_config.properties in step 5 names the
        // file regardless of the reader's working directory.
        Path manifest = Paths.get(req("manifest")).toAbsolutePath();
        Path appRes = Paths.get(req("res"));
        // Unlike the req keys above, framework and aapt have defaults when absent.
        String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        String aapt = opt.getOrDefault("aapt", "aapt");

        // The mapping must be loaded before step 1, because extractClasses rewrites classes only
        // when jetify is non-empty; blank lines and lines starting with # are skipped.
        if (opt.containsKey("jetify")) {
            for (String line : Files.readAllLines(Paths.get(opt.get("jetify")))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // Splits at the first '=' only and trims both sides, so the target may itself
                // contain '='; a non-comment line with no '=' throws on kv[1].
                String[] kv = line.split("=", 2);
                jetify.put(kv[0].trim(), kv[1].trim());
            }
        }
        // 0. unzip the AARs
        List<Path> aarDirs = unzipAars(aars, work.resolve("aar"));
        // 1. classes
        for (Path d : aarDirs) extractClasses(d, classes);
        // Test AARs unpack to their own aar-test folder and feed only testClasses; their res/ and
        // R.txt take no part in the later steps.
        if (opt.containsKey("testAars")) for (Path d : unzipAars(Paths.get(opt.get("testAars")), work.resolve("aar-test"))) extractClasses(d, testClasses);

        // jetified is counted inside jetifyClass, so it covers only classes whose constant pool
        // really changed, across app and test AARs together.
        if (jetified > 0) log("jetified " + jetified + " classes");
        // 2. resources aapt v1 can read
        Set<String> known = frameworkAttrs(aapt, framework);
        // Both framework queries run before any rewrite: known decides which android: attributes
        // survive and maxApi which -vNN folders are copied.
        int maxApi = frameworkApi(aapt, framework);
        Path fixedRoot = work.resolve("aar-res");
        // Both output trees are wiped on each run, so a removed AAR leaves no rewritten resources
        // or R class behind.
        deleteTree(fixedRoot);
        deleteTree(gen);
        Files.createDirectories(gen);
        Map<String, String> macros = new HashMap<>();
        // Macros are gathered from every AAR before any file is rewritten, so a @macro/ reference
        // expands even when its <macro> sits in another AAR; on a repeated name the AAR later in
        // sorted order wins.
        for (Path d : aarDirs) collectMacros(d.resolve("res"), macros);
        List<Path> resDirs = new ArrayList<>();
        // TreeMap keeps packages sorted; several AARs sharing one package name end up in one list
        // and so in one merged R class.
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        int n = 0;
        for (Path d : aarDirs) {
            Path res = d.resolve("res");
            String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
            // An R.txt is recorded only when the manifest names a package and the file is
            // non-empty; this happens before the res/ check, so a library with symbols but no
            // resources still gets an R class.
            if (pkg != null && Files.isRegularFile(d.resolve("R.txt")) && Files.size(d.resolve("R.txt")) > 0)
                rTxtByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(d.resolve("R.txt"));
            if (!Files.isDirectory(res) || isEmpty(res)) continue;
            // Fires only when R.txt is absent altogether (an empty one passes silently); its
            // resources still get packaged, but no library R class is written for them.
            if (pkg != null && !Files.exists(d.resolve("R.txt")))
                log("WARNING: " + d.getFileName() + " has res/ but no R.txt: no " + pkg + ".R generated");
            // The three-digit counter advances only for AARs with resources and gives folder names
            // like 000-libA and 001-libB that keep the sorted AAR order on disk.
            Path out = fixedRoot.resolve(String.format("%03d-%s", n++, d.getFileName()));
            rewriteRes(res, out, known, maxApi, macros);
            resDirs.add(out);
        }
        // Both sets are filled as a side effect of rewriteRes and unknown, so they are complete
        // only after the loop above.
        if (!dropped.isEmpty()) log("dropped android: attributes unknown to API " + maxApi + ": " + dropped);
        if (!droppedDirs.isEmpty()) log("dropped resource folders newer than API " + maxApi + ": " + droppedDirs);
        if (!macros.isEmpty()) log("expanded " + macros.size() + " <macro> definitions");

        // 3. aapt
        Path apk = work.resolve("resources.ap_");
        // Needed even though step 0 ran, since an empty or missing aars folder creates nothing
        // under work.
        Files.createDirectories(work);
        // -J writes the app's R.java into gen, --output-text-symbols writes work/R.txt (read back
        // in step 4), -F writes the resource apk, and the app's res comes first among the -S
        // folders, followed by each rewritten AAR folder in counter order.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-crunch",
                "-m", "-J", gen.toString(), "--output-text-symbols", work.toString(),
                "-M", manifest.toString(), "-I", framework, "-F", apk.toString(), "-S", appRes.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // Assets are added only when the option is set and names an existing folder; otherwise the
        // apk carries none.
        if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) { cmd.add("-A"); cmd.add(opt.get("assets")); }
        // stderr is merged into stdout and read to the end before waitFor, so aapt cannot block on
        // a full pipe while this process waits for it to exit.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (!out.isBlank()) System.out.print(out);
        // A non-zero exit stops the build with the whole command line in the message; aapt's
        // output was already printed just above.
        if (rc != 0) throw new RuntimeException("aapt failed (" + rc + "): " + String.join(" ", cmd));

        // 4. library R classes
        String appPkg = manifestPackage(manifest);
        // Values here are the final ids of the packaged table, and every library R class is
        // resolved against this one symbol set.
        Symbols app = Symbols.read(work.resolve("R.txt"));
        int libs = 0, missing = 0;
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            // The app's package is skipped because aapt -J already wrote its R class into gen.
            if (e.getKey().equals(appPkg)) continue;
            missing += writeLibraryR(e.getKey(), e.getValue(), app, gen);
            libs++;
        }
        log("R classes: " + appPkg + " (aapt) + " + libs + " library packages" + (missing > 0 ? ", " + missing + " library symbols not in the final table (left out)" : ""));

        // BuildConfig of the app package, as Android's build writes it
        Path bc = gen.resolve(appPkg.replace('.', '/') + "/BuildConfig.java");
        Files.createDirectories(bc.getParent());
        // DEBUG goes through Boolean.parseBoolean, so it is not a compile-time constant; the debug
        // option defaults to true, and any text other than true (case ignored) gives false.
        Files.writeString(bc, "package " + appPkg + ";\n\npublic final class BuildConfig {\n"
                + "    public static final boolean DEBUG = Boolean.parseBoolean(\"" + opt.getOrDefault("debug", "true") + "\");\n"
                + "    public static final String APPLICATION_ID = \"" + appPkg + "\";\n}\n");

        // 5. Robolectric's build-system API file
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The three keys point Robolectric at the manifest, the apk from step 3 and the package of
        // R; both paths are absolute.
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        props.setProperty("android_custom_package", appPkg);
        try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by AndroidResources.java"); }
        log("done in " + (System.currentTimeMillis() - t0) + " ms: " + apk);
    }

    /**
     * Fails with the key's name, e.g. "missing work=...", and since every req call sits at the top
     * of main this happens before any file is touched.
     */
    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing " + k + "=...");
        return v;
    }

    static void log(String s) { System.out.println("[android-resources] " + s); }

    /**
     * Clears the target, then unpacks each *.aar of from in name order into a folder named after
     * the file minus its four-character extension, e.g. lib.aar to to/lib; a missing from gives an
     * empty list, so no AAR classes or resources are added.
     */
    static List<Path> unzipAars(Path from, Path to) throws IOException {
        deleteTree(to);
        List<Path> dirs = new ArrayList<>();
        if (!Files.isDirectory(from)) return dirs;
        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(from)) { aarFiles = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString();
            Path dir = to.resolve(name.substring(0, name.length() - 4));
            unzip(aar, dir);
            dirs.add(dir);
        }
        return dirs;
    }

    /**
     * Each entry path is normalized and skipped if it leaves dest, e.g. "../x"; existing files are
     * overwritten, and parent folders are created because entries may arrive without their
     * directory entries.
     */
    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path t = dest.resolve(e.getName()).normalize();
                if (!t.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(t); continue; }
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * True when the tree holds no regular file at all, so a res/ made only of empty folders counts
     * as empty.
     */
    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
    }

    /**
     * Reverse order puts every child ahead of its parent, so each directory is already empty when
     * it is deleted; a missing path is a no-op.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    // ---------- 1. classes ----------
    static void extractClasses(Path aar, Path dest) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        Path libs = aar.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add); }
        for (Path jar : jars) {
            try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    String name = e.getName();
                    // Directories, META-INF entries and module-info.class are skipped, so jar
                    // metadata does not land in the shared classes folder.
                    if (e.isDirectory() || name.startsWith("META-INF/") || name.endsWith("module-info.class")) continue;
                    Path t = dest.resolve(name).normalize();
                    if (!t.startsWith(dest)) continue;
                    Files.createDirectories(t.getParent());
                    byte[] bytes = z.readAllBytes();
                    // Only .class entries go through the rewrite, and only when a mapping was
                    // loaded.
                    if (!jetify.isEmpty() && name.endsWith(".class")) bytes = jetifyClass(bytes);
                    Files.write(t, bytes);
                }
            }
        }
    }

    /**
     * Replacements apply in the insertion order of the jetify file; jetified counts rewritten
     * classes for main's log.
     */
    static final Map<String, String> jetify = new LinkedHashMap<>();
    static int jetified = 0;

    /** Rewrites CONSTANT_Utf8 entries (class names, descriptors, signatures) by the jetify map. */
    static byte[] jetifyClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());        // magic
        out.writeShort(in.readUnsignedShort()); // minor
        out.writeShort(in.readUnsignedShort()); // major
        // The pool count is one more than the number of slots, which start at index 1, hence the
        // loop bounds.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // CONSTANT_Utf8: readUTF and writeUTF use the class file's own length-prefixed
                // modified UTF-8; each pair is a plain substring replace applied in turn, so it
                // also hits descriptors like Lold/Name; and inner names like old/Name$1, and a
                // later pair sees the output of earlier ones.
                case 1: {
                    String s = in.readUTF(), r = s;
                    for (Map.Entry<String, String> e : jetify.entrySet()) r = r.replace(e.getKey(), e.getValue());
                    if (!r.equals(s)) changed = true;
                    out.writeUTF(r);
                    break;
                }
                // Four-byte entries: Integer, Float, the three member refs, NameAndType, Dynamic
                // and InvokeDynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and Double take eight bytes and two pool slots, so i also skips the next
                // index.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                // Two-byte entries: Class, String, MethodType, Module and Package.
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // MethodHandle: a one-byte kind followed by a two-byte reference.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // Any other tag aborts extraction, since the size of an unknown entry cannot be
                // determined.
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // An unchanged pool returns the input array itself, so jetified counts only classes with a
        // real rewrite.
        if (!changed) return b;
        jetified++;
        // Everything after the pool refers to it by index, so it is copied byte for byte even when
        // Utf8 entries changed length.
        in.transferTo(out);
        out.flush();
        return bo.toByteArray();
    }

    // ---------- 2. resources ----------
    static Set<String> dropped = new TreeSet<>();
    static Set<String> droppedDirs = new TreeSet<>();

    /**
     * Returns stdout and stderr merged; the exit code is waited for but not checked, so callers
     * judge success by what the output contains.
     */
    static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return s;
    }

    /**
     * Collects the names of android:attr entries from the resource dump, e.g. a line "spec
     * resource 0x... android:attr/theme:" gives theme; an empty set means aapt or the framework
     * file yielded nothing, and the build stops here.
     */
    static Set<String> frameworkAttrs(String aapt, String framework) throws Exception {
        Set<String> s = new HashSet<>();
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+):").matcher(run(aapt, "dump", "resources", framework));
        while (m.find()) s.add(m.group(1));
        if (s.isEmpty()) throw new RuntimeException("no attrs read from " + framework);
        return s;
    }

    /**
     * Reads the API level from the versionCode in the badging dump, e.g. versionCode='29' gives
     * 29; with no match it returns 29.
     */
    static int frameworkApi(String aapt, String framework) throws Exception {
        Matcher m = Pattern.compile("versionCode='(\\d+)'").matcher(run(aapt, "dump", "badging", framework));
        return m.find() ? Integer.parseInt(m.group(1)) : 29;
    }

    /**
     * DOTALL and the lazy body let a definition span lines and stop at its own </macro>; trailing
     * whitespace belongs to the match, so removing a definition leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>\\s*", Pattern.DOTALL);

    /**
     * Only XML files whose direct parent folder starts with values are scanned; bodies are
     * trimmed, and a name defined again overwrites the earlier body.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static String expandMacros(String s, Map<String, String> macros, int depth) {
        if (depth > 10 || !s.contains("@macro/")) return s;
        Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String v = macros.get(m.group(1));
            // quoteReplacement keeps any $ or \ in a body literal.
            m.appendReplacement(b, Matcher.quoteReplacement(v == null ? m.group(0) : expandMacros(v, macros, depth + 1)));
        }
        m.appendTail(b);
        return b.toString();
    }

    /**
     * Works like Matcher.replaceAll with a function, but the function's result is inserted
     * literally, so resource text containing $ or \ is not read as a group reference.
     */
    static String replaceAll(String s, Pattern p, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(b);
        return b.toString();
    }

    /**
     * Matches <id name="x"/> and <id name="x"></id> with only whitespace inside; an <id> with
     * content is left alone.
     */
    static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * A dimen whose body is a percentage, e.g. 50% or -12.5%p.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    /**
     * An android: style item, self-closing or with a body; leading whitespace is part of the
     * match, so dropping it removes the whole line.
     */
    static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Any <attr> inside a styleable, self-closing or with a body, capturing its name including an
     * android: prefix when present.
     */
    static final Pattern STYLEABLE_ATTR = Pattern.compile("\\s*<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * One android:name="value" attribute with its leading whitespace, as found in layouts and
     * drawables.
     */
    static final Pattern XML_ANDROID_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
    /**
     * A folder name ending in an API qualifier, e.g. layout-v31 or values-night-v31 both give 31.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

    /** Copies res/ and rewrites what aapt v1 (Android 10) rejects; see the comments per rule. */
    static void rewriteRes(Path res, Path out, Set<String> known, int maxApi, Map<String, String> macros) throws IOException {
        List<Path> files;
        // Files are handled in sorted order, each keeping its path relative to res under out.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            Matcher api = API_QUALIFIER.matcher(folder);
            // With maxApi 29, values-v31 files are skipped and the folder name logged, while
            // values-v21 files are kept.
            if (api.find() && Integer.parseInt(api.group(1)) > maxApi) { droppedDirs.add(folder); continue; } // names API 30+ framework resources
            Path t = out.resolve(res.relativize(f).toString());
            Files.createDirectories(t.getParent());
            // Non-XML files such as images are copied unchanged.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
            String s = Files.readString(f);
            s = expandMacros(s, macros, 0);                                         // <macro> is aapt2 (AGP 7+) only
            if (folder.startsWith("values")) {
                // Definitions can be removed here because their bodies were collected into the
                // shared macros map beforehand and already expanded above.
                s = MACRO.matcher(s).replaceAll("");
                s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");  // <id> short form is aapt2 only
                // e.g. <dimen name="w">50%p</dimen> becomes <item name="w" type="dimen"
                // format="fraction">50%p</item>.
                s = FRACTION_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // Style items setting an android: attribute missing from the framework table are
                // removed, and unknown records the name for the log.
                s = replaceAll(s, STYLE_ITEM, m -> unknown(known, m.group(1)) ? "" : m.group(0)); // e.g. android:lStar (API 31)
                // Each declare-styleable gets a fresh seen set, so one attr declared in two
                // styleables is kept in both.
                s = replaceAll(s, STYLEABLE, m -> {
                    Set<String> seen = new HashSet<>();
                    String body = replaceAll(m.group(2), STYLEABLE_ATTR, a -> {
                        String name = a.group(1);
                        // The first occurrence of a name, prefix included, wins; later ones are
                        // removed.
                        if (!seen.add(name)) return "";                                 // aapt v1 rejects duplicates
                        if (name.startsWith("android:")) {
                            if (unknown(known, name.substring(8))) return "";           // R class keeps it: see writeLibraryR
                            // A known framework attr keeps its reference but loses any format
                            // attribute.
                            return a.group(0).replaceAll("\\s+format=\"[^\"]*\"", "");  // 'already defined' in aapt v1
                        }
                        return a.group(0);
                    });
                    return m.group(1) + body + m.group(3);
                });
            } else {
                // Each quoted @id/ reference becomes @+id/, so an id used before the file that
                // declares it is still created.
                s = s.replace("\"@id/", "\"@+id/");                                     // forward references
                // Unknown android: attributes are removed from non-values XML as well, and
                // recorded in dropped.
                s = replaceAll(s, XML_ANDROID_ATTR, m -> unknown(known, m.group(1)) ? "" : m.group(0));
            }
            Files.writeString(t, s);
        }
    }

    /**
     * Besides answering, it adds every missing name to dropped, so each call that returns true
     * shows up in main's log.
     */
    static boolean unknown(Set<String> known, String attr) {
        if (known.contains(attr)) return false;
        dropped.add(attr);
        return true;
    }

    /**
     * Reads the package attribute of the <manifest> start tag, with [^>] keeping the search inside
     * that tag; a missing file or no package attribute gives null.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) return null;
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---------- 4. R classes ----------
    static class Symbols {
        // type -> name -> value ("0x7f01..." or "{ ... }" for int[])
        final Map<String, Map<String, String>> values = new TreeMap<>();
        // styleable -> ordered child names (as in R.txt) with their index
        final Map<String, LinkedHashMap<String, Integer>> children = new TreeMap<>();
        /**
         * Styleable name to its int[] ids, in the order R.txt lists them.
         */
        final Map<String, List<Integer>> arrays = new TreeMap<>();

        /**
         * An R.txt line: kind int or int[], type, name, then the rest as value, e.g. "int attr
         * color 0x7f..." or "int[] styleable Foo { 0x..., 0x... }".
         */
        static final Pattern LINE = Pattern.compile("^(int|int\\[\\]) (\\w+) (\\w+) (.*)$");

        static Symbols read(Path rTxt) throws IOException {
            Symbols s = new Symbols();
            String current = null;
            // Lines not matching LINE, such as blank ones, are skipped.
            for (String line : Files.readAllLines(rTxt)) {
                Matcher m = LINE.matcher(line.trim());
                if (!m.matches()) continue;
                String kind = m.group(1), type = m.group(2), name = m.group(3), value = m.group(4).trim();
                // An int[] line starts a styleable: its ids go through Integer.decode, empty
                // braces give an empty list, and it becomes the current group for the child lines
                // that follow.
                if (kind.equals("int[]")) {
                    List<Integer> ids = new ArrayList<>();
                    for (String x : value.replace("{", "").replace("}", "").split(",")) if (!x.isBlank()) ids.add(Integer.decode(x.trim()));
                    s.arrays.put(name, ids);
                    s.children.put(name, new LinkedHashMap<>());
                    current = name;
                } else if (type.equals("styleable")) {
                    // A child usually follows its array, so the current group is tried first; the
                    // child's value is its index into that array.
                    String parent = current != null && name.startsWith(current + "_") ? current : null;
                    if (parent == null) { // R.txt not grouped: find the longest styleable prefix
                        // Among arrays read so far the longest matching prefix wins, e.g. with Foo
                        // and Foo_Bar known, Foo_Bar_baz belongs to Foo_Bar; a child with no
                        // matching array is dropped.
                        for (String st : s.arrays.keySet()) if (name.startsWith(st + "_") && (parent == null || st.length() > parent.length())) parent = st;
                    }
                    // The key is the name after the group and '_', e.g. Foo_android_text under Foo
                    // gives android_text.
                    if (parent != null) s.children.get(parent).put(name.substring(parent.length() + 1), Integer.decode(value));
                } else {
                    // Other types keep the value as text; a later line with the same type and name
                    // replaces the earlier one.
                    s.values.computeIfAbsent(type, k -> new TreeMap<>()).put(name, value);
                }
            }
            return s;
        }
    }

    /** Writes package.R with every symbol of the library's R.txt, valued from the final (app) table. */
    static int writeLibraryR(String pkg, List<Path> rTxts, Symbols app, Path gen) throws IOException {
        // All of the package's R.txt files merge here; a styleable found in two of them keeps the
        // later file's array and indexes.
        Map<String, Map<String, String>> vals = new TreeMap<>();
        Map<String, int[]> arrays = new TreeMap<>();
        Map<String, Map<String, Integer>> indexes = new TreeMap<>();
        int missing = 0;
        for (Path rTxt : rTxts) {
            Symbols lib = Symbols.read(rTxt);
            for (Map.Entry<String, Map<String, String>> t : lib.values.entrySet()) {
                // Values come from the app table, since only those ids exist in the packaged apk;
                // a library symbol absent there is counted and left out.
                Map<String, String> appType = app.values.getOrDefault(t.getKey(), Map.of());
                for (String name : t.getValue().keySet()) {
                    String v = appType.get(name);
                    if (v == null) { missing++; continue; }
                    vals.computeIfAbsent(t.getKey(), k -> new TreeMap<>()).put(name, v);
                }
            }
            for (Map.Entry<String, LinkedHashMap<String, Integer>> st : lib.children.entrySet()) {
                List<Integer> libIds = lib.arrays.get(st.getKey());
                Map<String, Integer> idOf = new LinkedHashMap<>();
                for (Map.Entry<String, Integer> c : st.getValue().entrySet()) {
                    // The library's id for a child is the array element at the child's index, or 0
                    // when that index lies outside the array.
                    int libId = c.getValue() < libIds.size() ? libIds.get(c.getValue()) : 0;
                    Integer id;
                    // Ids with 0x01 in the top byte are kept as the library gave them, even for
                    // attrs rewriteRes removed from the styleable; all others are looked up by
                    // child name among the app's attrs.
                    if ((libId >>> 24) == 0x01) id = libId;  // framework attr: ids are fixed, keep it (e.g. android:lStar)
                    else {
                        String v = app.values.getOrDefault("attr", Map.of()).get(c.getKey());
                        id = v == null ? null : Integer.decode(v);
                    }
                    if (id == null) { missing++; continue; }
                    idOf.put(c.getKey(), id);
                }
                // The array holds the distinct ids in ascending order, and each child's index is
                // its binary-search position. Example: a=0x7f040005, b=0x010100d4, c=0x7f040001
                // give {0x010100d4, 0x7f040001, 0x7f040005} with b=0, c=1, a=2; two children with
                // one id share a slot.
                int[] sorted = idOf.values().stream().mapToInt(Integer::intValue).distinct().sorted().toArray();
                Map<String, Integer> idx = new LinkedHashMap<>();
                for (Map.Entry<String, Integer> c : idOf.entrySet()) idx.put(c.getKey(), Arrays.binarySearch(sorted, c.getValue()));
                arrays.put(st.getKey(), sorted);
                indexes.put(st.getKey(), idx);
            }
        }
        StringBuilder b = new StringBuilder();
        b.append("/* generated by AndroidResources.java from the library's R.txt and the final resource table */\n");
        b.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        // Types come out in name order; styleable is added only when at least one styleable was
        // resolved, and it holds no plain int values because read never stores styleable lines in
        // values.
        Set<String> types = new TreeSet<>(vals.keySet());
        if (!arrays.isEmpty()) types.add("styleable");
        for (String type : types) {
            b.append("  public static final class ").append(type).append(" {\n    private ").append(type).append("() {}\n");
            for (Map.Entry<String, String> e : vals.getOrDefault(type, Map.of()).entrySet())
                b.append("    public static final int ").append(e.getKey()).append(" = ").append(e.getValue()).append(";\n");
            if (type.equals("styleable")) {
                for (Map.Entry<String, int[]> a : arrays.entrySet()) {
                    b.append("    public static final int[] ").append(a.getKey()).append(" = {");
                    int[] v = a.getValue();
                    // Ids print as eight-digit hex, e.g. { 0x010100d4, 0x7f040001 }, followed by
                    // one Name_child index constant per kept child.
                    for (int i = 0; i < v.length; i++) b.append(i == 0 ? " " : ", ").append(String.format("0x%08x", v[i]));
                    b.append(" };\n");
                    for (Map.Entry<String, Integer> c : indexes.get(a.getKey()).entrySet())
                        b.append("    public static final int ").append(a.getKey()).append('_').append(c.getKey()).append(" = ").append(c.getValue()).append(";\n");
                }
            }
            b.append("  }\n");
        }
        b.append("}\n");
        // Written under gen at the package's folder path, e.g. com.example.lib goes to
        // com/example/lib/R.java; the count of left-out symbols returns to main for its log.
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b.toString());
        return missing;
    }
}
