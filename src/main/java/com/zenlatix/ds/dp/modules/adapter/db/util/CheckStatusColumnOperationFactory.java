/*
 * Builds the check operation. It splits the configured comma-separated status list. If any
 * non-blank entry remains, it counts the rows whose status column is in that list and returns a
 * Boolean under STATUS_COLUMN_CHANGED. The table name, column, bound column type and IN condition
 * all come from the StatusColumnOperation base.
 */
package com.zenlatix.ds.dp.modules.adapter.db.util;

import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperation;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResult;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBStatement;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ステータスカラムに VALUE_COLUMN の値（"1,2," のようなカンマ区切り）のいずれかを持つ行があるかを
 * 調べ、STATUS_COLUMN_CHANGED（Boolean）で返します（check_status_column）。値がなければ false です。
 */
public class CheckStatusColumnOperationFactory extends StatusColumnOperationFactory {

	static final String KEY_VALUE_COLUMN = "VALUE_COLUMN";

	static final String KEY_STATUS_COLUMN_CHANGED = "STATUS_COLUMN_CHANGED";

	public CheckStatusColumnOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "check_status_column";
	}

	protected String getLabel() {
		return "Check status column";
	}

	protected String[] getParameterKeys() {
		return new String[] { KEY_VALUE_COLUMN };
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new StatusColumnOperation(conf, context) {
			public Map execute(Map values) throws Exception {
				List<String> statusValues = new ArrayList<String>();
				// Trimming and skipping blanks turns "1, 2,," into ["1", "2"]. An unset value
				// reads as "", which splits to one blank entry and so gives an empty list.
				for (String v : value(conf, KEY_VALUE_COLUMN).split(",")) {
					if (v.trim().length() > 0) {
						statusValues.add(v.trim());
					}
				}
				Map ret = new HashMap();
				// The empty check comes first because in() needs at least one value. With no
				// values no query runs and the result is false.
				ret.put(KEY_STATUS_COLUMN_CHANGED, Boolean.valueOf(!statusValues.isEmpty() && exists(statusValues)));
				return ret;
			}

			private boolean exists(List<String> statusValues) throws Exception {
				List<Object[]> parameters = new ArrayList<Object[]>();
				// The table and column are spliced into the SQL text, while each status value is
				// bound as a parameter that in() adds to the list.
				String sql = "SELECT COUNT(*) FROM " + table() + " WHERE " + in(statusValues, parameters);
				DBConnection con = getConnection();
				DBStatement st = con.prepareStatement(sql);
				try {
					bind(st, parameters);
					DBResult result = st.executeQuery();
					try {
						// The count is parsed from its string form. If the query returns no row,
						// the result is false.
						return result.next() && Integer.parseInt(String.valueOf(result.getValue(1))) > 0;
					} finally {
						result.close();
					}
				} catch (java.sql.SQLException e) {
					// SQL failures are rethrown with the statement text. The result set is closed
					// before the statement in both the normal and the failing path.
					throw new DBOperation.DBOperationException(sql, e);
				} finally {
					st.close();
				}
			}
		};
	}
}
