/*
 * Maps each stored-procedure output parameter to a DS table data type, position by position, with
 * one Oracle-specific override for NUMBER values.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.dp.share.adapter.db.base.TypeConverter;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultToCallableOutputDSTypesAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBProcedureParameter;

import java.sql.Types;

public class OracleToCallableOutputDSTypesAction extends DefaultToCallableOutputDSTypesAction {

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.share.adapter.db.resource.DefaultToCallableOutputDSTypesAction#run(com.zenlatix.ds.dp.share.adapter.db.sql.DBProcedureParameter[])
	 */
	public int[] run(final DBProcedureParameter[] parameters) {
		final int length = parameters.length;
		// The result array is index-aligned with parameters; an empty input yields an empty array.
		int[] retval = new int[length];

		for (int i = 0; i < length; i++) {
			// NUMBER parameters reported as VARCHAR are mapped to DS type 6
			if (parameters[i].getDataType() == Types.VARCHAR && "NUMBER".equals(parameters[i].getTypeName())) {
				// Both conditions are needed: only a VARCHAR JDBC type whose database type name is
				// NUMBER becomes big decimal, and a VARCHAR with any other name goes through the
				// generic conversion.
				retval[i] = TableDataType.TYPE_BIG_DECIMAL;
			} else {
				// Every other parameter is converted by the shared JDBC-to-DS converter from its
				// JDBC type alone.
				retval[i] = TypeConverter.toDSType(parameters[i].getDataType());
			}

		}
		return retval;
	}
}
