/*
 * Binds a DB2 CLOB parameter: null goes to setNull with the caller's type code, and anything else
 * is sent through setObject as Types.CLOB. Both paths return null.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;
import java.sql.Types;

public class Db2udbSetPreparedStatementParamAction_CLOB
extends DefaultSetPreparedStatementParamAction.CLOB {
	
	public DBExecutedValue run(PreparedStatement stmt, int rowID, int pIndex
			                 , int paramDBTYpe, Object value
			                 , DBResourceImpl dbresource) throws Exception {

		if (value == null) {
			stmt.setNull(pIndex, paramDBTYpe);
		
		} else {
			// A non-null value must be a String, or the cast throws ClassCastException.
			String stringValue = (String)value;
			stmt.setObject(pIndex, stringValue, Types.CLOB);
		}
		return null;
	}
}
