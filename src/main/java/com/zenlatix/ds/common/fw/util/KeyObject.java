package com.zenlatix.ds.common.fw.util;

import java.io.Serializable;

/**
 * A key equal only to itself, for registering objects in maps.
 */
public final class KeyObject implements Serializable {

	private static final long serialVersionUID = 6104958273910243351L;

	/**
	 * There is no equals or hashCode override, so a key equals only itself. A deserialized copy is
	 * a new key, unequal to the original.
	 */
	public KeyObject() {
		super();
	}
}
