/*
 * Reads LONGVARCHAR values as plain strings.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetResultValueAction;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class AccessGetResultValueAction_LONGVARCHAR extends DefaultGetResultValueAction.LONGVARCHAR {
	/**
	 * Skips all inherited handling and returns getString directly, so a SQL NULL comes back as
	 * null; of the arguments, only the result set and index are used.
	 */
	@Override
	public Object run(ResultSet result, ResultSetMetaData meta, int rowID, int index, int jdbcType, String nativeType, int precision, int scale, int nullable, DBResourceImpl resource) throws Exception {
		return result.getString(index);
	}
}
