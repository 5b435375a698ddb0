/*
 * Binds decimal prepared-statement parameters as text. Null goes through `setNull` with the
 * caller's type code, any other value through `setString` of its `toString`, and `run` always
 * returns null.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;

public class OracleSetPreparedStatementParamAction_DECIMAL extends
		DefaultSetPreparedStatementParamAction.DECIMAL {
	public DBExecutedValue run(PreparedStatement ps, int id, int position, int type,
			Object value, DBResourceImpl resource) throws Exception {
		/*
		 * The value is bound as a string to keep it exact.
		 */
		if(value == null) {
			// Passing the caller's type code to `setNull` keeps the declared SQL type for a null
			// value.
			ps.setNull(position, type);
		} else {
			ps.setString(position, value.toString());
		}
		return null;
	}
}
