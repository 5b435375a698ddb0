package com.zenlatix.ds.common.fw.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Jar file helpers.
 */
public final class JarUtil {

	private JarUtil() {
	}

	/**
	 * The files ending in ".jar" (any case) directly in the directory, sorted by name.
	 * @return an empty array if the directory is missing or not a directory
	 */
	public static File[] listJarFiles(File dir) {
		File[] files = null;
		if (dir != null && dir.isDirectory()) {
			// The isFile check skips sub-directories, including ones named like "x.jar".
			files = dir.listFiles(new FileFilter() {
				public boolean accept(File f) {
					return f.isFile() && f.getName().toLowerCase().endsWith(".jar");
				}
			});
		}
		// listFiles also returns null on an I/O error, which likewise gives an empty array.
		if (files == null) {
			return new File[0];
		}
		// Sorting gives a stable path order, since listFiles returns files in no defined order.
		Arrays.sort(files);
		return files;
	}
}
