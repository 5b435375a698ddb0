/*
 * Maps the JDBC type of an Oracle result column to the type the adapter uses. DATE is widened to
 * TIMESTAMP, NUMERIC is resolved from precision and scale, and every other type is returned
 * unchanged.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetResultColumnJDBCTypeAction;

import java.sql.ResultSetMetaData;

public class OracleGetResultColumnJDBCTypeAction extends DefaultGetResultColumnJDBCTypeAction {

	public int run(ResultSetMetaData md, int column, DBResourceImpl resource) throws Exception {
		int type = md.getColumnType(column);
		switch(type) {
		case java.sql.Types.DATE:
		   return java.sql.Types.TIMESTAMP;
		case java.sql.Types.NUMERIC:
            int prec = md.getPrecision(column);
            int scale = md.getScale(column);
			return getJDBCType(prec, scale);
		default:
			return type;
		}
	}
	protected int getJDBCType(int p, int s) {
		// A scale of -127 is handled like a positive scale and always yields DECIMAL. Scale 0, or
		// any other negative scale, goes to `getIntegral`.
		if (s > 0 || s == -127) {
			return getDecimal(p, s);
		} else {
			return getIntegral(p);
		}
	}
	/**
	 * Precision 5 gives INTEGER and precision 12 gives BIGINT. Precision 0, or 19 and above, falls
	 * through to DECIMAL.
	 */
	protected int getIntegral(int p) {
		if (  0 < p && p < 10){
			return java.sql.Types.INTEGER;
		} else if (10 <= p && p < 19){
			return java.sql.Types.BIGINT;
		} else {
			return java.sql.Types.DECIMAL;
		}
	}

	protected int getDecimal(int p, int s) {
		return java.sql.Types.DECIMAL;
	}
}
