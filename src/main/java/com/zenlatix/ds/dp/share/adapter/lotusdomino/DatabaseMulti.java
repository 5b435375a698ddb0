/*
 * Database file name selector whose choices are the keys of a metadata map, labelled from
 * DB_FILENAME; the map itself is kept in a field.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Item;

import java.util.Map;

class DatabaseMulti extends FillinMulti {
	
	private Map dbMetaMap;
	
	DatabaseMulti(Map dbMetaMap, boolean required) {
		setLabel(PropertyKey.DB_FILENAME.toString());
		setRequired(required);
		// Every key must be an Item, or the typed array conversion throws ArrayStoreException.
		setItems((Item[]) dbMetaMap.keySet().toArray(new Item[0]));
		setDescription(PropertyKey.DB_FILENAME.getDescription());
		this.dbMetaMap = dbMetaMap;
	}
}
