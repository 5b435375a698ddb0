/*
 * Contract that builds an Item array from a Configurator, throwing any failure.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.Item;

public interface ItemLoader {

	public Item[] loadItems(Configurator configurator) throws Exception;

}
