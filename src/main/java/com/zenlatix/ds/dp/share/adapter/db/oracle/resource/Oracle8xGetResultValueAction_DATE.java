/*
 * Reads a DATE result column as a java.sql.Timestamp, so the time of day is kept. It fetches the
 * column by the 1-based sqlIndex and ignores the metadata, type, size and resource arguments.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetResultValueAction;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class Oracle8xGetResultValueAction_DATE extends DefaultGetResultValueAction.DATE {

	public Object run(ResultSet rs, ResultSetMetaData rsmd, int index, int sqlIndex, int columnType, String columnTypeName, int columnSize, int scale, int precision, final DBResourceImpl res) throws java.lang.Exception {
		return rs.getTimestamp(sqlIndex);
	}
}
