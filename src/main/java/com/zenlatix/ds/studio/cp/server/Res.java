/*
 * Holds the package's localized strings, loaded by bundle name through Res's own class loader, and
 * a log API named "ds.studio" that shares those strings. The getString overloads look up either a
 * ResourceKey's key field or a raw string key, with no argument, one argument or an argument array
 * for substitution.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

	private static final ResourceStrings res = 
		com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
		new String[] {"com.zenlatix.ds.studio.cp.server"},
		Res.class.getClassLoader()
	);

	private static final ILogAPI studio = 
		com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

	/**
	 * The private constructor limits the class to static access.
	 */
	private Res() {}
	
	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}
	
	public static String getString(ResourceKey key, Object arg) { 
		return res.getString(key.key, arg);
	}
		  
	public static String getString(ResourceKey key, Object []args) { 
		return res.getString(key.key, args);
	}
		  
	public static String getString(String key) { 
		return res.getString(key);
	}
		  
	public static String getString(String key, Object arg) { 
		return res.getString(key, arg);
	}
		  
	public static String getString(String key, Object []args) { 
		return res.getString(key, args);
	}	
	
	public static ILogAPI studio() { 
		return studio;
	}
}
