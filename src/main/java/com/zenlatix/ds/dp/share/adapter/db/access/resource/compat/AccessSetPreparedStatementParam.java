package com.zenlatix.ds.dp.share.adapter.db.access.resource.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultSetPreparedStatementParam;

import java.sql.PreparedStatement;

/**
 * Binds LONGVARCHAR parameters as plain strings for Access.
 * 
 */
public class AccessSetPreparedStatementParam extends DefaultSetPreparedStatementParam {
	/**
	 * Set parameter value in java.sql.PreparedStatement for
	 * java.sql.Types.LONGVARCHAR
	 * 
	 * @param ps
	 * @param rowID
	 * @param columnIndex
	 * @param sqlType
	 * @param typeName
	 * @param param
	 * @throws Exception
	 */
	protected void setLongVarchar(PreparedStatement ps, long rowID,
			int columnIndex, int sqlType, String typeName, String param) throws Exception {

		// LONGVARCHAR values are bound with setString instead of the inherited binding.
		ps.setString(columnIndex, param);
	}
}
