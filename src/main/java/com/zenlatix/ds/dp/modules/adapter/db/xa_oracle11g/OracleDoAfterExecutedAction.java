/*
 * Releases the temporary Oracle CLOB bound for a CLOB parameter once the statement has run; null
 * values and non-CLOB values are ignored.
 */
package com.zenlatix.ds.dp.modules.adapter.db.xa_oracle11g;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultDoAfterExecutedAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.Types;

import oracle.sql.CLOB;

public class OracleDoAfterExecutedAction extends
		DefaultDoAfterExecutedAction {
	public void run(DBExecutedValue value) throws Exception {
		if (value == null)
			return;
		if (value.getJdbcTypes() == Types.CLOB) {
			if (value.getValue() instanceof CLOB) {
				CLOB clob = (CLOB) value.getValue();
				// Without this, the temporary LOB would stay allocated until the session ends.
				clob.freeTemporary();
			}
		}
	}
}
