/*
 * ItemLoader that ignores the configurator and returns a fixed item array.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.Item;

public class ArrayItemLoader implements ItemLoader
{
	private final Item[] items;

	public ArrayItemLoader( final Item[] items )
	{
		// A null argument becomes an empty array, so loadItems never returns null; a non-null
		// array is kept and returned as is.
		if ( items == null )
			this.items = new Item[ 0 ];
		else
			this.items = items;
	}

	public Item[] loadItems( final Configurator configurator ) throws Exception
	{
		return items;
	}
}
