/*
 * Static factory whose create method passes its four arguments unchanged to the DBExecutedValue
 * constructor.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

public class DBExecutedValueFactory {

	private DBExecutedValueFactory() {
	}

	public static DBExecutedValue create(int index, int sqlIndex, int jdbcType, Object value) {
		return new DBExecutedValue(index, sqlIndex, jdbcType, value);
	}
}
