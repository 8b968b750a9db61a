/*
 * Prepares the Android inputs for a plain JVM build. `main` clears earlier output and unpacks each
 * AAR from `target/aar` in sorted order. An AAR whose `classes.jar` references support types is
 * swapped for its Jetifier output before its classes are copied. Its resource XML is then patched
 * in place, its directory is queued for aapt, and its package is collected. Layout ids gathered
 * from all AARs into one shared set become a generated `ids.xml`. Test AARs only contribute
 * classes. A single aapt run over every resource directory comes last, so it sees all patches and
 * the ids file.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (maven-antrun-plugin, JDK single-file launch) before the compile:
 * unpacks the AARs that maven-dependency-plugin copied to target/aar (their classes into
 * target/classes, test-only ones from target/aar-test into target/test-classes), rewrites AARs
 * built on the old support library to AndroidX with Jetifier, makes the AARs' resources readable
 * for Debian's aapt v1, and runs aapt to write R.java (app and library packages) and
 * target/resources.ap_, the resource package Robolectric loads.
 * Arguments: the project directory and the framework-res.apk to link against.
 */
public class PrepareAndroid {

    /**
     * Matches an id element that is either self-closed or has an empty body; group 1 is the name,
     * reused when it is rewritten as an `item`.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * `(?s)` lets the lazy `.*?` span lines while still stopping at the first closing tag, so each
     * styleable block is matched on its own.
     */
    static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>");
    /**
     * Group 1 is the name attribute. The match ends at `/>` or at the first `</attr>`, covering
     * both the empty form and the form with enum or flag children.
     */
    static final Pattern ATTR = Pattern.compile("(?s)<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)");
    /**
     * Takes the leading whitespace along with the attribute, so removing it leaves no extra space
     * in the tag.
     */
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    /**
     * Only the first `package` attribute found in the manifest text is used.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        Path unpacked = target.resolve("aar-unpacked");
        // Removing the whole unpacked tree means resources or files of an AAR that is no longer
        // present are never passed to aapt again.
        deleteTree(unpacked);
        deleteTree(target.resolve("generated-sources/room"));

        // `resDirs` keeps the sorted AAR order. The `TreeSet`s drop packages and ids that several
        // AARs share and keep them sorted.
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Set<String> ids = new TreeSet<>();
        for (Path aar : list(target.resolve("aar"), ".aar")) {
            // Example: `foo-1.0.aar` unpacks into `aar-unpacked/foo-1.0`.
            Path dir = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            // The whole AAR is jetified, not only its classes, so both the classes and the
            // resources taken afterwards come from the rewritten archive.
            if (usesSupportLibrary(dir.resolve("classes.jar"))) {
                Path jetified = unpacked.resolve("jetified-" + aar.getFileName());
                jetify(aar, jetified);
                // Deleting before unzipping again keeps files that exist only in the original
                // archive from lingering beside the jetified ones.
                deleteTree(dir);
                unzip(jetified, dir);
            }
            // Classes are copied after the possible jetify step, so `target/classes` receives the
            // rewritten classes.
            copyClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // Rewrites the files in place and adds every id the non-values XML refers to into
                // the set shared across all AARs.
                fixResources(res, ids);
                resDirs.add(res.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // Only a library with a non-empty `R.txt` adds its manifest package to
            // `--extra-packages`. A manifest without a `package` attribute adds nothing.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        // Test AARs contribute classes only: they are not checked for support types, not patched,
        // and not given to aapt.
        for (Path aar : list(target.resolve("aar-test"), ".aar")) {
            Path dir = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            copyClasses(dir, target.resolve("test-classes"));
        }

        // aapt v1 does not resolve forward @id references inside the libraries' layouts.
        Path idsDir = unpacked.resolve("ids/values");
        // The ids file lives in its own resource root, `aar-unpacked/ids`, with a `values` folder
        // inside, so it can be passed to aapt as one more `-S` directory.
        Files.createDirectories(idsDir);
        StringBuilder idsXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each id becomes `<item type="id" name="..."/>`, written in the set's sorted order.
        for (String id : ids) idsXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsDir.resolve("ids.xml"), idsXml.append("</resources>\n"));

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // `-m` makes aapt create package directories under the `-J` output. `--auto-add-overlay`
        // lets later `-S` directories add resources that earlier ones lack. The app's own `res` is
        // the first `-S`, so it takes precedence over the libraries.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) cmd.addAll(List.of("-S", res));
        // With no library packages collected, `--extra-packages` receives an empty string. `-F`
        // writes the resource package to `target/resources.ap_`.
        cmd.addAll(List.of("-S", idsDir.getParent().toString(), "-A", base.resolve("src/main/assets").toString(),
                "-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        // `inheritIO` sends aapt's output to the build log. A non-zero exit throws so the build
        // stops.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * A missing directory yields an empty list, so absent `aar`, `aar-test` or `libs` folders are
     * allowed. Sorting fixes the processing order between runs.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().toList();
        }
    }

    /**
     * Reads the archive as a stream, one entry at a time. `Files.copy` consumes only the current
     * entry's bytes.
     */
    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // Skips entries whose normalized path falls outside `dest`, directory entries
                // (parents are created on demand), and `module-info.class`.
                if (!out.startsWith(dest) || e.isDirectory() || e.getName().endsWith("module-info.class")) continue;
                Files.createDirectories(out.getParent());
                // `REPLACE_EXISTING` lets a later jar overwrite a same-named file from an earlier
                // one in the shared classes directory.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The classes of an AAR are its classes.jar and any jars under libs/. */
    static void copyClasses(Path aarDir, Path classesDir) throws IOException {
        // Jars under `libs` are unzipped first and `classes.jar` last, so on a name clash the
        // class from `classes.jar` is the one kept.
        List<Path> jars = new ArrayList<>(list(aarDir.resolve("libs"), ".jar"));
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        for (Path jar : jars) unzip(jar, classesDir);
    }

