/*
 * Walks the directory named by the first argument and rewrites each file ending in .class. ASM
 * reads the class, a ClassRemapper passes every internal class name through the prefix table, and
 * the result overwrites the file. Names that match no prefix pass through unchanged.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites class files built against the old Android support library to the AndroidX names, in
 * place: java Remap.java DIR. Used on the vlayout and sticky-headers AARs, which the registry only
 * serves for the support library.
 */
public class Remap {
    /**
     * Rows are tried top to bottom and the first match wins, so the ViewPager and PagerAdapter
     * rows must stay above the general v4 view row: android/support/v4/view/ViewPager$LayoutParams
     * becomes androidx/viewpager/widget/ViewPager$LayoutParams.
     */
    private static final String[][] PREFIXES = {
        {"android/support/v7/widget/", "androidx/recyclerview/widget/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/util/", "androidx/collection/"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] p : PREFIXES) {
                    if (name.startsWith(p[0])) {
                        return p[1] + name.substring(p[0].length());
                    }
                }
                return name;
            }
        };
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            // The stream is cast to an Iterable so the checked IOException from reading and
            // writing can leave main, which a lambda given to forEach could not throw.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
