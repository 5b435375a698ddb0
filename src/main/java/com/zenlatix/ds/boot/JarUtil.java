package com.zenlatix.ds.boot;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Lists the jar files of a library directory for the boot class loaders. The boot package keeps
 * to the JDK, so it does not use common.fw.
 */
class JarUtil {

    private JarUtil() {
    }

    /**
     * The files ending in ".jar" (any case) directly in the directory, sorted by name; empty when
     * the directory is missing or is not a directory.
     */
    static File[] listJarFiles(File dir) {
        // Stays null for a missing path or a non-directory, and listFiles also returns null on an
        // I/O error.
        File[] files = null;
        if (dir != null && dir.isDirectory()) {
            files = dir.listFiles(new FileFilter() {
                public boolean accept(File f) {
                    return f.isFile() && f.getName().toLowerCase().endsWith(".jar");
                }
            });
        }
        // Every null case gives an empty array, so callers never see null.
        if (files == null) {
            return new File[0];
        }
        // listFiles gives no fixed order, so the result is sorted by path name.
        Arrays.sort(files);
        return files;
    }
}
