/*
 * Groups one reader per JDBC type as nested classes of a holder that cannot be instantiated. Each
 * subclass of Base supplies only read, which picks the ResultSet getter. Base.run calls read and
 * then wasNull, so getters that return 0 or false for SQL NULL still yield null. Text types read
 * through getString, binary types through getBytes, and OTHER through getObject.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * 結果列の値を JDBC 型ごとに読み出すアクションです。SQL の NULL は null になります。
 */
public class DefaultGetResultValueAction {

	/**
	 * Private, so the holder serves only as a namespace for the readers.
	 */
	private DefaultGetResultValueAction() {
	}

	/** 読み出し方だけを read で決める共通部分です。 */
	public abstract static class Base implements Actions.GetResultValue {

		/**
		 * Only rs and sqlIndex are used here. The row ID, JDBC and native types, precision, scale,
		 * nullability and resource are ignored.
		 */
		public Object run(ResultSet rs, ResultSetMetaData rsmd, int rowID, int sqlIndex, int jdbcType, String nativeType,
				int precision, int scale, int nullable, DBResourceImpl res) throws Exception {
			Object value = read(rs, sqlIndex);
			// wasNull must come right after read, because it reports on the last getter call. For
			// example, a NULL INTEGER reads as 0 and is returned as null.
			return rs.wasNull() ? null : value;
		}

		protected abstract Object read(ResultSet rs, int sqlIndex) throws Exception;
	}

	public static class CHAR extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getString(sqlIndex);
		}
	}

	public static class VARCHAR extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getString(sqlIndex);
		}
	}

	public static class LONGVARCHAR extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getString(sqlIndex);
		}
	}

	public static class CLOB extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			// A CLOB is read as one String holding the whole value.
			return rs.getString(sqlIndex);
		}
	}

	public static class NCHAR extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getString(sqlIndex);
		}
	}

	public static class NVARCHAR extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getString(sqlIndex);
		}
	}

	public static class LONGNVARCHAR extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getString(sqlIndex);
		}
	}

	public static class NCLOB extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getString(sqlIndex);
		}
	}

	public static class NUMERIC extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			// BigDecimal keeps the exact precision and scale of NUMERIC and DECIMAL values.
			return rs.getBigDecimal(sqlIndex);
		}
	}

	public static class DECIMAL extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getBigDecimal(sqlIndex);
		}
	}

	public static class BIT extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			// The boolean is autoboxed to Boolean, so a NULL reads false before wasNull turns it
			// into null.
			return rs.getBoolean(sqlIndex);
		}
	}

	public static class BOOLEAN extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getBoolean(sqlIndex);
		}
	}

	public static class TINYINT extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			// TINYINT reads as Short through the same getter as SMALLINT.
			return rs.getShort(sqlIndex);
		}
	}

	public static class SMALLINT extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getShort(sqlIndex);
		}
	}

	public static class INTEGER extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getInt(sqlIndex);
		}
	}

	public static class BIGINT extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getLong(sqlIndex);
		}
	}

	public static class REAL extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getFloat(sqlIndex);
		}
	}

	public static class FLOAT extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			// FLOAT reads as Double, like DOUBLE; only REAL reads as Float.
			return rs.getDouble(sqlIndex);
		}
	}

	public static class DOUBLE extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getDouble(sqlIndex);
		}
	}

	public static class BINARY extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getBytes(sqlIndex);
		}
	}

	public static class VARBINARY extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getBytes(sqlIndex);
		}
	}

	public static class LONGVARBINARY extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getBytes(sqlIndex);
		}
	}

	public static class BLOB extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			// A BLOB is read as a byte array holding the whole value.
			return rs.getBytes(sqlIndex);
		}
	}

	public static class DATE extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			// Returns java.sql.Date. TIME and TIMESTAMP likewise use their own java.sql types.
			return rs.getDate(sqlIndex);
		}
	}

	public static class TIME extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getTime(sqlIndex);
		}
	}

	public static class TIMESTAMP extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			return rs.getTimestamp(sqlIndex);
		}
	}

	public static class OTHER extends Base {
		protected Object read(ResultSet rs, int sqlIndex) throws Exception {
			// Reader for any other type. The driver decides the class of the returned object.
			return rs.getObject(sqlIndex);
		}
	}

}
