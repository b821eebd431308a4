/*
 * Stands in for DexFile under Robolectric, so a scan of the app's "dex" yields the fully qualified
 * names of every class file under the directories of the test class path. The constructor and
 * close do nothing, and entries walks each directory root recursively through collect.
 */
package host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Host stand-in: Robolectric has no dex files, so the app's "dex" lists the classes compiled into the
 * class path's directories (the SDK, the tests and the example game).
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        // getResources("") yields each class-path root. The protocol check skips jar roots, so
        // classes packed in jars are not listed.
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources("");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                File dir = new File(root.toURI());
                // The root length counts the trailing separator. For the root /x/classes, the file
                // /x/classes/a/B.class becomes "a.B".
                collect(dir, dir.getPath().length() + 1, names);
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static void collect(File file, int rootLength, List<String> names) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, which ends the recursion. Nested classes keep
        // their $, as in "a.B$1".
        if (children == null) {
            String path = file.getPath();
            if (path.endsWith(".class")) {
                // The 6 removed characters are ".class".
                names.add(path.substring(rootLength, path.length() - 6).replace(File.separatorChar, '.'));
            }
            return;
        }
        for (File child : children) {
            collect(child, rootLength, names);
        }
    }
}
