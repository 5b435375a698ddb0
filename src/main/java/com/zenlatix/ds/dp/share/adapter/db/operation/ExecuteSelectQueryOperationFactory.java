/*
 * Defines the execute_select_query operation. Its configurator adds the SQL text and the
 * PARAMETERS table after the connection, and its IO declares table data and count outputs. The
 * operation passes the SQL and the parsed parameters to DBOperation.executeQuery, whose result map
 * carries main_data and count.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;

import java.util.Map;

/**
 * SELECT 文を実行して結果を表データで返します（execute_select_query）。SQL の "?" には
 * PARAMETERS の値を順に、その JDBC 型で設定します。
 */
public class ExecuteSelectQueryOperationFactory extends DBOperationFactory {

	public ExecuteSelectQueryOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "execute_select_query";
	}

	protected String getLabel() {
		return "Execute select query";
	}

	protected void setupParameters(OperationConfigurator configurator) throws Exception {
		configurator.addSimpleParameter(DBOperationComponents.createSqlParameter());
		configurator.addTableParameter(DBOperationComponents.createSqlParametersTable());
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = super.createOperationIO(conf, context);
		io.addOutput(IOConstraint.createXmlOutputConstraint());
		io.addOutput(IOConstraint.createCountOutputConstraint());
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new DBOperation(conf, context) {
			public Map execute(Map values) throws Exception {
				// getSqlParameters never returns null, so the SQL is always prepared rather than
				// run as a plain statement, even with no parameter rows.
				String sql = conf.getValue(DBOperationComponents.KEY_SQL_STATEMENT).toString("");
				return executeQuery(sql, getSqlParameters(conf));
			}
		};
	}
}
