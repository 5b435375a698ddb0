/*
 * Builds the put_table_data operation, whose configuration holds a table name, name escaping, a
 * free-text mode and a schema table that names columns and marks keys. At run time the operation
 * reads the schema rows and looks up each column's JDBC type from the live table. It then builds
 * one parameterized statement for the chosen mode, together with the list of schema rows that feed
 * its placeholders. Finally it walks the rows of the main_data input, binds values in that list's
 * order, runs the statement once per row and returns the total of affected rows under count.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入力の表データ（main_data）の各行でテーブルを書き換えます（put_table_data）。
 * MODE が insert なら SCHEMA の列へ挿入、update ならキーでない列をキーの列で更新、
 * delete ならキーの列で削除します。入力の列は SCHEMA の列と同じ順です。
 */
public class PutTableDataOperationFactory extends DBOperationFactory {

	/**
	 * Configuration key of the mode parameter. Its text is trimmed and lower-cased before it is
	 * compared.
	 */
	public static final String KEY_MODE = "MODE";

	public PutTableDataOperationFactory(String connectionResourceNameRegex, DataProcessingModuleContext context) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "put_table_data";
	}

	protected String getLabel() {
		return "Write table";
	}

	/**
	 * The mode field starts with insert as its initial value.
	 */
	protected void setupParameters(OperationConfigurator configurator) throws Exception {
		configurator.addSimpleParameter(DBOperationComponents.createTableNamesParameter());
		configurator.addSimpleParameter(DBOperationComponents.createTableNameEscapeParameter());
		Fillin mode = new Fillin();
		mode.setLabel("Mode (insert, update, delete)");
		mode.setInitialValue("insert");
		configurator.addSimpleParameter(new SimpleParameter(KEY_MODE, mode));
		configurator.addTableParameter(DBOperationComponents.createSchemaTable(true, true));
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = super.createOperationIO(conf, context);
		io.addInput(IOConstraint.createXmlInputConstraint());
		io.addOutput(IOConstraint.createCountOutputConstraint());
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new DBOperation(conf, context) {
			public Map execute(Map values) throws Exception {
				DBConnection con = getConnection();
				String table = conf.getValue(DBOperationComponents.KEY_TABLE_NAME).toString("");
				if (conf.getValue(DBOperationComponents.KEY_TABLE_NAME_ESCAPE).toBoolean(false)) {
					table = con.escapeTableName(table);
				}
				// Case and surrounding spaces are ignored, so " Update " selects update. Any text
				// other than the three modes fails below with Unknown MODE.
				String mode = conf.getValue(KEY_MODE).toString("insert").trim().toLowerCase();
				Configuration.Table schema = conf.getTable(DBOperationComponents.KEY_SCHEMA);
				int n = schema.getRowCount();
				String[] names = new String[n];
				boolean[] keys = new boolean[n];
				// Key flags default to false, so only rows marked as keys reach a WHERE clause.
				for (int i = 0; i < n; i++) {
					names[i] = schema.getValue(i, DBOperationComponents.KEY_COLUMN_NAME).toString();
					keys[i] = schema.getValue(i, DBOperationComponents.KEY_COLUMN_KEY).toBoolean(false);
				}
				// Types are resolved once per execution, before any input row is read.
				int[] types = columnTypes(con, table, names);
				// Holds schema row indexes in placeholder order, so values bind positionally
				// whatever statement shape the mode produced.
				List<Integer> order = new ArrayList<Integer>();
				StringBuilder sql = new StringBuilder();
				if (mode.equals("insert")) {
					sql.append("INSERT INTO ").append(table).append(" (");
					for (int i = 0; i < n; i++) {
						sql.append(i > 0 ? ", " : "").append(con.escapeTableColumnName(names[i]));
						order.add(i);
					}
					sql.append(") VALUES (");
					for (int i = 0; i < n; i++) {
						sql.append(i > 0 ? ", ?" : "?");
					}
					sql.append(")");
				} else if (mode.equals("update") || mode.equals("delete")) {
					if (mode.equals("update")) {
						sql.append("UPDATE ").append(table).append(" SET ");
						String sep = "";
						for (int i = 0; i < n; i++) {
							if (!keys[i]) {
								sql.append(sep).append(con.escapeTableColumnName(names[i])).append(" = ?");
								sep = ", ";
								order.add(i);
							}
						}
					} else {
						sql.append("DELETE FROM ").append(table);
					}
					String sep = " WHERE ";
					for (int i = 0; i < n; i++) {
						if (keys[i]) {
							sql.append(sep).append(con.escapeTableColumnName(names[i])).append(" = ?");
							sep = " AND ";
							order.add(i);
						}
					}
					// sep is still " WHERE " only when no key column was appended, so update and
					// delete refuse to run without keys rather than issuing a statement with no
					// WHERE clause.
					if (sep.equals(" WHERE ")) {
						throw new IllegalArgumentException("No key column is selected for " + mode + ".");
					}
				} else {
					throw new IllegalArgumentException("Unknown MODE: " + mode);
				}
				int count = 0;
				// The iterator is closed in the finally block even when a row fails part-way.
				TableRowIterator it = DataParserFactory.newTableRowIterator(values.get("main_data"));
				try {
					while (it.hasNext()) {
						Row row = it.next();
						List<Object[]> params = new ArrayList<Object[]>();
						// i is a schema row index and also the input column index, so input column
						// 0 must hold the value for schema row 0, and so on. Each value is paired
						// with that column's JDBC type.
						for (int i : order) {
							params.add(new Object[] { row.getColumn(i).getData(), Integer.valueOf(types[i]) });
						}
						// The statement text is the same for every row, and count adds what
						// executeUpdate returns for each row.
						count += executeUpdate(sql.toString(), params);
					}
				} finally {
					it.close();
				}
				Map ret = new HashMap();
				// The total is returned as a string; no input rows give "0".
				ret.put("count", String.valueOf(count));
				return ret;
			}
		};
	}

	/** 列の JDBC 型を、テーブルの構造の問い合わせから名前で引きます。 */
	static int[] columnTypes(DBConnection con, String table, String[] names) throws Exception {
		// Holder for the statement getTableStructure may open, closed in the finally block.
		Statement[] holder = new Statement[1];
		try {
			ResultSetMetaData md = con.getTableStructure(table, holder);
			int[] types = new int[names.length];
			for (int i = 0; i < names.length; i++) {
				// A name with no matching table column keeps VARCHAR.
				types[i] = java.sql.Types.VARCHAR;
				for (int c = 1; c <= md.getColumnCount(); c++) {
					// Names match case-insensitively and the loop does not stop at a match, so the
					// last matching table column decides. For names [id, note] and a table with
					// only ID, the result is [type of ID, VARCHAR].
					if (md.getColumnName(c).equalsIgnoreCase(names[i])) {
						// The type comes from the factory's GetResultColumnJDBCType action, so a
						// database-specific factory can map driver types its own way.
						types[i] = con.getResource().getFactory().getGetResultColumnJDBCTypeAction().run(md, c, con.getResource());
					}
				}
			}
			return types;
		} finally {
			if (holder[0] != null) {
				holder[0].close();
			}
		}
	}
}
