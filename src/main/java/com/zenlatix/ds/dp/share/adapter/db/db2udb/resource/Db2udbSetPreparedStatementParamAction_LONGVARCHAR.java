/*
 * Binds a DB2 LONGVARCHAR parameter: null goes to setNull with the caller's type code, and other
 * values go through setObject as Types.LONGVARCHAR. Both paths return null.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;
import java.sql.Types;

public class Db2udbSetPreparedStatementParamAction_LONGVARCHAR
extends DefaultSetPreparedStatementParamAction.LONGVARCHAR {

	public DBExecutedValue run(PreparedStatement stmt, int rowID, int pIndex
			                 , int paramDBTYpe, Object value
			                 , DBResourceImpl dbresource) throws Exception {
		// The cast runs before the null check; this is harmless for null, but a non-String value
		// throws ClassCastException.
		String stringValue = (String)value;
		if ( stringValue == null ) {
			stmt.setNull(pIndex, paramDBTYpe);
			
		} else {
			stmt.setObject(pIndex, stringValue, Types.LONGVARCHAR);
		}
		return null;
	}
}
