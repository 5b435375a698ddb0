/*
 * Overrides the TIME parameter-binding action so that binding any TIME value fails with
 * UnsupportedOperationException instead of setting it on the statement.
 * OracleThinConnectionResourceFactory installs this binder for its connections.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;

public class OracleSetPreparedStatementParamAction_TIME extends DefaultSetPreparedStatementParamAction.TIME {

	/**
	 * {@inheritDoc}
	 */
	public DBExecutedValue run(PreparedStatement ps, int id,
			int position, int type, Object value,
			DBResourceImpl resourceImpl) throws Exception {
		throw new UnsupportedOperationException("TIME");
	}
}
