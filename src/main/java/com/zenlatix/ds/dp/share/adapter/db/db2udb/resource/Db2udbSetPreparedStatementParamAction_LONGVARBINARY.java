/*
 * Binds a DB2 LONGVARBINARY parameter: null goes to setNull with the caller's type code, and other
 * values go through setObject as Types.LONGVARBINARY. Both paths return null.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;
import java.sql.Types;

public class Db2udbSetPreparedStatementParamAction_LONGVARBINARY
extends DefaultSetPreparedStatementParamAction.LONGVARBINARY {

	public DBExecutedValue run(PreparedStatement stmt, int rowID, int pIndex
			                 , int paramDBTYpe, Object value
			                 , DBResourceImpl dbresource) throws Exception {
		
		if (value == null) {
			stmt.setNull(pIndex, paramDBTYpe);
			
		} else {
			// A non-null value must be a byte array, or the cast throws ClassCastException.
			byte[] byteValue = (byte[])value;
			stmt.setObject(pIndex, byteValue, Types.LONGVARBINARY);
		}
		return null;
	}
}
