/*
 * Binds one text value to a PreparedStatement parameter, converting it according to the column's
 * java.sql.Types code. run settles SQL NULL first, then dispatches each supported type to a
 * protected set* method. Any other type goes to setObject with the text and the type code.
 * Subclasses change how one type is bound by overriding its method. The rownumber, columnTypeName
 * and columnLength arguments are passed along for such overrides; the default methods never read
 * them.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterUtility;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * 文字列の値を、列の JDBC 型に合わせてパラメータに設定します。null と空文字は NULL です。
 * 型ごとの設定は set* を上書きして変えます。
 */
public class DefaultSetPreparedStatementParam implements Actions.SetPreparedStatementParam {

	public void run(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
			String value, long columnLength) throws Exception {
		// null is always SQL NULL, and an empty string is NULL for every type except CHAR and
		// VARCHAR. For example, "" on an INTEGER column binds NULL, on a VARCHAR it binds an empty
		// string, and on a CLOB it binds NULL.
		if (value == null || (value.length() == 0 && columnType != Types.CHAR && columnType != Types.VARCHAR)) {
			pstmt.setNull(index, columnType);
			return;
		}
		switch (columnType) {
		case Types.CHAR:
			setAutoFixedChar(pstmt, rownumber, index, columnType, columnTypeName, value, columnLength);
			break;
		case Types.VARCHAR:
			setChar(pstmt, rownumber, index, columnType, columnTypeName, value);
			break;
		case Types.LONGVARCHAR:
		// LONGVARCHAR and CLOB share the character-stream binding.
		case Types.CLOB:
			setLongVarchar(pstmt, rownumber, index, columnType, columnTypeName, value);
			break;
		case Types.NUMERIC:
			setNumeric(pstmt, rownumber, index, columnType, columnTypeName, value);
			break;
		case Types.DECIMAL:
			setDecimal(pstmt, rownumber, index, columnType, columnTypeName, value);
			break;
		case Types.REAL:
			setFloat(pstmt, rownumber, index, columnType, columnTypeName, value);
			break;
		// FLOAT is bound as a double like DOUBLE, while REAL is bound as a float.
		case Types.FLOAT:
		case Types.DOUBLE:
			setDouble(pstmt, rownumber, index, columnType, columnTypeName, value);
			break;
		case Types.DATE:
			setDate(pstmt, rownumber, index, columnType, columnTypeName, value);
			break;
		case Types.TIMESTAMP:
			setTimestamp(pstmt, rownumber, index, columnType, columnTypeName, value);
			break;
		default:
			// Unlisted types, such as INTEGER or BIT, leave the conversion of the text to the
			// driver.
			pstmt.setObject(index, value, columnType);
		}
	}

	/** CHAR 列です。既定では文字列をそのまま設定します（空白の詰め物はデータベースに任せます）。 */
	protected void setAutoFixedChar(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
			String value, long columnLength) throws Exception {
		setChar(pstmt, rownumber, index, columnType, columnTypeName, value);
	}

	protected void setChar(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName, String value)
			throws Exception {
		pstmt.setString(index, value);
	}

	protected void setLongVarchar(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
			String value) throws Exception {
		// The length given is the character count of the string, which must match what the reader
		// supplies.
		pstmt.setCharacterStream(index, new java.io.StringReader(value), value.length());
	}

	protected void setNumeric(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
			String value) throws Exception {
		// The text is first normalized by toNumberInStringForm; if the result still does not
		// parse, the NumberFormatException reaches the caller of run. DECIMAL reuses this path.
		pstmt.setBigDecimal(index, new BigDecimal(DBAdapterUtility.toNumberInStringForm(value)));
	}

	protected void setDecimal(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
			String value) throws Exception {
		setNumeric(pstmt, rownumber, index, columnType, columnTypeName, value);
	}

	protected void setFloat(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
			String value) throws Exception {
		// Float parsing follows the same normalization, so a value that fails here also fails on
		// REAL columns only at bind time.
		pstmt.setFloat(index, Float.parseFloat(DBAdapterUtility.toNumberInStringForm(value)));
	}

	protected void setDouble(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
			String value) throws Exception {
		pstmt.setDouble(index, Double.parseDouble(DBAdapterUtility.toNumberInStringForm(value)));
	}

	protected void setDate(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
			String value) throws Exception {
		// Both DATE and TIMESTAMP take the millisecond value from parseStringToTimeAsLong; a text
		// it cannot read fails the bind.
		pstmt.setDate(index, new java.sql.Date(DBAdapterUtility.parseStringToTimeAsLong(value)));
	}

	protected void setTimestamp(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
			String value) throws Exception {
		pstmt.setTimestamp(index, new Timestamp(DBAdapterUtility.parseStringToTimeAsLong(value)));
	}
}
