package com.zenlatix.ds.dp.spi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This meta data util class.
 */
/* package */ class MetaDataUtil {
	
	/**
	 * Load module properties.
	 *
	 * @param moduleDir the module dir
	 * @return properties
	 */
	/* package */ static Properties loadModulesProperties(File moduleDir) {
		// Returns an empty Properties when the file is absent or reading fails, so callers never
		// get null.
		Properties props = new Properties();
		try {
			// Resolved against the module directory, so the file read is
			// META-INF/module.properties inside it.
			File f = new File(moduleDir, "./META-INF/module.properties");
			if (f.exists()) {
				InputStream in = null;
				try {
					in = new FileInputStream(f);
					props.load(in);
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}
		} catch (IOException e) {
			// ignore
		}
		return props;
	}
	
	/**
	 * Gets the meta file input stream.
	 *
	 * @param moduleDir the module dir
	 * @param name the name
	 * @return the meta file input stream
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	/* package */ static InputStream getMetaFileInputStream(File moduleDir, String name) 
	throws IOException {
		File metaDir = new File(moduleDir, "META-INF");
		// There is no existence check here, so a missing file reaches the caller as
		// FileNotFoundException.
		return new FileInputStream(new File(metaDir, name));
	}
}
