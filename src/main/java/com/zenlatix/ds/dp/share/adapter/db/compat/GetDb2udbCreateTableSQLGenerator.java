/*
 * Builds a DB2 CREATE TABLE statement from parallel arrays of column names, JDBC type codes and
 * lengths, mapping each type through typeName.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import java.sql.Types;

/** DB2 UDB の CREATE TABLE 文を作ります。 */
public class GetDb2udbCreateTableSQLGenerator implements Actions.GetCreateTableSQLGenerator {

	public String run(String tableName, String[] columnNames, int[] sqlTypes, int[] lengths) throws Exception {
		// The table name is written as given, while each column name is wrapped in double quotes.
		// Table T with column A as INTEGER gives CREATE TABLE T ("A" INTEGER).
		StringBuilder sb = new StringBuilder("CREATE TABLE ").append(tableName).append(" (");
		for (int i = 0; i < columnNames.length; i++) {
			sb.append(i > 0 ? ", " : "").append('"').append(columnNames[i]).append("\" ").append(typeName(sqlTypes[i], lengths[i]));
		}
		return sb.append(")").toString();
	}

	protected String typeName(int sqlType, int length) {
		switch (sqlType) {
		case Types.CHAR:
			return "CHAR(" + length + ")";
		case Types.VARCHAR:
			return "VARCHAR(" + length + ")";
		case Types.LONGVARCHAR:
			return "LONG VARCHAR";
		case Types.CLOB:
			return "CLOB";
		case Types.SMALLINT:
		case Types.TINYINT:
			return "SMALLINT";
		case Types.INTEGER:
			return "INTEGER";
		case Types.BIGINT:
			return "BIGINT";
		case Types.REAL:
			return "REAL";
		case Types.FLOAT:
		case Types.DOUBLE:
			return "DOUBLE";
		case Types.NUMERIC:
		case Types.DECIMAL:
			// Precision is fixed at 31, and the length is used as the scale, capped at 31. Length
			// 2 gives DECIMAL(31,2), and length 40 gives DECIMAL(31,31).
			return "DECIMAL(31," + Math.min(length, 31) + ")";
		case Types.DATE:
			return "DATE";
		case Types.TIME:
			return "TIME";
		case Types.TIMESTAMP:
			return "TIMESTAMP";
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return "BLOB";
		default:
			// Unlisted types become VARCHAR with the given length, or 254 when the length is zero
			// or negative. CHAR and VARCHAR above use the length as is.
			return "VARCHAR(" + (length > 0 ? length : 254) + ")";
		}
	}
}
