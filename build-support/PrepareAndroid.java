import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by antrun before compiling: puts every AAR's classes.jar (and libs/*.jar) into
 * the class output folder, extracts each AAR's res/ folder, and runs Debian's aapt over the app's
 * manifest and resources plus the AARs' resources, so that R exists for the app, for each extra
 * package named, and for each AAR's own package; src/main/assets goes into the package too.
 * Arguments: aarDir classesDir workDir manifest resDir rOut apOut frameworkApk extraPackages(colon-separated)
 */
public class PrepareAndroid {
    public static void main(String[] a) throws Exception {
        File aarDir = new File(a[0]), classes = new File(a[1]), work = new File(a[2]);
        classes.mkdirs();
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", a[3], "-S", a[4]));
        StringBuilder extra = new StringBuilder(a[8]);
        File[] aars = aarDir.listFiles((d, n) -> n.endsWith(".aar"));
        Arrays.sort(aars == null ? new File[0] : aars);
        for (File aar : aars == null ? new File[0] : aars) {
            File res = new File(work, aar.getName().replace(".aar", "") + "/res");
            boolean hasRes = false;
            String pkg = null;
            try (ZipFile z = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
                            for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                                if (c.isDirectory() || !c.getName().endsWith(".class")) continue;
                                File out = new File(classes, c.getName());
                                out.getParentFile().mkdirs();
                                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    } else if (n.startsWith("res/")) {
                        File out = new File(res.getParentFile(), n);
                        out.getParentFile().mkdirs();
                        try (InputStream in = z.getInputStream(e)) {
                            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        hasRes = true;
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(z.getInputStream(e).readAllBytes(), "UTF-8");
                        Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        if (mm.find()) pkg = mm.group(1);
                    }
                }
            }
            if (hasRes) {
                cmd.add("-S");
                cmd.add(res.getPath());
            }
            if (pkg != null) extra.append(':').append(pkg);
        }
        File assets = new File(new File(a[3]).getParentFile(), "assets");
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        new File(a[5]).mkdirs();
        cmd.addAll(List.of("-I", a[7], "-J", a[5], "-F", a[6], "--extra-packages", extra.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }
}
