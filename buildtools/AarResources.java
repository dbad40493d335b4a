/*
 * Unpacks the AARs under target/aars/all in sorted order, merging each one's classes.jar into a
 * class-output folder, and builds a single aapt command from the app's resources plus the
 * resources of main AARs. An AAR counts as main when a file with the same name exists in
 * aars/main. Only main AARs get their values files patched, their res folder added as -S and their
 * manifest package listed. aapt runs once at the end, so every folder and package must be gathered
 * before it starts.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by exec-maven-plugin in generate-sources: unpacks the AARs that
 * maven-dependency-plugin copied to target/aars, puts their classes on the class path
 * (target/classes, or target/test-classes for test-only AARs) and runs aapt over the app's
 * resources and the AARs' resources, giving R classes and target/resources.ap_ for Robolectric.
 * Arguments: the project folder and the framework-res.apk to link against.
 */
public final class AarResources {
    /**
     * Captures the first package="..." value of an unpacked AAR manifest, later given to
     * --extra-packages.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Matches only the self-closing id form, with whitespace allowed before the slash; group 1 is
     * the name reused in the replacement.
     */
    private static final Pattern BARE_ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");

    public static void main(String[] args) throws Exception {
        // args[0] is the project folder and args[1] the framework APK passed to -I.
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path mainAars = target.resolve("aars/main");
        // The app's res comes first among the -S folders, and aapt gives earlier folders
        // precedence, so app resources override same-named AAR ones. --auto-add-overlay lets the
        // later folders add resources the app lacks; -m writes R sources into package folders
        // under -J.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // Created first so the -J folder exists before aapt writes into it.
        Files.createDirectories(target.resolve("generated-sources/r"));
        try (Stream<Path> all = Files.list(target.resolve("aars/all"))) {
            // Sorting fixes the order of the -S folders and packages, and which jar's file wins
            // when two jars share a path.
            for (Path aar : all.sorted().toList()) {
                boolean main = Files.exists(mainAars.resolve(aar.getFileName()));
                // Example: foo-1.0.aar unpacks to target/aar/foo-1.0.
                Path dir = target.resolve("aar/" + aar.getFileName().toString().replace(".aar", ""));
                unzip(Files.newInputStream(aar), dir);
                // Classes of test-only AARs go to test-classes so they stay off the main class
                // path.
                Path classes = target.resolve(main ? "classes" : "test-classes");
                if (Files.exists(dir.resolve("classes.jar"))) {
                    unzip(Files.newInputStream(dir.resolve("classes.jar")), classes);
                }
                Path res = dir.resolve("res");
                // Test-only AARs never reach aapt, so they get no linked resources and no R class.
                if (main && Files.isDirectory(res)) {
                    rewriteBareIds(res);
                    command.add("-S");
                    command.add(res.toString());
                    // If no package attribute is found, the folder is still linked but no extra R
                    // package is listed.
                    Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) {
                        packages.add(m.group(1));
                    }
                }
            }
        }
        command.add("--extra-packages");
        // Colon-joined, e.g. a:b, so aapt also writes an R class for each AAR package with the
        // same ids.
        command.add(String.join(":", packages));
        // inheritIO shows aapt's output in the build log; a non-zero exit fails the build and
        // reports the full command.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }
    }

    /** aapt v1 rejects {@code <id name="x"/>} in values files; it reads the item form. */
    private static void rewriteBareIds(Path res) throws IOException {
        // Edits only .xml files whose parent folder name starts with values, such as values-v21,
        // and writes a file only when its text changed. Example: <id name="title"/> becomes <item
        // type="id" name="title"/>.
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).toList()) {
                String text = Files.readString(file, StandardCharsets.UTF_8);
                String fixed = BARE_ID.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                if (!fixed.equals(text)) {
                    Files.writeString(file, fixed, StandardCharsets.UTF_8);
                }
            }
        }
    }

    private static void unzip(InputStream in, Path dir) throws IOException {
        // Closing the ZipInputStream also closes the stream passed in.
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(entry.getName()).normalize();
                // Directory entries are skipped because parent folders are created from each
                // file's path.
                if (entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // The copy reads only to the end of the current entry, and REPLACE_EXISTING lets
                // reruns, or several jars unpacked into one folder, overwrite earlier files.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
