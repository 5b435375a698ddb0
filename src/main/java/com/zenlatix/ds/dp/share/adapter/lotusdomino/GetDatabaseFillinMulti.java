/*
 * Database name fill-in selector built from a metadata map: the map's keys become the items, and
 * the map is kept in a field.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.Item;

import java.util.Map;

class GetDatabaseFillinMulti extends DatabaseFillinMulti {
	
	private Map dbMetaMap;
	
	GetDatabaseFillinMulti(Map dbMetaMap, boolean required) {
		super((Item[]) dbMetaMap.keySet().toArray(new Item[0]), required);
		this.dbMetaMap = dbMetaMap;
	}
}
