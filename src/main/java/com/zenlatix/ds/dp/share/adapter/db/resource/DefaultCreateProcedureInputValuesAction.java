/*
 * Collects the JDBC types of the parameters that report isInput, in declaration order. Each type
 * passes through the overridable replaceJDBCType hook.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.sql.DBProcedureParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * プロシージャの入力引数（IN, INOUT）の JDBC 型を、引数の並び順で返します。
 */
public class DefaultCreateProcedureInputValuesAction implements Actions.CreateProcedureValues {

	public int[] run(DBProcedureParameter[] parameters) {
		List<Integer> list = new ArrayList<Integer>();
		for (DBProcedureParameter p : parameters) {
			// For example, with parameters a, b, c where only a and c report isInput, the result
			// is [type(a), type(c)].
			if (p.isInput()) {
				list.add(replaceJDBCType(p.getDataType(), p.getTypeName()));
			}
		}
		int[] r = new int[list.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = list.get(i);
		}
		return r;
	}

	/**
	 * Returns the type unchanged here. A subclass can map it, using the native type name.
	 */
	protected int replaceJDBCType(int jdbcType, String type) {
		return jdbcType;
	}
}
