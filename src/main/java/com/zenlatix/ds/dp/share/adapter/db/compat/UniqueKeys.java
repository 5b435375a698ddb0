/*
 * Four-column data set of unique-constraint rows. add fixes the column order that the getters read
 * back by positions 0 to 3.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.common.dbmodel.DataSet;

/** 一意制約の列です（列名、制約名、状態、テーブル名）。 */
public class UniqueKeys extends DataSet {

	/**
	 * Must match the four values that add packs.
	 */
	protected int getColumnSize() {
		return 4;
	}

	public void add(String columnName, String constraintName, String status, String tableName) {
		add(new String[] { columnName, constraintName, status, tableName });
	}

	public String getColumnName() {
		return getString(0);
	}

	public String getConstraintName() {
		return getString(1);
	}

	public String getStatus() {
		return getString(2);
	}

	public String getTableName() {
		return getString(3);
	}
}
