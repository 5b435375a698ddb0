/*
 * Adjusts procedure input parameter types. A parameter reported as VARCHAR with the exact type
 * name "NUMBER" becomes DECIMAL, while (VARCHAR, "VARCHAR2") stays VARCHAR.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultCreateProcedureInputValuesAction;

import java.sql.Types;

public class OracleCreateProcedureInputValuesAction extends DefaultCreateProcedureInputValuesAction {
	protected int replaceJDBCType(int jdbcType, String type) {
		if ((jdbcType == Types.VARCHAR) && ("NUMBER".equals(type)))
			return Types.DECIMAL;
		return jdbcType;
	}
}
