/*
 * Maps each procedure parameter's JDBC data type to a table-data column type through
 * TypeConverter, keeping the parameter order.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.base.TypeConverter;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBProcedureParameter;

/** プロシージャ引数の JDBC 型を、表データの列の型に変えます。 */
public class DefaultToCallableOutputDSTypesAction implements Actions.ToCallableOutputDSTypes {

	public int[] run(DBProcedureParameter[] parameters) {
		// There is one result per parameter at the same index, and an empty array gives an empty
		// result.
		int[] r = new int[parameters.length];
		for (int i = 0; i < r.length; i++) {
			r[i] = TypeConverter.toDSType(parameters[i].getDataType());
		}
		return r;
	}
}
