/*
 * Binds TINYINT parameters as SQL shorts after parsing the value's string form, or as SQL NULL
 * when the value is null.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;

public class AccessSetPreparedStatementParamAction_TINYINT extends DefaultSetPreparedStatementParamAction.TINYINT {

    public DBExecutedValue run(PreparedStatement p, int rowID, int index, int jdbcType, Object value, DBResourceImpl resource) throws Exception {
    	if (value == null) {
    		p.setNull(index, jdbcType);
    	} else {
    		// Parsing goes through Short, so 200 is accepted even though it is out of range for a
    		// signed byte, while 40000 or 1.5 throws NumberFormatException.
    		p.setShort(index, new Short(value.toString()).shortValue());
    	}
    	return null;
    }
}
