/*
 * Refuses boolean prepared-statement parameters: `run` throws `UnsupportedOperationException` with
 * the message "BOOLEAN" for every value, including null.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;

public class OracleSetPreparedStatementParamAction_BOOLEAN extends DefaultSetPreparedStatementParamAction.BOOLEAN {
	// BOOLEAN parameters are not supported
	public DBExecutedValue run(PreparedStatement ps, int id, int position,
			int type, Object value, DBResourceImpl resource) throws Exception {
		// Nothing is bound to `ps` before the throw.
		throw new UnsupportedOperationException("BOOLEAN");

	}
}
