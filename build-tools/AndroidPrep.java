// Android build step for a plain Maven build (no Gradle, no Android SDK), run by the pom through
// exec-maven-plugin as a single-file Java program:  java AndroidPrep.java key=value ...
//
//  1. Extracts every AAR that Maven resolved (lists written by dependency:build-classpath): the classes of
//     classes.jar and libs/*.jar go into target/classes (AARs only on the test class path: target/test-classes),
//     assets/ into target/android/assets.
//  2. Copies each AAR's res/ (and the app's res/) into target/android/res/NNN, rewritten for Debian's aapt 10
//     linked against the API-29 framework-res.apk:
//       - drops qualifier dirs above maxApi (-v30, -v31, -v34 ...), which need a newer framework,
//       - drops android: attributes the framework does not define (android:lStar in androidx.core),
//       - inlines <macro> (material >= 1.8), rewrites <id name=".."/> to <item type="id" .../>,
//         <dimen>NN%</dimen> to a fraction <item>, removes format= on redeclared android: attrs,
//         and turns "@id/x" into "@+id/x" outside values/.
//  3. Runs aapt once over app + library res (app first, then the AARs in pom order: earlier wins)
//     -> target/android/resources.ap_, R.txt, and R.java for the app package (and extraPackages).
//  4. Writes an R class for every library package from that library's own R.txt with the final ids.
//     Styleable arrays keep the framework ids from the library's R.txt, so attrs aapt 10 could not
//     see (android:lStar) are still in the arrays; arrays are sorted by id like aapt does.
//     Compiles all R classes into target/classes (in-process javac).
//     Fails when a type declared under sources= has the name of an extracted library class.
//  5. Writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
// Only aapt is native; everything else is plain Java, so it runs the same on x86-64 and arm64.

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Every static field is filled during one run of main and read by the helpers below; knownAttrs
 * and macros must be loaded before any res file is rewritten.
 */
public class AndroidPrep {
  /**
   * Holds the key=value arguments. It is a TreeMap so that its string form, which fingerprint puts
   * into the stamp, lists keys in a fixed order.
   */
  static final Map<String, String> opt = new TreeMap<>();
  /**
   * Holds the attr names that the framework apk defines. rewrite drops each android: declaration,
   * item or XML attribute whose name is not in this set.
   */
  static final Set<String> knownAttrs = new HashSet<>();
  /**
   * Maps each macro name to its trimmed body, taken from every res dir. When two dirs define the
   * same name, the one collected later replaces the earlier, and the app's res is collected first.
   */
  static final Map<String, String> macros = new HashMap<>();
  /**
   * Counts each dropped item, either a -vNN dir or an android: name. Being a TreeMap, it prints
   * sorted in the closing summary.
   */
  static final Map<String, Integer> stripped = new TreeMap<>();
  /**
   * Holds "package type name" lines for library symbols that the final R.txt lacks. Those fields
   * are written with the value 0.
   */
  static final List<String> missingSymbols = new ArrayList<>();
  /**
   * Holds the path of every file unjarred into a classes dir, except text appended to an existing
   * service file. It is saved as extracted.txt so the next run can delete these files and check
   * for clashes.
   */
  static final List<String> extracted = new ArrayList<>();
  /**
   * The highest -vNN qualifier that is kept (29 unless maxApi is given).
   */
  static int maxApi;

