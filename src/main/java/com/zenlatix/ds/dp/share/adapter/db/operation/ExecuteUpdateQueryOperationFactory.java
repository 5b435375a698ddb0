/*
 * Defines the execute_update_query operation, configured with SQL text and a PARAMETERS table and
 * declaring only a count output. The operation runs the SQL through DBOperation.executeUpdate,
 * binding each PARAMETERS row in order, and returns the affected row count as a string under
 * count.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新の SQL（INSERT, UPDATE, DELETE など）を実行し、件数を返します（execute_update_query）。
 */
public class ExecuteUpdateQueryOperationFactory extends DBOperationFactory {

	public ExecuteUpdateQueryOperationFactory(String connectionResourceNameRegex, DataProcessingModuleContext context) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "execute_update_query";
	}

	protected String getLabel() {
		return "Execute update query";
	}

	protected void setupParameters(OperationConfigurator configurator) throws Exception {
		configurator.addSimpleParameter(DBOperationComponents.createSqlParameter());
		configurator.addTableParameter(DBOperationComponents.createSqlParametersTable());
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = super.createOperationIO(conf, context);
		io.addOutput(IOConstraint.createCountOutputConstraint());
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new DBOperation(conf, context) {
			public Map execute(Map values) throws Exception {
				String sql = conf.getValue(DBOperationComponents.KEY_SQL_STATEMENT).toString("");
				int count = executeUpdate(sql, getSqlParameters(conf));
				Map ret = new HashMap();
				// Three updated rows give count 3. Under JDBC, statements that return nothing,
				// such as DDL, give 0.
				ret.put("count", String.valueOf(count));
				return ret;
			}
		};
	}
}
