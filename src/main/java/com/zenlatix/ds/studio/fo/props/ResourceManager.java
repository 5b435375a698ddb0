/*
 * Static helpers that resolve a ResourceKey to its text through Res, optionally filling in one or
 * two arguments, plus a mnemonic lookup.
 */
package com.zenlatix.ds.studio.fo.props;

import com.zenlatix.ds.common.fw.log.ResourceKey;

public class ResourceManager 
{ 
	static String getString(ResourceKey key) 
	{
		return Res.getString(key);   
	}
	
	static String getString(ResourceKey key, String arg) 
	{
		return Res.getString(key, arg);   
	}                                                             
	
	static String getString(ResourceKey key, String arg1, String arg2) 
	{ 
		String[] args = {arg1, arg2};
		return Res.getString(key, args); 
	}
	
	/**
	 * Takes the first character of the resolved text; an empty text makes charAt throw
	 * StringIndexOutOfBoundsException.
	 */
	static char getMnemonic(ResourceKey key)
	{
		return Res.getString(key).charAt(0);
	}
}