    /** True when the jar's classes use support-library types that it does not define itself. */
    static boolean usesSupportLibrary(Path classesJar) throws IOException {
        // An AAR without `classes.jar` is never jetified.
        if (!Files.exists(classesJar)) return false;
        // This is the type-descriptor prefix under which references to support classes appear
        // inside class files.
        byte[] needle = "Landroid/support/".getBytes(StandardCharsets.US_ASCII);
        boolean uses = false;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(classesJar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Any entry under `android/support/` means the jar bundles those classes itself,
                // and `false` is returned at once even if earlier classes matched.
                if (e.getName().startsWith("android/support/")) return false;
                // `|=` keeps the result once it becomes true, but scanning continues so a later
                // `android/support/` entry can still veto it. Only `.class` entries are read.
                uses |= e.getName().endsWith(".class") && contains(in.readAllBytes(), needle);
            }
        }
        return uses;
    }

    /**
     * A plain byte-by-byte search. Example: a needle of 3 bytes in a haystack of 5 tries start
     * positions 0 to 2. A needle longer than the haystack skips the loop and returns false.
     */
    static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    static void jetify(Path in, Path out) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // Writes the converted archive to `out` using Jetifier's default mapping configuration.
        processor.transform2(Set.of(new FileMapping(in.toFile(), out.toFile())), true, false);
    }

    /** Rewrites what aapt v1 can't read, and gathers the ids the layouts refer to. */
    static void fixResources(Path res, Set<String> ids) throws IOException {
        // Walks every regular file under `res`; anything not ending in `.xml` is left alone.
        for (Path xml : filesUnder(res)) {
            if (!xml.toString().endsWith(".xml")) continue;
            String text = Files.readString(xml);
            String fixed = text;
            // Any directory whose name starts with `values`, qualified ones such as `values-v21`
            // included, gets the id and styleable rewrites. All other directories are only scanned
            // for id references and are never changed.
            if (xml.getParent().getFileName().toString().startsWith("values")) {
                // Example: `<id name="x"/>` becomes `<item type="id" name="x"/>`.
                fixed = ID_TAG.matcher(fixed).replaceAll("<item type=\"id\" name=\"$1\"/>");
                Matcher styleables = STYLEABLE.matcher(fixed);
                StringBuilder sb = new StringBuilder();
                while (styleables.find()) {
                    // `quoteReplacement` keeps `$` or `\` in the XML from being read as group
                    // references.
                    styleables.appendReplacement(sb, Matcher.quoteReplacement(dedupeAttrs(styleables.group())));
                }
                fixed = styleables.appendTail(sb).toString();
            } else {
                Matcher m = ID_REF.matcher(fixed);
                while (m.find()) ids.add(m.group(1));
            }
            // Only files whose text actually changed are written back.
            if (!fixed.equals(text)) Files.writeString(xml, fixed);
        }
    }

    /**
     * Keeps the first `attr` of each name in one styleable and replaces later ones with an empty
     * string. Attributes named `android:` lose their `format`. Example: `<attr name="a"
     * format="string"/><attr name="a"/>` becomes `<attr name="a" format="string"/>`, and `<attr
     * name="android:text" format="string"/>` becomes `<attr name="android:text"/>`. `seen` is per
     * call, so the same name in two styleables is kept in both.
     */
    static String dedupeAttrs(String styleable) {
        Set<String> seen = new TreeSet<>();
        Matcher attrs = ATTR.matcher(styleable);
        StringBuilder sb = new StringBuilder();
        while (attrs.find()) {
            String attr = !seen.add(attrs.group(1)) ? ""
                    : attrs.group(1).startsWith("android:") ? FORMAT.matcher(attrs.group()).replaceFirst("") : attrs.group();
            attrs.appendReplacement(sb, Matcher.quoteReplacement(attr));
        }
        return attrs.appendTail(sb).toString();
    }

    /**
     * The paths are collected into a list before the walk stream is closed.
     */
    static List<Path> filesUnder(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).toList();
        }
    }

    /**
     * Reverse path order puts children before their parents, so each directory is already empty
     * when it is deleted. A missing directory is a no-op.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
