import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Lays out the source tree that the compilers read: target/src holds a link to every file of src/main/java
 * and of each stubs/NAME folder, except the files that tools/excluded.txt lists (one path a line, then its reason).
 * Run by exec-maven-plugin as {@code java tools/Sources.java BASEDIR}.
 */
public class Sources {
    public static void main(String[] args) throws IOException {
        Path base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        Set<String> excluded = new HashSet<>();
        for (String line : Files.readAllLines(base.resolve("tools/excluded.txt"))) {
            String path = line.split("\\s+", 2)[0];
            if (!path.isEmpty() && !path.startsWith("#")) excluded.add(path);
        }
        Path out = base.resolve("target/src");
        if (Files.exists(out))
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted((a, b) -> b.compareTo(a)).toList()) Files.delete(p);
            }
        int linked = link(base, base.resolve("src/main/java"), out, excluded);
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs))
            try (Stream<Path> s = Files.list(stubs)) {
                for (Path lib : s.filter(Files::isDirectory).sorted().toList()) linked += link(base, lib, out, excluded);
            }
        System.out.printf("[Sources] %d files linked into target/src, %d left out (tools/excluded.txt)%n", linked, excluded.size());
    }

    static int link(Path base, Path root, Path out, Set<String> excluded) throws IOException {
        if (!Files.isDirectory(root)) return 0;
        int n = 0;
        try (Stream<Path> s = Files.walk(root)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).toList()) {
                if (excluded.contains(base.relativize(f).toString())) continue;
                Path dest = out.resolve(root.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                Files.createSymbolicLink(dest, f);
                n++;
            }
        }
        return n;
    }
}
