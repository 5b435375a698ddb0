/*
 * Binds a CLOB parameter by copying the value's string form into a new temporary Oracle CLOB. It
 * returns a record holding that CLOB so the after-execution action can free it.
 */
package com.zenlatix.ds.dp.modules.adapter.db.xa_oracle11g;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBExecutedValueFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;

import oracle.sql.CLOB;

public class OracleSetPreparedStatementParamAction_CLOB extends
		DefaultSetPreparedStatementParamAction.CLOB {
	public DBExecutedValue run(PreparedStatement pstmt, int index,
			int setIndex, int jdbcType, Object value, DBResourceImpl res)
			throws Exception {

		CLOB clob = null;
		if (value == null) {
			// A null value binds SQL NULL and records a null CLOB, so nothing is freed afterwards.
			pstmt.setNull(setIndex, jdbcType);
		} else {
			// The temporary LOB is cached and lives for the session of the statement's connection.
			clob = CLOB.createTemporary(pstmt.getConnection(), true,
					CLOB.DURATION_SESSION);
			clob.setString(1L, value.toString());
			pstmt.setClob(setIndex, clob);
		}

		return DBExecutedValueFactory.create(index, setIndex, jdbcType,
				clob);
	}

}
