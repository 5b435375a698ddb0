/*
 * Binds a date parameter as a timestamp. A null becomes a typed SQL NULL, a Timestamp is bound
 * unchanged with its nanoseconds, and any other value is converted through its millisecond time.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;

public class Oracle9X8XSetPreparedStatementParamAction_DATE extends DefaultSetPreparedStatementParamAction.DATE {

	public DBExecutedValue run(PreparedStatement statement, int idx, int sqlIndex, int type, Object value, final DBResourceImpl res) throws java.lang.Exception {
		if (value == null) {
			statement.setNull(sqlIndex, type);
		} else if (value instanceof Timestamp) {
			statement.setTimestamp(sqlIndex, (Timestamp) value);
		} else {
			// Any java.util.Date subclass, such as java.sql.Date, passes this cast, while other
			// value types throw ClassCastException. The method returns null in every branch.
			statement.setTimestamp(sqlIndex, new Timestamp(((Date) value).getTime()));
		}
		return null;
	}
}
