/*
 * Supplies the shared parameters and SQL helpers for the status-column operations. setupParameters
 * adds the table list, the status column and each subclass key as free-text fields.
 * StatusColumnOperation reads the column once, converts the table name lazily through the
 * connection module, and looks up the column's JDBC type once per operation. It binds each status
 * value as a {value, type} pair, both in the UPDATE of changeStatus and in the IN condition built
 * by in().
 */
package com.zenlatix.ds.dp.modules.adapter.db.util;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperation;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperationComponents;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.SimpleParameter;

import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * ステータスカラムを扱うオペレーションの共通部分です。テーブル名（TABLE_NAME）とステータスカラム
 * （KEY_COLUMN）のほかに、各オペレーションの文字列パラメータを持ちます。値はすべて SQL の
 * パラメータとして、ステータスカラムの JDBC 型で渡します。
 */
abstract class StatusColumnOperationFactory extends DBOperationFactory {

	static final String KEY_COLUMN = "KEY_COLUMN";

	/** 監視するイベントの種類です（INSERT, UPDATE, DELETE の順）。 */
	static final String[] EVENTS = { "INSERT", "UPDATE", "DELETE" };

	StatusColumnOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	/** TABLE_NAME, KEY_COLUMN のほかに設定するパラメータのキーです。 */
	protected abstract String[] getParameterKeys();

	protected void setupParameters(OperationConfigurator configurator) throws Exception {
		configurator.addSimpleParameter(DBOperationComponents.createTableNamesParameter());
		configurator.addSimpleParameter(createParameter(KEY_COLUMN, "Status column"));
		for (String key : getParameterKeys()) {
			// Each key serves as its own label, so, for example, STATUS_VALUE_INSERT appears as
			// that text.
			configurator.addSimpleParameter(createParameter(key, key));
		}
	}

	private static SimpleParameter createParameter(String key, String label) {
		Fillin c = new Fillin();
		c.setLabel(label);
		return new SimpleParameter(key, c);
	}

	/** 設定の文字列値です（未設定なら空文字列）。 */
	static String value(OperationConfiguration conf, String key) throws Exception {
		// The toString default makes an unset key read as "" rather than null.
		return conf.getValue(key).toString("");
	}

	/** MONITORING_STATUS_&lt;event&gt; が "true" のイベントです。 */
	static List<String> monitoredEvents(OperationConfiguration conf) throws Exception {
		List<String> events = new ArrayList<String>();
		for (String event : EVENTS) {
			// For example, MONITORING_STATUS_UPDATE set to "true" with the others unset gives
			// [UPDATE]. The result follows EVENTS order.
			if (Boolean.parseBoolean(value(conf, "MONITORING_STATUS_" + event))) {
				events.add(event);
			}
		}
		return events;
	}

	/**
	 * ステータスカラムを扱う SQL の実行です。テーブル名は接続モジュールの規則で（必要なら大文字に）
	 * 変換し、ステータスカラムの値は、そのカラムの JDBC 型のパラメータで渡します。
	 */
	abstract static class StatusColumnOperation extends DBOperation {

		/**
		 * Read once at construction. It is spliced into the SQL text as is, while status values
		 * are bound as parameters.
		 */
		protected final String column;

		/**
		 * Cached after the first call to table(); null means it has not been computed yet.
		 */
		private String table;

		/**
		 * Cached after the first lookup; null means the table metadata has not been read yet.
		 */
		private Integer columnType;

		StatusColumnOperation(OperationConfiguration conf, OperationContext context) throws Exception {
			super(conf, context);
			this.column = value(conf, KEY_COLUMN);
		}

		protected String table() throws Exception {
			if (table == null) {
				String name = value(conf, DBOperationComponents.KEY_TABLE_NAME);
				// The raw TABLE_NAME goes through the connection module's conversion, which may
				// change its case, before it is used in SQL or in the metadata lookup.
				table = getConnection().getResource().getFactory().getUppercaseTableNameIfNecessaryAction().run(name);
			}
			return table;
		}

		/** ステータスカラムの値のパラメータです。 */
		protected Object[] status(String value) throws Exception {
			// Each value is sent as a string together with the status column's JDBC type, so the
			// driver converts it to that column's type.
			return new Object[] { value, getColumnType() };
		}

		private Integer getColumnType() throws Exception {
			if (columnType == null) {
				// VARCHAR is the fallback when no column name matches, ignoring case.
				int type = Types.VARCHAR;
				DBConnection con = getConnection();
				Statement[] holder = new Statement[1];
				try {
					// The metadata statement placed in the holder is closed in finally. Because
					// the type is cached, this lookup runs at most once per operation.
					ResultSetMetaData meta = con.getTableStructure(table(), holder);
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						if (meta.getColumnName(i).equalsIgnoreCase(column)) {
							type = meta.getColumnType(i);
							break;
						}
					}
				} finally {
					if (holder[0] != null) {
						holder[0].close();
					}
				}
				columnType = Integer.valueOf(type);
			}
			return columnType;
		}

		/** ステータスカラムが from の行を to にします。 */
		protected int changeStatus(String from, String to) throws Exception {
			List<Object[]> parameters = new ArrayList<Object[]>();
			parameters.add(status(to));
			parameters.add(status(from));
			// For example, column STATUS with from "1" and to "9" gives "UPDATE T SET STATUS = ?
			// WHERE STATUS = ?", with parameters "9" then "1" in placeholder order.
			return executeUpdate("UPDATE " + table() + " SET " + column + " = ? WHERE " + column + " = ?", parameters);
		}

		/** "column IN (?, ...)" の条件とそのパラメータです。values は空でないこと。 */
		protected String in(List<String> values, List<Object[]> parameters) throws Exception {
			StringBuilder sql = new StringBuilder(column).append(" IN (");
			for (int i = 0; i < values.size(); i++) {
				// For example, three values give "STATUS IN (?, ?, ?)" and append three typed
				// parameters to the caller's list in the same order.
				sql.append(i > 0 ? ", ?" : "?");
				parameters.add(status(values.get(i)));
			}
			return sql.append(")").toString();
		}
	}
}
