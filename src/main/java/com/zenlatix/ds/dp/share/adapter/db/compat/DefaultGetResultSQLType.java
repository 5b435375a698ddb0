/*
 * Returns the type name for a JDBC type code by delegating to the base package's DBAdapterUtility.
 * Metadata, index, holder and connection are ignored.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterUtility;

import java.sql.Connection;
import java.sql.ResultSetMetaData;

/** 結果列の型の名前（java.sql.Types の名前）です。 */
public class DefaultGetResultSQLType implements Actions.GetResultSQLType {

	public String run(int type, ResultSetMetaData metadata, int index, ActionHolder holder, Connection con) throws Exception {
		return DBAdapterUtility.getJDBCTypeName(type);
	}
}
