package com.zenlatix.ds.common.fw.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Resolves the classes of the stream through the given class loader first.
 */
public class ClassLoaderSpecifiedObjectInputStream extends ObjectInputStream {

	private final ClassLoader loader;

	public ClassLoaderSpecifiedObjectInputStream(InputStream in, ClassLoader loader) throws IOException {
		super(in);
		this.loader = loader;
	}

	/**
	 * If the loader is null or cannot find the class, ObjectInputStream's default resolution is
	 * used. initialize=false defers static initializers until the class is first used.
	 */
	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (loader != null) {
			try {
				return Class.forName(desc.getName(), false, loader);
			} catch (ClassNotFoundException e) {
				// falls back to the default resolution (primitive types, caller's loader)
			}
		}
		return super.resolveClass(desc);
	}
}
