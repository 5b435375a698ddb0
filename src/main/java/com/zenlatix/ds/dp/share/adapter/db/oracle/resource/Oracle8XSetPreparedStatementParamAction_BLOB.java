/*
 * Overrides the default BLOB parameter-binding action so that binding a BLOB value always fails.
 * run ignores every argument, binds nothing and throws UnsupportedOperationException with the
 * message "BLOB".
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;

public class Oracle8XSetPreparedStatementParamAction_BLOB extends DefaultSetPreparedStatementParamAction.BLOB {

	public DBExecutedValue run(PreparedStatement statement, int idx, int sqlIndex, int type, Object value, final DBResourceImpl res) throws java.lang.Exception {
		throw new UnsupportedOperationException("BLOB");
	}
}
