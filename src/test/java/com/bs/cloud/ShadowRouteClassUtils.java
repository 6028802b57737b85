/*
 * Replaces ARouter's dex scan with a scan of the class path, so route classes are found in a
 * Robolectric run. getResources yields every class path root that holds the package's folder, and
 * each is listed by its protocol. A plain directory is listed directly, and a jar is walked entry
 * by entry. Both branches keep only the package's own class files and add them as dotted class
 * names to one set. The set is returned the way the real method returns it.
 */
package com.bs.cloud;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its generated route classes (com.alibaba.android.arouter.routes.*) by reading the
 * APK's dex files, which a Robolectric run has none of. This shadow does that scan on the class path
 * instead (folders and jars), so LogisticsCenter loads the same classes the way it does on a device.
 * Registered for every test in robolectric.properties.
 */
@Implements(ClassUtils.class)
public class ShadowRouteClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String folder = packageName.replace('.', '/');
        // Every root holding the folder is visited, so classes split across build output folders
        // and jars are merged, and the HashSet drops a name that more than one root yields.
        Enumeration<URL> urls = ShadowRouteClassUtils.class.getClassLoader().getResources(folder);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                // File.list() returns null when the path is not a readable directory; that root
                // then contributes nothing instead of throwing.
                for (String f : files == null ? new String[0] : files) {
                    if (f.endsWith(".class")) {
                        // Six is the length of ".class". For example, "X.class" becomes
                        // packageName + ".X". Nested classes such as "X$Y.class" are kept as well.
                        names.add(packageName + "." + f.substring(0, f.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    // Jar entries are listed for the whole jar, so three tests apply. The name
                    // must start with the folder and a slash, end in ".class", and have no further
                    // slash after the folder. The last test keeps direct children and leaves out
                    // subpackages, which matches the one-level directory listing above.
                    if (n.startsWith(folder + "/") && n.endsWith(".class") && n.indexOf('/', folder.length() + 1) < 0) {
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        // Roots with any other protocol are skipped, and an empty set comes back when no root
        // holds the package.
        return names;
    }
}
