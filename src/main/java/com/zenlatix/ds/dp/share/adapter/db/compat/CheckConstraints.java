/*
 * Stores one row of four strings per check constraint in a DataSet. add writes a row in the order
 * name, condition, status, table, and the getters read those same column indices 0 to 3.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.common.dbmodel.DataSet;

/** 検査制約です（制約名、条件、状態、テーブル名）。 */
public class CheckConstraints extends DataSet {

	/**
	 * Must equal the number of values that add packs into each row.
	 */
	protected int getColumnSize() {
		return 4;
	}

	public void add(String constraintName, String searchCondition, String status, String tableName) {
		add(new String[] { constraintName, searchCondition, status, tableName });
	}

	public String getConstraintName() {
		return getString(0);
	}

	public String getSearchCondition() {
		return getString(1);
	}

	public String getStatus() {
		return getString(2);
	}

	public String getTableName() {
		return getString(3);
	}
}
