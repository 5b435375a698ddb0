/*
 * One-column data set of primary-key column names, with the constraint name held in a separate
 * field rather than in the rows.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.common.dbmodel.DataSet;

/** 主キーの列（1 行 1 列）と主キー制約の名前です。 */
public class PrimaryKeys extends DataSet {

	/**
	 * Changed only through setPrimaryKeyName and null until then.
	 */
	private String primaryKeyName;

	protected int getColumnSize() {
		return 1;
	}

	public void add(String columnName) {
		add(new String[] { columnName });
	}

	public String getColumnName() {
		return getString(0);
	}

	public String getPrimaryKeyName() {
		return primaryKeyName;
	}

	public void setPrimaryKeyName(String primaryKeyName) {
		this.primaryKeyName = primaryKeyName;
	}
}
