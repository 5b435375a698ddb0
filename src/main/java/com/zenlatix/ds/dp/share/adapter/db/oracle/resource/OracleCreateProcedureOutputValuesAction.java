/*
 * Adjusts procedure output parameter types. A parameter reported as VARCHAR with the exact type
 * name "NUMBER" becomes DECIMAL, while (VARCHAR, "VARCHAR2") stays VARCHAR.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultCreateProcedureOutputValuesAction;

import java.sql.Types;

public class OracleCreateProcedureOutputValuesAction extends DefaultCreateProcedureOutputValuesAction {

	protected int replaceJDBCType(int jdbcType, String type) {
		if ((jdbcType == Types.VARCHAR) && ("NUMBER".equals(type)))
			return Types.DECIMAL;
		return jdbcType;
	}
}
