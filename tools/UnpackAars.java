/*
 * Main gathers aapt arguments while it walks the archives: each main AAR is unzipped beside itself
 * and its jars are extracted, and any AAR holding resources adds an -S folder and, through its
 * manifest, a package name for --extra-packages. Test-only AARs are unpacked after that, and aapt
 * runs once at the end. list and aars give sorted folder contents, while unpack and unzip do the
 * extraction.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
 * maven-dependency-plugin copied to target/aar/{main,test}, puts their classes into
 * target/classes (main) or target/test-classes (test only), and runs Debian's aapt once over the
 * app's and the AARs' resources to make R.java and the resource package target/app.ap_.
 * Arguments: the project's folder and its build folder.
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path aars = target.resolve("aar");
        // -f overwrites outputs, -m puts R.java in package folders under -J, and
        // --auto-add-overlay lets later -S folders add new resources instead of only overriding
        // the app's own.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // File names of the main AARs, so the test pass can skip archives already unpacked into
        // classes.
        Set<String> main = new HashSet<>();
        for (Path aar : aars(aars.resolve("main"))) {
            main.add(aar.getFileName().toString());
            Path dir = unpack(aar, target.resolve("classes"));
            Path res = dir.resolve("res");
            // True only if some subfolder of res is non-empty; for example, res/values holding one
            // file counts, but an empty res/values does not.
            boolean hasRes = Files.isDirectory(res) && list(res).stream().anyMatch(d -> !list(d).isEmpty());
            if (hasRes) {
                command.addAll(List.of("-S", res.toString()));
            }
            Path rTxt = dir.resolve("R.txt");
            // A library with a non-empty R.txt but no resources still gets its package listed, so
            // aapt writes an R class for it too.
            if (hasRes || (Files.exists(rTxt) && Files.size(rTxt) > 0)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // A manifest without a package attribute adds nothing; a missing manifest makes
                // readString throw.
                if (m.find()) packages.add(m.group(1));
            }
        }
        for (Path aar : aars(aars.resolve("test"))) {
            if (!main.contains(aar.getFileName().toString())) unpack(aar, target.resolve("test-classes"));
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            command.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // Packages are joined with colons, for example "a.b" and "c.d" give "a.b:c.d".
        command.addAll(List.of("--extra-packages", String.join(":", packages),
                "-J", r.toString(), "-F", target.resolve("app.ap_").toString()));
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits.
        int code = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (code != 0) throw new IllegalStateException("aapt failed: " + code);
    }

    static List<Path> list(Path dir) {
        // A missing folder, or a path that is a file, gives an empty list, so an absent aar/test
        // or libs folder is fine.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes the order of the -S overlays and of any overwrites during unzipping.
            return s.sorted().collect(Collectors.toList());
        } catch (IOException e) {
            // Wrapped as unchecked so list can be called inside the stream lambda in main.
            throw new UncheckedIOException(e);
        }
    }

    static List<Path> aars(Path dir) {
        return list(dir).stream().filter(p -> p.toString().endsWith(".aar")).collect(Collectors.toList());
    }

    /** Unzips the AAR beside itself, then its classes.jar and libs/*.jar into classes. */
    static Path unpack(Path aar, Path classes) throws IOException {
        // The folder is the archive name without ".aar", for example foo-1.0.aar unpacks into
        // foo-1.0 beside it.
        Path dir = aar.resolveSibling(aar.getFileName().toString().replace(".aar", ""));
        unzip(aar, dir);
        List<Path> jars = new ArrayList<>(list(dir.resolve("libs")));
        // classes.jar goes last, so its classes overwrite same-named ones from the libs jars.
        jars.add(dir.resolve("classes.jar"));
        for (Path jar : jars) {
            // Non-jar files in libs are skipped, and so is an AAR that has no classes.jar.
            if (jar.toString().endsWith(".jar") && Files.exists(jar)) unzip(jar, classes);
        }
        return dir;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Directory entries are skipped because parents are created on demand, and
                // META-INF entries are never copied.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes; later entries with the same path replace
                // earlier ones.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
