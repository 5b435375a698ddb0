/*
 * Builds the fetch step of status-column monitoring. For each monitored event it first updates
 * rows from the event's status value to its executing value. It then selects every row whose
 * status column holds any of those executing values. While copying rows into the output table it
 * maps the status column back from the executing value to the event value, and it also returns the
 * row count. Rows that already held an executing value before this run are selected as well.
 */
package com.zenlatix.ds.dp.modules.adapter.db.util;

import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.db.base.TypeConverter;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperation;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResult;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBStatement;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 監視しているイベントごとに、ステータスカラムがイベントの値（STATUS_VALUE_&lt;event&gt;）の行を
 * 取得中の値（EXECUTING_STATUS_VALUE_&lt;event&gt;）にし、それらの行を表データ（main_data）で返します
 * （get_status_column）。返す行のステータスカラムは、元のイベントの値です。XMLFW_LARGEDATA が
 * "true" なら表データは大容量データ（ファイル）で作ります。
 */
public class GetStatusColumnOperationFactory extends StatusColumnOperationFactory {

	public GetStatusColumnOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "get_status_column";
	}

	protected String getLabel() {
		return "Get rows by status column";
	}

	protected String[] getParameterKeys() {
		// Nine string keys cover the three events, plus the large-data switch. Each becomes a
		// free-text field after the table and status column.
		return new String[] { "STATUS_VALUE_INSERT", "STATUS_VALUE_UPDATE", "STATUS_VALUE_DELETE",
				"EXECUTING_STATUS_VALUE_INSERT", "EXECUTING_STATUS_VALUE_UPDATE", "EXECUTING_STATUS_VALUE_DELETE",
				"MONITORING_STATUS_INSERT", "MONITORING_STATUS_UPDATE", "MONITORING_STATUS_DELETE",
				"XMLFW_LARGEDATA" };
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = super.createOperationIO(conf, context);
		io.addOutput(IOConstraint.createXmlOutputConstraint());
		// Declares the count output beside the table, filled by select.
		io.addOutput(IOConstraint.createCountOutputConstraint());
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new StatusColumnOperation(conf, context) {
			public Map execute(Map values) throws Exception {
				// 取得中の値 -> 元のイベントの値
				Map<String, String> executing = new HashMap<String, String>();
				// Events come in INSERT, UPDATE, DELETE order, limited to those whose monitoring
				// flag is "true".
				for (String event : monitoredEvents(conf)) {
					String from = value(conf, "STATUS_VALUE_" + event);
					String to = value(conf, "EXECUTING_STATUS_VALUE_" + event);
					// The update runs before the select, so the rows just switched to the
					// executing value are among those returned. Its row count is not used.
					changeStatus(from, to);
					// The map is keyed by executing value. If two events share one executing
					// value, the later event in EVENTS order overwrites the mapping back.
					executing.put(to, from);
				}
				// Only "true", ignoring case, turns on large data. Unset or any other text means
				// false.
				boolean largeData = Boolean.parseBoolean(value(conf, "XMLFW_LARGEDATA"));
				return select(new ArrayList<String>(executing.keySet()), executing, largeData);
			}

			private Map select(List<String> executingValues, Map<String, String> executing, boolean largeData)
					throws Exception {
				// With no monitored events the condition is "1 = 0", which keeps the SQL valid and
				// returns no rows. This is needed because in() requires a non-empty list.
				List<Object[]> parameters = new ArrayList<Object[]>();
				// 監視するイベントがなければ行を返しません
				String sql = "SELECT * FROM " + table() + " WHERE "
						+ (executingValues.isEmpty() ? "1 = 0" : in(executingValues, parameters));
				// Parameters are bound only after prepareStatement. The list was filled while in()
				// built the SQL, so the parameters follow placeholder order.
				DBStatement st = getConnection().prepareStatement(sql);
				try {
					bind(st, parameters);
					DBResult result = st.executeQuery();
					try {
						// Types are read from the driver's result metadata and converted per
						// column, using JDBC indexes from 1.
						int[] types = new int[result.getColumnCount()];
						int statusIndex = -1;
						for (int i = 0; i < types.length; i++) {
							types[i] = TypeConverter.toDSType(result.getColumnType(i + 1));
							// The status column is matched by name, ignoring case. If none
							// matches, statusIndex stays -1 and no value is mapped back.
							if (result.getColumnName(i + 1).equalsIgnoreCase(column)) {
								// ステータスカラムは元のイベントの値を文字列で返します
								statusIndex = i;
								types[i] = TableDataType.TYPE_STRING;
							}
						}
						// The builder's column types are fixed here, so every row must supply
						// exactly types.length values.
						TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(types, largeData);
						builder.startConstruction();
						int count = 0;
						while (result.next()) {
							builder.startRow();
							for (int i = 0; i < types.length; i++) {
								Object value = result.getValue(i + 1);
								// For example, with STATUS_VALUE_INSERT "1" and
								// EXECUTING_STATUS_VALUE_INSERT "9", a status read as "9" is
								// written as "1". A value with no mapping is written as its own
								// string, and null stays null.
								if (i == statusIndex && value != null) {
									String status = executing.get(value.toString());
									value = status != null ? status : value.toString();
								}
								builder.column(value);
							}
							builder.endRow();
							count++;
						}
						builder.endConstruction();
						Map ret = new HashMap();
						ret.put(IOConstraint.DEFAULT_RESULT_KEY, builder.getResult());
						// The count is the number of data rows, given as a string under the count
						// output key.
						ret.put(IOConstraint.OUTPUT_KEY_COUNT, String.valueOf(count));
						return ret;
					} finally {
						result.close();
					}
				} catch (java.sql.SQLException e) {
					// SQL failures are rethrown with the statement text. The result set is closed
					// before the statement.
					throw new DBOperation.DBOperationException(sql, e);
				} finally {
					st.close();
				}
			}
		};
	}
}
