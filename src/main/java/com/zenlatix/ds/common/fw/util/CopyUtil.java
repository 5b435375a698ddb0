package com.zenlatix.ds.common.fw.util;

import java.io.IOException;

/**
 * Copies objects through serialization.
 */
public final class CopyUtil {

	private CopyUtil() {
	}

	/**
	 * Serializes the object and reads it back, resolving classes through the object's own
	 * class loader; the copy shares nothing with the original.
	 */
	public static Object deepCopy(Object obj) throws IOException, ClassNotFoundException {
		if (obj == null) {
			return null;
		}
		// The object's own class loader is passed so that classes from another loader can be found
		// when the copy is read back.
		return StreamUtil.readObject(StreamUtil.toByteArray(obj), obj.getClass().getClassLoader());
	}
}
