/*
 * Base class for database operations that resolves the connection from the CONNECTION setting and
 * runs SQL on it. executeQuery turns a result set into table data plus a row count, and
 * executeUpdate returns the affected count. Both log the SQL, bind PARAMETERS entries through bind
 * and close the statement in finally. Both also wrap each SQLException in DBOperationException
 * together with the SQL text. Subclasses supply execute.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.dp.share.adapter.db.base.TypeConverter;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResource;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResult;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBStatement;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * データベースオペレーションの共通部分です。SQL の失敗は、実行した SQL を添えた例外になります。
 */
public abstract class DBOperation implements Operation {

	protected final OperationConfiguration conf;

	protected final OperationContext context;

	protected DBOperation(OperationConfiguration conf, OperationContext context) {
		this.conf = conf;
		this.context = context;
	}

	protected DBConnection getConnection() throws Exception {
		// Looked up on every call, so each execution uses whatever resource is registered under
		// the configured id at that moment.
		DBResource resource = DBOperationFactory.getResource(conf, context);
		return resource.getConnection();
	}

	/** 表データで結果を返す問い合わせを実行します。parameters が null なら Statement で実行します。 */
	protected Map executeQuery(String sql, List<Object[]> parameters) throws Exception {
		DBConnection con = getConnection();
		context.log().debug("SQL: " + sql);
		DBStatement st;
		try {
			// With parameters, the SQL is given when the statement is prepared; without them, the
			// plain statement receives it in executeQuery below. An empty list still takes the
			// prepared path.
			st = parameters == null ? con.createStatement() : con.prepareStatement(sql);
		} catch (java.sql.SQLException e) {
			throw new DBOperationException(sql, e);
		}
		try {
			DBResult result;
			try {
				if (parameters == null) {
					result = st.executeQuery(sql);
				} else {
					bind(st, parameters);
					result = st.executeQuery();
				}
			} catch (java.sql.SQLException e) {
				throw new DBOperationException(sql, e);
			}
			try {
				// Column types are read once and mapped to the builder's types, so every row below
				// is built against the same layout.
				int[] types = new int[result.getColumnCount()];
				for (int i = 0; i < types.length; i++) {
					types[i] = TypeConverter.toDSType(result.getColumnType(i + 1));
				}
				TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(types);
				builder.startConstruction();
				int count = 0;
				while (result.next()) {
					builder.startRow();
					for (int i = 0; i < types.length; i++) {
						builder.column(result.getValue(i + 1));
					}
					builder.endRow();
					count++;
				}
				builder.endConstruction();
				Map ret = new HashMap();
				ret.put("main_data", builder.getResult());
				// The count is stored as a string, so three fetched rows give 3. No rows give an
				// empty table and count 0.
				ret.put("count", String.valueOf(count));
				return ret;
			} finally {
				result.close();
			}
		} finally {
			st.close();
		}
	}

	/** 更新の SQL を実行し、更新件数を返します。 */
	protected int executeUpdate(String sql, List<Object[]> parameters) throws Exception {
		DBConnection con = getConnection();
		context.log().debug("SQL: " + sql);
		DBStatement st;
		try {
			// Always prepared, even when the SQL has no placeholders. parameters must be non-null
			// because bind iterates it.
			st = con.prepareStatement(sql);
		} catch (java.sql.SQLException e) {
			throw new DBOperationException(sql, e);
		}
		try {
			bind(st, parameters);
			return st.executeUpdate();
		} catch (java.sql.SQLException e) {
			throw new DBOperationException(sql, e);
		} finally {
			st.close();
		}
	}

	protected static void bind(DBStatement st, List<Object[]> parameters) throws Exception {
		for (int i = 0; i < parameters.size(); i++) {
			Object[] p = parameters.get(i);
			// Each entry is {value, Integer JDBC type}. i is passed as the entry's index and i + 1
			// as the one-based JDBC position, so the second entry binds the second question mark.
			st.setParameter(i, i + 1, ((Integer) p[1]).intValue(), p[0]);
		}
	}

	public void destroy() throws Exception {
	}

	/** SQL の実行に失敗したことを、その SQL とともに表します。 */
	public static class DBOperationException extends Exception {

		private static final long serialVersionUID = 1L;

		public DBOperationException(String sql, java.sql.SQLException cause) {
			// For a cause with message X and SQL S, the message reads SQL execution failed: X
			// [SQL: S]. The cause is kept, so its SQL state and error code stay reachable.
			super("SQL execution failed: " + cause.getMessage() + " [SQL: " + sql + "]", cause);
		}
	}
}
