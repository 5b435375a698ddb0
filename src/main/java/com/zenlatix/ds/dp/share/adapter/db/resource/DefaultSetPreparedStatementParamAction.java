/*
 * Binds one value to a PreparedStatement placeholder, with one stateless subclass per JDBC type.
 * Base.run deals with null through setNull and otherwise calls the subclass's set. Each set
 * converts either from a typed object or from the value's toString. Shared helpers turn values
 * into epoch milliseconds for date and time types and into bytes for binary types.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.sql.PreparedStatement;

/**
 * PreparedStatement のパラメータを JDBC 型ごとに設定するアクションです。値は型どおりのオブジェクトか
 * 文字列で渡されます（表データの列は文字列のことが多いため）。null は setNull になります。
 */
public class DefaultSetPreparedStatementParamAction {

	/**
	 * The outer class holds only nested types and cannot be instantiated.
	 */
	private DefaultSetPreparedStatementParamAction() {
	}

	/** null の扱いを共通にし、値の設定だけを set で決める共通部分です。 */
	public abstract static class Base implements Actions.SetPreparedStatementParam {

		/**
		 * sqlIndex is the 1-based placeholder position passed to JDBC. jdbcType matters only for
		 * null values, where setNull receives the caller's type.
		 */
		public DBExecutedValue run(PreparedStatement statement, int index, int sqlIndex, int jdbcType, Object value,
				DBResourceImpl res) throws Exception {
			// Null is settled here, so set implementations never receive null and can call
			// toString freely.
			if (value == null) {
				statement.setNull(sqlIndex, jdbcType);
			} else {
				set(statement, sqlIndex, value);
			}
			// This always returns null, because none of these bindings creates a value that needs
			// cleanup after execution.
			return null;
		}

		/**
		 * Called only with a non-null value. The conversion and the choice of setter belong to
		 * each subclass.
		 */
		protected abstract void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception;

		/** java.util.Date はそのまま、文字列は DBAdapterUtility の日時書式で解釈します。 */
		protected long toTime(Object value) throws Exception {
			// Any java.util.Date, including java.sql.Date, Time and Timestamp, is used through its
			// millisecond value.
			if (value instanceof java.util.Date) {
				return ((java.util.Date) value).getTime();
			}
			// Other objects are parsed from their toString in whatever format
			// DBAdapterUtility.parseStringToTimeAsLong accepts.
			return DBAdapterUtility.parseStringToTimeAsLong(value.toString());
		}

		protected byte[] toBytes(Object value) throws Exception {
			if (value instanceof byte[]) {
				return (byte[]) value;
			}
			// Text is encoded as UTF-8, so "é" becomes two bytes, while byte arrays pass through
			// unchanged.
			return value.toString().getBytes("UTF-8");
		}
	}

	/**
	 * All character and character-LOB types bind through setString with the value's toString, so
	 * an Integer 42 is sent as "42".
	 */
	public static class CHAR extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setString(sqlIndex, value.toString());
		}
	}

	public static class VARCHAR extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setString(sqlIndex, value.toString());
		}
	}

	public static class LONGVARCHAR extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setString(sqlIndex, value.toString());
		}
	}

	public static class NCHAR extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setString(sqlIndex, value.toString());
		}
	}

	public static class NVARCHAR extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setString(sqlIndex, value.toString());
		}
	}

	public static class LONGNVARCHAR extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setString(sqlIndex, value.toString());
		}
	}

	/**
	 * CLOB and NCLOB also bind a plain string rather than a LOB object.
	 */
	public static class CLOB extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setString(sqlIndex, value.toString());
		}
	}

	public static class NCLOB extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setString(sqlIndex, value.toString());
		}
	}

	/**
	 * A BigDecimal is passed as it is. Text is trimmed first, so " 12.50 " binds 12.50, while an
	 * empty or blank string throws NumberFormatException.
	 */
	public static class NUMERIC extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setBigDecimal(sqlIndex, (value instanceof java.math.BigDecimal) ? (java.math.BigDecimal) value : new java.math.BigDecimal(value.toString().trim()));
		}
	}

	public static class DECIMAL extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setBigDecimal(sqlIndex, (value instanceof java.math.BigDecimal) ? (java.math.BigDecimal) value : new java.math.BigDecimal(value.toString().trim()));
		}
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case. "1", "yes" and any other
	 * text bind false rather than failing.
	 */
	public static class BIT extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setBoolean(sqlIndex, (value instanceof Boolean) ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(value.toString().trim()));
		}
	}

	public static class BOOLEAN extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setBoolean(sqlIndex, (value instanceof Boolean) ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(value.toString().trim()));
		}
	}

	/**
	 * TINYINT is bound with setShort. A Number is narrowed without a range check, so an Integer
	 * 70000 becomes 4464. Strings go through Short.parseShort, which throws outside -32768..32767.
	 */
	public static class TINYINT extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setShort(sqlIndex, (value instanceof Number) ? ((Number) value).shortValue() : Short.parseShort(value.toString().trim()));
		}
	}

	public static class SMALLINT extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setShort(sqlIndex, (value instanceof Number) ? ((Number) value).shortValue() : Short.parseShort(value.toString().trim()));
		}
	}

	/**
	 * intValue narrows the same way: a Long 3000000000 binds -1294967296.
	 */
	public static class INTEGER extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setInt(sqlIndex, (value instanceof Number) ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim()));
		}
	}

	public static class BIGINT extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setLong(sqlIndex, (value instanceof Number) ? ((Number) value).longValue() : Long.parseLong(value.toString().trim()));
		}
	}

	/**
	 * REAL maps to float, while FLOAT and DOUBLE both bind a double.
	 */
	public static class REAL extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setFloat(sqlIndex, (value instanceof Number) ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim()));
		}
	}

	public static class FLOAT extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setDouble(sqlIndex, (value instanceof Number) ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim()));
		}
	}

	public static class DOUBLE extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setDouble(sqlIndex, (value instanceof Number) ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim()));
		}
	}

	/**
	 * All binary and BLOB types bind a byte array from toBytes.
	 */
	public static class BINARY extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setBytes(sqlIndex, toBytes(value));
		}
	}

	public static class VARBINARY extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setBytes(sqlIndex, toBytes(value));
		}
	}

	public static class LONGVARBINARY extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setBytes(sqlIndex, toBytes(value));
		}
	}

	public static class BLOB extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setBytes(sqlIndex, toBytes(value));
		}
	}

	/**
	 * The date is built straight from the millisecond value, with no change to the time of day.
	 */
	public static class DATE extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setDate(sqlIndex, new java.sql.Date(toTime(value)));
		}
	}

	public static class TIME extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setTime(sqlIndex, new java.sql.Time(toTime(value)));
		}
	}

	/**
	 * An existing Timestamp is passed unchanged so its nanoseconds survive. Going through toTime
	 * keeps only milliseconds, so 123456789 ns would become 123000000.
	 */
	public static class TIMESTAMP extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setTimestamp(sqlIndex, (value instanceof java.sql.Timestamp) ? (java.sql.Timestamp) value : new java.sql.Timestamp(toTime(value)));
		}
	}

	/**
	 * Leaves the conversion to the driver's setObject.
	 */
	public static class OTHER extends Base {
		protected void set(PreparedStatement statement, int sqlIndex, Object value) throws Exception {
			statement.setObject(sqlIndex, value);
		}
	}

}
