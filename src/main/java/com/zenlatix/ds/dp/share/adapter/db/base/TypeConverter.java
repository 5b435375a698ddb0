/*
 * Maps a JDBC type code from java.sql.Types to a TableDataType column type constant through one
 * static switch. It keeps no state and cannot be instantiated.
 */
package com.zenlatix.ds.dp.share.adapter.db.base;

import com.zenlatix.ds.common.xmlfw.table.TableDataType;

import java.sql.Types;

/**
 * JDBC 型を表データ（TableDataType）の列の型に変えます。
 */
public class TypeConverter {

	private TypeConverter() {
	}

	/**
	 * Several JDBC codes share one result. TIME and TIMESTAMP both become TYPE_DATE, and TINYINT
	 * widens to TYPE_SHORT. Any code not listed, such as CHAR, VARCHAR or CLOB, falls through to
	 * TYPE_STRING.
	 */
	public static int toDSType(int jdbcType) {
		switch (jdbcType) {
		case Types.BIT:
		case Types.BOOLEAN:
			return TableDataType.TYPE_BOOLEAN;
		case Types.TINYINT:
		case Types.SMALLINT:
			return TableDataType.TYPE_SHORT;
		case Types.INTEGER:
			return TableDataType.TYPE_INT;
		case Types.BIGINT:
			return TableDataType.TYPE_LONG;
		case Types.REAL:
			return TableDataType.TYPE_FLOAT;
		case Types.FLOAT:
		case Types.DOUBLE:
			return TableDataType.TYPE_DOUBLE;
		case Types.NUMERIC:
		case Types.DECIMAL:
			return TableDataType.TYPE_BIG_DECIMAL;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return TableDataType.TYPE_DATE;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return TableDataType.TYPE_BYTEARRAY;
		default:
			return TableDataType.TYPE_STRING;
		}
	}
}
