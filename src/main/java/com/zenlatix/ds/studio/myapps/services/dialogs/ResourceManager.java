/*
 * Gives package code a narrower entry to Res: it takes String arguments, packs two of them into an
 * array, and turns a text into a mnemonic character.
 */
package com.zenlatix.ds.studio.myapps.services.dialogs;

import com.zenlatix.ds.common.fw.log.ResourceKey;

public class ResourceManager
{
	static String getString( ResourceKey key )
	{
		return Res.getString( key );
	}

	static String getString(
		ResourceKey key,
		String arg )
	{
		return Res.getString( key, arg );
	}

	static String getString(
		ResourceKey key,
		String arg1,
		String arg2 )
	{
		String[] args = { arg1, arg2 };
		return Res.getString( key, args );
	}

	static char getMnemonic( ResourceKey key )
	{
		// Takes the first character of the text. An empty text makes charAt throw
		// StringIndexOutOfBoundsException.
		return Res.getString( key ).charAt( 0 );
	}
}

// end of file
