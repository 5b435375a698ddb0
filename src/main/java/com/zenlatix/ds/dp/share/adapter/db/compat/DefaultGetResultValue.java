/*
 * Reads one cell of the current result row as a string, choosing the reading method by JDBC type.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * 結果列の値を文字列で返します。バイナリは BASE64、日時は Timestamp の書式、数値は指数なしです。
 * SQL の NULL は null です。
 */
public class DefaultGetResultValue implements Actions.GetResultValue {

	public String run(ResultSet rs, ResultSetMetaData rsmd, long rowNumber, int columnNumber, int columnType,
			String columnTypeName, int scale, long columnLength, int columnNullability, ActionHolder holder,
			ResourceConfiguration conf, Connection con) throws Exception {
		switch (columnType) {
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		// The stream is encoded whole and closed in finally, even if encoding throws. US-ASCII is
		// enough because BASE64 output uses ASCII characters only.
		case Types.BLOB: {
			InputStream in = rs.getBinaryStream(columnNumber);
			if (in == null) {
				return null;
			}
			try {
				return new String(DBAdapterUtility.base64Encode(in), "US-ASCII");
			} finally {
				in.close();
			}
		}
		case Types.DATE:
		// DATE is also read through getTimestamp, so a date prints with a zero time part of
		// 00:00:00.0. TIME falls through to getString.
		case Types.TIMESTAMP: {
			Timestamp t = rs.getTimestamp(columnNumber);
			return t == null ? null : t.toString();
		}
		case Types.NUMERIC:
		case Types.DECIMAL: {
			java.math.BigDecimal d = rs.getBigDecimal(columnNumber);
			// toPlainString avoids exponent form, so a value of 1E+3 prints as 1000.
			return d == null ? null : d.toPlainString();
		}
		default:
			return rs.getString(columnNumber);
		}
	}
}
