/*
 * Loads this package's resource strings once, using the package name as the bundle base and Res's
 * class loader, and builds a logger named "ds.studio" over those strings. The getString overloads
 * take either a ResourceKey, which is unwrapped to its key string, or a raw String key. They pass
 * it on with no argument, one argument or an array of arguments.
 */
package com.zenlatix.ds.studio.myapps.services.dialogs;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res
	implements LocalKeys
{
	private static final ResourceStrings res;
	private static final ILogAPI studio;

	/**
	 * Runs on first use of Res. If either call throws here, class initialisation fails and every
	 * later use of Res throws NoClassDefFoundError.
	 */
	static
	{
		res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
			new String[] { "com.zenlatix.ds.studio.myapps.services.dialogs" },
			Res.class.getClassLoader() );
		// Must come after res is set, because the logger is given res.
		studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI(
			"ds.studio",
			res );
	}

	/**
	 * Private, so Res is used only through its static methods.
	 */
	private Res()
	{
	}

	public static String getString( ResourceKey key )
	{
		return res.getString( key.key );
	}

	public static String getString( ResourceKey key, Object arg )
	{
		return res.getString( key.key, arg );
	}

	public static String getString( ResourceKey key, Object[] args )
	{
		return res.getString( key.key, args );
	}

	public static String getString( String key )
	{
		return res.getString( key );
	}

	public static String getString( String key, Object arg )
	{
		return res.getString( key, arg );
	}

	public static String getString( String key, Object[] args )
	{
		return res.getString( key, args );
	}

	/**
	 * Returns the logging API for DataSpider Studio.
	 * @return the logging API for DataSpider Studio.
	 */
	public static ILogAPI studio()
	{
		return studio;
	}

}

// end of file
