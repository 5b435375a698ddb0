/*
 * Five-column data set of index rows. add packs one row, and each getter reads its own column
 * through getString by position 0 to 4.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.common.dbmodel.DataSet;

/** 索引の列です（索引名、列名、一意でないか、種類、テーブル名）。 */
public class NormalIndices extends DataSet {

	/**
	 * Must equal the five values that add packs, since the getters use indices 0 to 4.
	 */
	protected int getColumnSize() {
		return 5;
	}

	public void add(String indexName, String columnName, String nonUnique, String type, String tableName) {
		add(new String[] { indexName, columnName, nonUnique, type, tableName });
	}

	public String getIndexName() {
		return getString(0);
	}

	public String getColumnName() {
		return getString(1);
	}

	public String getNonUnique() {
		return getString(2);
	}

	public String getType() {
		return getString(3);
	}

	public String getTableName() {
		return getString(4);
	}
}
