package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * The resource utility for MountManager
 * 
 */
class Res implements LocalKeys
{
	/**
	 * Strings are loaded once per class, from the bundle for this package, through this class's
	 * own class loader.
	 */
	private static final ResourceStrings res =
		com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
			new String[] {"com.zenlatix.ds.studio.cp.mount"}, Res.class.getClassLoader());
	
	// Log API
	private static final ILogAPI studio =
		com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI(
			"ds.studio", res); //$NON-NLS-1$
	
	
	/**
	 * Only static access is intended, so no instances can be made.
	 */
	private Res()
	{}
	
	
	/**
	 * Gets a string from the resource with the specified key.
	 * @param key the key which has been specified to ResourceKey
	 * @return a string corresponding to the specified key.
	 */
	public static String getString(ResourceKey key)
	{
		// Passes on the string held in key.key, so the two overloads that take a key and a plain
		// string look up the same entry.
		return res.getString(key.key);
	}
	
	
	/**
	 * Gets a string from the resource with the specified key.
	 * The specified argument is reflected to a string.
	 * @param key key the key which has been specified to ResourceKey
	 * @param arg the argument reflected to a string
	 * @return a string corresponding to the specified key.
	 */
	public static String getString(ResourceKey key, Object arg)
	{
		return res.getString(key.key, arg);
	}
	
	
	/**
	 * Gets a string from the resource with the specified key.
	 * The specified arguments are reflected to a string.
	 * @param key the key which has been specified to ResourceKey
	 * @param args the arguments reflected to a string
	 * @return a string corresponding to the specified key.
	 */
	public static String getString(ResourceKey key, Object[] args)
	{
		return res.getString(key.key, args);
	}
	
	
	/**
	 * Gets a string from the resource with the specified key.
	 * @param key the key in the resource
	 * @return a string corresponding to the specified key.
	 */
	public static String getString(String key)
	{
		return res.getString(key);
	}
	
	
	/**
	 * Gets a string from the resource with the specified key.
	 * The specified argument is reflected to a string.
	 * @param key the key in the resource
	 * @param arg the argument reflected to a string
	 * @return a string corresponding to the specified key.
	 */
	public static String getString(String key, Object arg)
	{
		return res.getString(key, arg);
	}
	
	
	/**
	 * Gets a string from the resource with the specified key.
	 * The specified arguments are reflected to a string.
	 * @param key the key in the resource
	 * @param args the arguments reflected to a string
	 * @return a string corresponding to the specified key.
	 */
	public static String getString(String key, Object[] args)
	{
		return res.getString(key, args);
	}
	
	
	public static ILogAPI studio()
	{
		return studio;
	}
	
}
