/*
 * Binds decimal parameters by converting any value, through its string form, into a BigDecimal; a
 * null value is bound as a null BigDecimal.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.math.BigDecimal;
import java.sql.PreparedStatement;

public class AccessSetPreparedStatementParamAction_DECIMAL extends DefaultSetPreparedStatementParamAction.DECIMAL {

    public DBExecutedValue run(PreparedStatement p, int rowID, int index, int jdbcType, Object value,
    		DBResourceImpl resource) throws Exception {

    	if (value == null) {
    		p.setBigDecimal(index, null);
    	} else {
	    	// Going through toString keeps the printed digits: a Double 0.1 becomes exactly 0.1,
	    	// while a string such as abc throws NumberFormatException.
	    	BigDecimal bd = new BigDecimal(value.toString());
	    	p.setBigDecimal(index, bd);
    	}
    	return null;
    }
}
