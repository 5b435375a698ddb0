/*
 * Builds the reset step that follows a fetch. For each monitored event it updates rows from that
 * event's executing value to its reset value. It returns the summed updated-row count as a string
 * under "count".
 */
package com.zenlatix.ds.dp.modules.adapter.db.util;

import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 監視しているイベントごとに、ステータスカラムが取得中の値（EXECUTING_STATUS_VALUE_&lt;event&gt;）の
 * 行を戻しの値（RESET_STATUS_VALUE_&lt;event&gt;）にし、件数を返します（update_spec_table_data）。
 */
public class UpdateSpecTableDataOperationFactory extends StatusColumnOperationFactory {

	public UpdateSpecTableDataOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "update_spec_table_data";
	}

	protected String getLabel() {
		return "Reset status column";
	}

	protected String[] getParameterKeys() {
		// The keys cover the executing and reset values and the monitoring flag for each of the
		// three events. Each becomes a free-text field.
		return new String[] { "EXECUTING_STATUS_VALUE_INSERT", "EXECUTING_STATUS_VALUE_UPDATE",
				"EXECUTING_STATUS_VALUE_DELETE", "RESET_STATUS_VALUE_INSERT", "RESET_STATUS_VALUE_UPDATE",
				"RESET_STATUS_VALUE_DELETE", "MONITORING_STATUS_INSERT", "MONITORING_STATUS_UPDATE",
				"MONITORING_STATUS_DELETE" };
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new StatusColumnOperation(conf, context) {
			public Map execute(Map values) throws Exception {
				// With no monitored events no SQL runs and the count stays 0.
				int count = 0;
				for (String event : monitoredEvents(conf)) {
					// Each event runs its own UPDATE in EVENTS order. If two events share an
					// executing value, the first update moves those rows and the later one matches
					// none.
					count += changeStatus(value(conf, "EXECUTING_STATUS_VALUE_" + event),
							value(conf, "RESET_STATUS_VALUE_" + event));
				}
				Map ret = new HashMap();
				ret.put("count", String.valueOf(count));
				return ret;
			}
		};
	}
}
