/*
 * Multi-select fill-in constraint for picking database file names, with label and description
 * taken from the DB_FILENAME property key.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Item;

class DatabaseFillinMulti extends FillinMulti {
	public DatabaseFillinMulti() {
		super();
	}
	
	/**
	 * The items are used exactly as given; required only sets whether a choice must be made.
	 */
	DatabaseFillinMulti(Item[] dbNames, boolean required) {
		setLabel(PropertyKey.DB_FILENAME.toString());
		setRequired(required);
		setItems(dbNames);
		setDescription(PropertyKey.DB_FILENAME.getDescription());
	}
}
