/*
 * Builds a Microsoft Access CREATE TABLE statement from parallel arrays of column names, JDBC type
 * codes and lengths, mapping each type through typeName.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import java.sql.Types;

/** Microsoft Access の CREATE TABLE 文を作ります（名前は [ ] で囲みます）。 */
public class AccessGetCreateTableSQLGenerator implements Actions.GetCreateTableSQLGenerator {

	/**
	 * The three arrays are read at the same index up to columnNames.length, so sqlTypes and
	 * lengths must be at least that long. For table T with columns A as VARCHAR length 20 and B as
	 * INTEGER, the result is "CREATE TABLE [T] ([A] VARCHAR(20), [B] INTEGER)".
	 */
	public String run(String tableName, String[] columnNames, int[] sqlTypes, int[] lengths) throws Exception {
		StringBuilder sb = new StringBuilder("CREATE TABLE [").append(tableName).append("] (");
		for (int i = 0; i < columnNames.length; i++) {
			sb.append(i > 0 ? ", " : "").append('[').append(columnNames[i]).append("] ").append(typeName(sqlTypes[i], lengths[i]));
		}
		return sb.append(")").toString();
	}

	protected String typeName(int sqlType, int length) {
		switch (sqlType) {
		case Types.CHAR:
		case Types.VARCHAR:
			// Only lengths from 1 to 255 keep VARCHAR. A length of 0, a negative length or a
			// length of 300 all give LONGCHAR.
			return (length > 0 && length <= 255) ? "VARCHAR(" + length + ")" : "LONGCHAR";
		case Types.LONGVARCHAR:
		case Types.CLOB:
			return "LONGCHAR";
		case Types.BIT:
		case Types.BOOLEAN:
			return "BIT";
		case Types.TINYINT:
			return "BYTE";
		case Types.SMALLINT:
			return "SMALLINT";
		case Types.INTEGER:
		// BIGINT shares INTEGER with plain integers here, so wide values are not given a wider
		// Access type.
		case Types.BIGINT:
			return "INTEGER";
		case Types.REAL:
			return "REAL";
		case Types.FLOAT:
		case Types.DOUBLE:
			return "DOUBLE";
		case Types.NUMERIC:
		case Types.DECIMAL:
			return "CURRENCY";
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return "DATETIME";
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return "LONGBINARY";
		default:
			return "LONGCHAR";
		}
	}
}
