/*
 * Binds long text parameters as strings.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;

public class AccessSetPreparedStatementParamAction_LONGVARCHAR extends DefaultSetPreparedStatementParamAction.LONGVARCHAR {

	public DBExecutedValue run(PreparedStatement p, int rowID, int index, int jdbcType, Object value, DBResourceImpl resource) throws Exception {
		if (value == null) {
			p.setNull(index, jdbcType);
		} else {
			// String.valueOf accepts any object, so a number such as 42 is bound as the text 42.
			// Null values were already bound above as SQL NULL with the column's type.
			p.setString(index, String.valueOf(value));
		}
		return null;
	}

}
