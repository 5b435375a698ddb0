/*
 * Package-private facade over Res. It offers typed overloads for no, one and two arguments; two
 * arguments go into an array for {0} and {1}.
 */
package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.fw.log.ResourceKey;

public class ResourceManager {
	
	static String getString(ResourceKey key) {
		return Res.getString(key);
	}
	
	static String getString(ResourceKey key, String arg0) {
		return Res.getString(key, arg0);
	}
	
	static String getString(ResourceKey key, String arg0, String arg1) {
		return Res.getString(key, new String[] {arg0, arg1});
	}
	
	/**
	 * An empty resource value throws StringIndexOutOfBoundsException here.
	 */
	static char getMnemonic(ResourceKey key) {
		return getString(key).charAt(0);
	}

}
