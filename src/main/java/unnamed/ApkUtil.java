/*
 * Lists the APK files the running app was installed from and scans the dex code inside them for
 * class names. findDexClasses calls getApkPaths, opens each path with DexFile and keeps every
 * entry that starts with any of the given prefixes. The result is a set, so a class found in more
 * than one APK appears once.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApkUtil {
    /**
     * The base APK comes first, then any split APKs. Throws if the package manager cannot find the
     * app's own package name.
     */
    public static List<String> getApkPaths(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> paths = new ArrayList<>();
        paths.add(appInfo.sourceDir);
        // splitSourceDirs is read only on API 21 and up, and it is null when the app has no
        // splits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] splitSourceDirs = appInfo.splitSourceDirs;
            if (splitSourceDirs != null) {
                paths.addAll(Arrays.asList(splitSourceDirs));
            }
        }
        return paths;
    }


    // Collects the names of classes in the app's dex files that start with one of the given prefixes
    public static Set<String> findDexClasses(Application application, String... prefixes) throws PackageManager.NameNotFoundException {
        Set<String> dexClasses = new HashSet<>();
        for (String path : getApkPaths(application)) {
            DexFile dexFile = null;
            try {
                dexFile = new DexFile(path);
                Enumeration<String> dexEntries = dexFile.entries();
                while (dexEntries.hasMoreElements()) {
                    String entry = dexEntries.nextElement();
                    // The break stops at the first matching prefix. With no prefixes given,
                    // nothing is collected.
                    for (String prefix : prefixes) {
                        if (entry.startsWith(prefix)) {
                            dexClasses.add(entry);
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                // A path that cannot be opened is logged and skipped, so the scan still returns
                // classes from the other APKs.
                e.printStackTrace();
            } finally {
                if (null != dexFile) {
                    try {
                        dexFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dexClasses;
    }
}
