/*
 * Defines the get_table_data operation, configured by a table name and an escape check box. It
 * reads every row of the table with SELECT * and returns table data and a count through
 * DBOperation.executeQuery.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;

import java.util.Map;

/**
 * テーブルの全行を表データで読みます（get_table_data）。
 */
public class GetTableDataOperationFactory extends DBOperationFactory {

	public GetTableDataOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "get_table_data";
	}

	protected String getLabel() {
		return "Read table";
	}

	protected void setupParameters(OperationConfigurator configurator) throws Exception {
		configurator.addSimpleParameter(DBOperationComponents.createTableNamesParameter());
		configurator.addSimpleParameter(DBOperationComponents.createTableNameEscapeParameter());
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
				// The connection is fetched here only for its resource factory and name escaping.
				// executeQuery fetches it again from the same configuration.
				DBConnection con = getConnection();
				String table = conf.getValue(DBOperationComponents.KEY_TABLE_NAME).toString("");
				// The resource factory's action may adjust the name first, so escaping applies to
				// the adjusted name. For example, an upper-casing factory turns orders into ORDERS
				// before it is quoted.
				table = con.getResource().getFactory().getUppercaseTableNameIfNecessaryAction().run(table);
				if (conf.getValue(DBOperationComponents.KEY_TABLE_NAME_ESCAPE).toBoolean(false)) {
					table = con.escapeTableName(table);
				}
				// The name is joined straight into the SQL text. Passing null parameters makes
				// executeQuery use a plain Statement.
				return executeQuery("SELECT * FROM " + table, null);
			}
		};
	}
}