  public static void main(String[] args) throws Exception {
    // Each argument is split at its first '=', so a value may itself contain '='. A repeated key
    // keeps its last value, and an argument with no '=' makes substring throw.
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(opt.get("work"));
    Path classes = Paths.get(opt.get("classes")), testClasses = Paths.get(opt.get("testClasses"));
    Path manifest = Paths.get(opt.get("manifest")), appRes = Paths.get(opt.get("res")), appAssets = Paths.get(opt.get("assets"));
    String aapt = opt.getOrDefault("aapt", "aapt"), framework = opt.get("framework");
    maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "29"));

    // The test list also contains the main AARs. The test-only set is what remains after every
    // main path is removed from it.
    List<Path> mainAars = readList(opt.get("mainAars")), allAars = readList(opt.get("testAars"));
    List<Path> testOnly = new ArrayList<>(allAars);
    testOnly.removeAll(mainAars);

    // Up to date: same AARs, same app manifest/res/assets, same options and tool -> nothing to do.
    String stamp = fingerprint(mainAars, testOnly, List.of(manifest, appRes, appAssets, Paths.get(opt.get("self"))));
    Path stampFile = work.resolve("stamp.txt"), extractedList = work.resolve("extracted.txt");
    // Work is skipped only when the stamp text matches exactly and both the first and last
    // extracted files still exist. The clash check still runs, because app sources are not part of
    // the stamp.
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && stillThere(extractedList)) {
      System.out.println("[android-prep] up to date");
      checkClashes(Files.readAllLines(extractedList), classes);
      return;
    }
    if (Files.exists(extractedList))  // classes of a previous AAR set: remove them before extracting again
      for (String f : Files.readAllLines(extractedList)) Files.deleteIfExists(Paths.get(f));
    // Wiping work removes the old aar, res and r-src trees along with stamp.txt. A failure later
    // in the run therefore leaves no stamp, and the next run starts over.
    deleteTree(work);
    Files.createDirectories(work);

    // 1. extract
    Path assets = work.resolve("assets");
    Files.createDirectories(assets);
    List<Lib> libs = new ArrayList<>();
    int n = 0;
    // Each AAR gets a dir named after its 1-based position in the list and its file name, so a.aar
    // as the second entry goes to 002-a. The numbering keeps AARs with the same file name apart.
    for (Path aar : mainAars) libs.add(extract(aar, work.resolve("aar").resolve(String.format("%03d-%s", ++n, base(aar))), classes, assets));
    // Test-only AARs continue the count and unpack classes into the test classes dir. They get no
    // assets and yield no Lib, so their res never reaches aapt.
    for (Path aar : testOnly) extract(aar, work.resolve("aar").resolve(String.format("%03d-%s", ++n, base(aar))), testClasses, null);
    // App assets are copied after the libraries' assets, so an app file replaces a library file at
    // the same relative path.
    if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);
    // The list is saved before the clash check. If that check throws, the next run can still
    // delete these files.
    Files.write(extractedList, extracted);
    checkClashes(extracted, classes);

    // 2. filter res
    loadKnownAttrs(aapt, framework);
    List<Path> resDirs = new ArrayList<>();
    resDirs.add(appRes);
    for (Lib l : libs) resDirs.add(l.dir.resolve("res"));
    // Every macro is collected before any dir is filtered, so a reference in one dir can use a
    // macro defined in another.
    for (Path r : resDirs) collectMacros(r);
    List<String> sArgs = new ArrayList<>();
    int idx = 0;
    for (Path r : resDirs) {
      // Output dirs are numbered by position (000 for the app), following the -S order. A dir that
      // yields no files gets no -S.
      Path out = work.resolve("res").resolve(String.format("%03d", idx++));
      if (filterRes(r, out)) { sArgs.add("-S"); sArgs.add(out.toString()); }
    }

    // 3. aapt
    String appPackage = packageOf(manifest);
    Path rSrc = work.resolve("r-src");
    Files.createDirectories(rSrc);
    // --output-text-symbols points at work, which is where the R.txt read in step 4 comes from. -J
    // puts aapt's own R.java files under rSrc, where javac picks them up below.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework, "-A", assets.toString(), "-J", rSrc.toString(),
        "--output-text-symbols", work.toString(), "-F", work.resolve("resources.ap_").toString()));
    String extra = opt.getOrDefault("extraPackages", "");
    if (!extra.isBlank()) { cmd.add("--extra-packages"); cmd.add(extra); }
    cmd.addAll(sArgs);
    run(cmd);

    // 4. R classes
    Symbols fin = Symbols.read(work.resolve("R.txt"));
    Set<String> done = new HashSet<>(Set.of(appPackage));
    // These packages already got an R.java from aapt, so no second R is written for them. The
    // extra value is split at ':' to list them.
    done.addAll(Arrays.asList(extra.split(":")));
    Map<String, Symbols> byPackage = new LinkedHashMap<>();  // AARs that share a package get one R with all their symbols
    for (Lib l : libs) {
      Path rtxt = l.dir.resolve("R.txt");
      // An AAR is skipped when its manifest has no package, when its package is already done, or
      // when its R.txt is missing or empty.
      if (l.pkg == null || done.contains(l.pkg) || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      Symbols s = Symbols.read(rtxt), prev = byPackage.get(l.pkg);
      // AARs sharing a package are merged into one Symbols, so the single R for that package
      // covers all of their names.
      if (prev != null) s.addAll(prev);
      byPackage.put(l.pkg, s);
    }
    for (var e : byPackage.entrySet()) writeLibraryR(e.getKey(), e.getValue(), fin, rSrc);
    int libR = byPackage.size();
    Files.write(work.resolve("missing-symbols.txt"), missingSymbols);
    List<File> rFiles;
    // All of these are compiled together: aapt's R.java for the app and extra packages, plus each
    // library R.
    try (Stream<Path> s = Files.walk(rSrc)) { rFiles = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList()); }
    // ToolProvider returns null when the running Java has no compiler, so this step needs a JDK.
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      List<String> jopts = List.of("-d", classes.toString(), "--release", "11", "-nowarn", "-g:none", "-encoding", "UTF-8", "-implicit:none");
      if (!javac.getTask(null, fm, null, jopts, null, fm.getJavaFileObjectsFromFiles(rFiles)).call())
        throw new RuntimeException("javac failed on the generated R classes in " + rSrc);
    }

    // 5. Robolectric: where the merged manifest, resources and assets are (read by its DefaultManifestFactory)
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
        + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
        + "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
        + "android_custom_package=" + appPackage + "\n");

    // The stamp is written last, so any exception above leaves it unwritten and the next run
    // redoes everything.
    Files.writeString(stampFile, stamp);
    // sArgs holds two entries per dir ("-S" and the path), hence the division by 2.
    System.out.printf("[android-prep] %d AARs (%d test-only), %d res dirs to aapt, %d macros inlined, dropped %s,"
            + " R for %s + %d libraries (%d library symbols not in the final table: %s), %.1fs%n",
        mainAars.size() + testOnly.size(), testOnly.size(), sArgs.size() / 2, macros.size(), stripped, appPackage, libR,
        missingSymbols.size(), work.resolve("missing-symbols.txt"), (System.currentTimeMillis() - t0) / 1000.0);
  }

  // ---------------------------------------------------------------- AAR extraction

  record Lib(Path dir, String pkg) {}

  /**
   * Unpacks one AAR. Jar classes go into classesOut; res/, the manifest and R.txt go under dir;
   * assets go into assetsOut only when it is not null. The returned Lib's package is null when the
   * AAR has no manifest.
   */
  static Lib extract(Path aar, Path dir, Path classesOut, Path assetsOut) throws IOException {
    Files.createDirectories(dir);
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String name = e.getName();
        if (e.isDirectory()) continue;
        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
          // The nested jar is read as a stream straight from the AAR, with no temporary file.
          try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) { unjar(in, classesOut); }
        } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml") || name.equals("R.txt")
            || (assetsOut != null && name.startsWith("assets/"))) {
          // substring(7) strips "assets/". An assets entry only reaches this point when assetsOut
          // is set, because of the condition above.
          Path out = name.startsWith("assets/") ? assetsOut.resolve(name.substring(7)) : dir.resolve(name);
          Files.createDirectories(out.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
    }
    Path m = dir.resolve("AndroidManifest.xml");
    return new Lib(dir, Files.exists(m) ? packageOf(m) : null);
  }

  static void unjar(ZipInputStream in, Path out) throws IOException {
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      String n = e.getName();
      // Skips directories, the jar manifest, module-info classes, and signature files directly
      // under META-INF. As a result, only classes and other resources land in the shared dir.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
          || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
      Path p = out.resolve(n);
      Files.createDirectories(p.getParent());
      if (n.startsWith("META-INF/services/") && Files.exists(p)) {  // several AARs may register services
        // A later service file is appended after a newline and not added to extracted. The entry
        // for the first copy covers the whole file.
        Files.write(p, ("\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
      } else {
        // Any other entry at the same path overwrites the earlier one, so the jar unpacked last
        // wins.
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
        extracted.add(p.toString());
      }
    }
  }

  /** Library classes share target/classes with the app: an app type of the same name would overwrite one unseen. */
  static void checkClashes(List<String> libraryFiles, Path classes) throws IOException {
    Set<String> lib = new HashSet<>(libraryFiles);
    Pattern pkg = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
    // Matches a type at the start of a line after lowercase modifiers; for example, "internal data
    // class Foo" yields Foo. Indented (nested) declarations do not match.
    Pattern type = Pattern.compile("^(?:[a-z]+\\s+)*(?:class|interface|object|enum|@interface)\\s+(\\w+)", Pattern.MULTILINE);
    List<String> clashes = new ArrayList<>();
    // sources holds roots separated by the path separator. Blank or absent roots are skipped.
    for (String root : opt.getOrDefault("sources", "").split(File.pathSeparator)) {
      if (root.isBlank() || !Files.isDirectory(Paths.get(root))) continue;
      try (Stream<Path> s = Files.walk(Paths.get(root))) {
        for (Path f : s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).collect(Collectors.toList())) {
          String src = Files.readString(f);
          Matcher pm = pkg.matcher(src), tm = type.matcher(src);
          // The path is built from the first package line. For example, package a.b with class C
          // checks classes/a/b/C.class, and a file with no package checks the classes root.
          String dir = pm.find() ? pm.group(1).replace('.', '/') + "/" : "";
          while (tm.find())
            if (lib.contains(classes.resolve(dir + tm.group(1) + ".class").toString())) clashes.add(f + ": " + dir + tm.group(1));
        }
      }
    }
    if (!clashes.isEmpty()) throw new RuntimeException("app types that would overwrite library classes:\n" + String.join("\n", clashes));
  }

  // ---------------------------------------------------------------- res rewriting for aapt 10

  static void loadKnownAttrs(String aapt, String framework) throws Exception {
    // All output is read before waitFor. A non-zero exit or an empty set fails the build, since an
    // empty set would make rewrite drop every android: attribute.
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    Pattern attr = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+):");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) { Matcher m = attr.matcher(line); if (m.find()) knownAttrs.add(m.group(1)); }
    }
    if (p.waitFor() != 0 || knownAttrs.isEmpty()) throw new RuntimeException("aapt dump resources " + framework + " failed");
  }

  /**
   * -vNN must be a whole qualifier, followed by '-' or the end of the name; drawable-night-v31
   * gives 31, for example.
   */
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");
  /**
   * The body is matched non-greedily with DOTALL, so a multi-line body ends at its own </macro>.
   * Trailing whitespace is part of the match, so removing a macro leaves no gap.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  /**
   * Matches both the self-closing form and the empty-element form.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Matches a number with % or %p, such as 50% or -12.5%p.
   */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  /**
   * Matches an attr element with android:name anywhere among its attributes, either self-closing
   * or running to the first </attr>.
   */
  static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr\\s[^>]*name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
  /**
   * Leading whitespace is part of the match, so a removed style item leaves no blank line.
   */
  static final Pattern ANDROID_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");

  static void collectMacros(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      // Only files in values* dirs are read, including -vNN dirs that filterRes later drops.
      for (Path f : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  /** Copies res into out with the aapt-10 rewrites; false if nothing was copied. */
  static boolean filterRes(Path res, Path out) throws IOException {
    if (!Files.isDirectory(res)) return false;
    boolean any = false;
    // Only one level is walked: each qualifier dir, then its files. Plain files lying directly in
    // res are ignored.
    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
      for (Path d : dirs) {
        if (!Files.isDirectory(d)) continue;
        String dn = d.getFileName().toString();
        Matcher v = VERSION_QUALIFIER.matcher(dn);
        // With maxApi 29, for example, layout-v30 is skipped and counted as "dir -v30", while
        // values-v29 is kept.
        if (v.find() && Integer.parseInt(v.group(1)) > maxApi) { count("dir -v" + v.group(1)); continue; }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(d)) {
          for (Path f : files) {
            Path o = out.resolve(dn).resolve(f.getFileName().toString());
            Files.createDirectories(o.getParent());
            // Non-XML files are copied unchanged. Any copied file makes the result true.
            if (f.toString().endsWith(".xml")) Files.writeString(o, rewrite(Files.readString(f), dn.startsWith("values")));
            else Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
            any = true;
          }
        }
      }
    }
    return any;
  }

  static String rewrite(String xml, boolean values) {
    if (values) {
      // Macro definitions are removed here because their bodies are inlined at each reference
      // below.
      xml = MACRO.matcher(xml).replaceAll("");
      // <id name="x"/> becomes <item type="id" name="x"/>.
      xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
      // <dimen name="h">50%</dimen> becomes <item type="dimen" format="fraction"
      // name="h">50%</item>.
      xml = FRACTION_DIMEN.matcher(xml).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
      xml = replace(ANDROID_ATTR_DECL, xml, m -> {
        // An unknown android: attr declaration is removed entirely, while a known one keeps
        // everything except its format.
        if (!knownAttrs.contains(m.group(1))) { count("android:" + m.group(1)); return ""; }
        return m.group().replaceFirst("\\s+format=\"[^\"]*\"", "");  // aapt 10: "has already been defined"
      });
      xml = replace(ANDROID_ITEM, xml, m -> keepIfKnown(m));
    } else {
      // Only references inside double quotes change, e.g. android:layout_below="@id/x" becomes
      // "@+id/x".
      xml = xml.replace("\"@id/", "\"@+id/");  // aapt 10 wants ids declared before use
    }
    // Runs on every file, values or not, removing each android:name="..." XML attribute whose name
    // the framework lacks.
    xml = replace(ANDROID_XML_ATTR, xml, m -> keepIfKnown(m));
    // Up to ten passes expand macros whose bodies reference other macros. Text still holding
    // @macro/ after ten passes stays as it is, and an unknown name throws.
    for (int i = 0; i < 10 && xml.contains("@macro/"); i++)
      xml = replace(MACRO_REF, xml, m -> {
        String v = macros.get(m.group(1));
        if (v == null) throw new RuntimeException("undefined " + m.group());
        return v;
      });
    return xml;
  }

  /**
   * Returns the whole match when group 1 is a framework attr. Otherwise it counts the name and
   * returns empty, which deletes the match.
   */
  static String keepIfKnown(Matcher m) {
    if (knownAttrs.contains(m.group(1))) return m.group();
    count("android:" + m.group(1));
    return "";
  }

  /**
   * Works like replaceAll with a function. quoteReplacement stops $ and \ in the returned text
   * from being read as group references.
   */
  static String replace(Pattern p, String s, Function<Matcher, String> f) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  static void count(String what) { stripped.merge(what, 1, Integer::sum); }

  // ---------------------------------------------------------------- R classes

  /** An R.txt: "int type name value" lines and "int[] styleable name { ... }" lines followed by their children. */
  static class Symbols {
    final Map<String, Map<String, String>> ints = new TreeMap<>();            // type -> name -> value
    final Map<String, List<String>> styleables = new LinkedHashMap<>();       // styleable -> values as in file
    final Map<String, Map<String, Integer>> children = new LinkedHashMap<>(); // styleable -> child -> index

    /**
     * Merges o into this Symbols. For ints, o's values replace those with equal names; for
     * styleables and children, this object's entries win. Only int names matter, because
     * writeLibraryR takes the values from the final table.
     */
    void addAll(Symbols o) {
      o.ints.forEach((t, m) -> ints.computeIfAbsent(t, k -> new TreeMap<>()).putAll(m));
      o.styleables.forEach(styleables::putIfAbsent);
      o.children.forEach(children::putIfAbsent);
    }

    static Symbols read(Path f) throws IOException {
      Symbols s = new Symbols();
      String current = null;
      for (String line : Files.readAllLines(f)) {
        if (line.isBlank()) continue;
        // For "int[] styleable Name { 0x01, 0x7f }", the name runs up to the first space and the
        // body between the braces is split at commas; "{ }" gives an empty list.
        if (line.startsWith("int[] styleable ")) {
          String rest = line.substring("int[] styleable ".length());
          current = rest.substring(0, rest.indexOf(' '));
          String body = rest.substring(rest.indexOf('{') + 1, rest.lastIndexOf('}')).trim();
          s.styleables.put(current, body.isEmpty() ? List.of() : Arrays.stream(body.split(",")).map(String::trim).collect(Collectors.toList()));
          continue;
        }
        String[] t = line.split(" ");
        // "int attr x 0x7f040001" is stored under attr → x.
        if (!t[1].equals("styleable")) { s.ints.computeIfAbsent(t[1], k -> new TreeMap<>()).put(t[2], t[3]); continue; }
        // A child line first tries the current styleable, then the longest declared name followed
        // by '_' that prefixes it. If current were Foo, then Foo_Bar_c would go to Foo_Bar only
        // when Foo itself is not a prefix. A child that matches no styleable is dropped.
        String parent = current != null && t[2].startsWith(current + "_") ? current : null;
        if (parent == null)
          for (String st : s.styleables.keySet())
            if (t[2].startsWith(st + "_") && (parent == null || st.length() > parent.length())) parent = st;
        if (parent != null)
          s.children.computeIfAbsent(parent, k -> new LinkedHashMap<>()).put(t[2].substring(parent.length() + 1), Integer.parseInt(t[3]));
      }
      return s;
    }
  }

  /**
   * Builds the R.java for pkg. Int values come from the final table by type and name, and
   * styleable arrays are rebuilt with final attr ids.
   */
  static void writeLibraryR(String pkg, Symbols lib, Symbols fin, Path rSrc) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    for (var t : lib.ints.entrySet()) {
      StringBuilder tb = types.computeIfAbsent(t.getKey(), k -> new StringBuilder());
      for (String name : t.getValue().keySet()) {
        String v = fin.ints.getOrDefault(t.getKey(), Map.of()).get(name);
        if (v == null) { missingSymbols.add(pkg + " " + t.getKey() + " " + name); v = "0"; }
        tb.append("    public static final int ").append(name).append(" = ").append(v).append(";\n");
      }
    }
    Map<String, String> finAttrs = fin.ints.getOrDefault("attr", Map.of());
    StringBuilder st = types.computeIfAbsent("styleable", k -> new StringBuilder());
    for (var e : lib.styleables.entrySet()) {
      String name = e.getKey();
      // Children keep their order from R.txt, and their indices are reassigned after sorting.
      List<String> kids = new ArrayList<>(lib.children.getOrDefault(name, Map.of()).keySet());
      List<long[]> ids = new ArrayList<>();  // {id, position in kids}
      for (int i = 0; i < kids.size(); i++) {
        String k = kids.get(i);
        long id;
        if (k.startsWith("android_")) {  // framework attr: its id is already in the library's R.txt
          // The child's old index selects its entry in the library's own array. Long.decode reads
          // the 0x form.
          id = Long.decode(e.getValue().get(lib.children.get(name).get(k)));
        } else {
          String v = finAttrs.get(k);
          if (v == null) missingSymbols.add(pkg + " styleable " + name + "_" + k);
          // An attr missing from the final table gets id 0, which sorts before all others.
          id = v == null ? 0 : Long.decode(v);
        }
        ids.add(new long[] {id, i});
      }
      // Sorting by id also renumbers the index constants. For example, kids [b, android_a] with
      // ids 0x7f040002 and 0x01010003 give {0x01010003, 0x7f040002}, Name_android_a = 0 and Name_b
      // = 1.
      ids.sort(Comparator.comparingLong(a -> a[0]));
      st.append("    public static final int[] ").append(name).append(" = {")
          .append(ids.stream().map(a -> String.format("0x%08x", a[0])).collect(Collectors.joining(", "))).append("};\n");
      for (int i = 0; i < ids.size(); i++)
        st.append("    public static final int ").append(name).append('_').append(kids.get((int) ids.get(i)[1])).append(" = ").append(i).append(";\n");
    }
    // Nested classes follow TreeMap order by type. An empty builder, such as styleable for a
    // library without styleables, gets no class.
    StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
    for (var t : types.entrySet())
      if (t.getValue().length() > 0)
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
            .append("() {}\n").append(t.getValue()).append("  }\n");
    Path f = rSrc.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.append("}\n").toString());
  }

  // ---------------------------------------------------------------- helpers

  static String packageOf(Path manifest) throws IOException {
    // Reads the package attribute of the first <manifest tag, which may span lines. The result is
    // null when there is none.
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static List<Path> readList(String file) throws IOException {
    // The file holds one list separated by the path separator. Only .aar entries are kept, and an
    // empty file gives an empty list.
    String s = Files.readString(Paths.get(file)).trim();
    return s.isEmpty() ? new ArrayList<>()
        : Arrays.stream(s.split(File.pathSeparator)).filter(x -> x.endsWith(".aar")).map(Paths::get).collect(Collectors.toList());
  }

  /** The extracted classes are still in place (target/classes was not wiped on its own). */
  static boolean stillThere(Path extractedList) throws IOException {
    if (!Files.exists(extractedList)) return false;
    List<String> files = Files.readAllLines(extractedList);
    // Only the first and last listed files are checked. An empty list counts as in place.
    return files.isEmpty() || (Files.exists(Paths.get(files.get(0))) && Files.exists(Paths.get(files.get(files.size() - 1))));
  }

  /**
   * Drops the last four characters, ".aar", which readList guarantees are there.
   */
  static String base(Path aar) { String n = aar.getFileName().toString(); return n.substring(0, n.length() - 4); }

  static String fingerprint(List<Path> main, List<Path> test, List<Path> inputs) throws IOException {
    // The stamp text is the two AAR lists, all options, and then each regular file's path, size
    // and modified time under each input in sorted order. An input that does not exist adds
    // nothing.
    StringBuilder sb = new StringBuilder(main + "\n" + test + "\n" + opt + "\n");
    for (Path in : inputs) {
      if (!Files.exists(in)) continue;
      try (Stream<Path> s = Files.walk(in)) {
        for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
          sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f)).append('\n');
      }
    }
    return sb.toString();
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // The whole output is read before waitFor so that a full pipe cannot stall the child process.
    // The output is printed only on failure or when verbose=true.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) {
      System.err.println(out);
      throw new RuntimeException(cmd.get(0) + " " + cmd.get(1) + " failed with exit code " + p.exitValue());
    }
    if (Boolean.parseBoolean(opt.getOrDefault("verbose", "false"))) System.out.println(out);
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        // Each file keeps its relative path and replaces any file already at that path in the
        // target.
        Path o = to.resolve(from.relativize(f).toString());
        Files.createDirectories(o.getParent());
        Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Files are deleted as they are visited, and each dir after its contents, so the root goes
    // last.
    Files.walkFileTree(p, new SimpleFileVisitor<>() {
      @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
      @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException { Files.delete(d); return FileVisitResult.CONTINUE; }
    });
  }
}
