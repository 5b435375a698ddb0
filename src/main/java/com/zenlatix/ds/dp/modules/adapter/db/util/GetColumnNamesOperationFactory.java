/*
 * Builds an operation that reads the configured table's result-set metadata through the connection
 * and returns its column names, one per row in a single string column. The table-name parameter
 * and the connection come from DBOperationFactory and DBOperation. The output table is built by
 * GetTableNamesOperationFactory.nameTable.
 */
package com.zenlatix.ds.dp.modules.adapter.db.util;

import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperation;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperationComponents;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;

import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * テーブル（TABLE_NAME）の列名を、テーブルの定義の順に表データ（main_data、1 行に 1 つ）で返します
 * （get_column_names）。テーブル名は接続モジュールの規則で（必要なら大文字に）変換します。
 */
public class GetColumnNamesOperationFactory extends DBOperationFactory {

	public GetColumnNamesOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "get_column_names";
	}

	protected String getLabel() {
		return "Get column names";
	}

	protected void setupParameters(OperationConfigurator configurator) throws Exception {
		// The only parameter is the table-name choice. This operation has no status column or
		// other keys.
		configurator.addSimpleParameter(DBOperationComponents.createTableNamesParameter());
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = super.createOperationIO(conf, context);
		// Adds the XML table output to whatever the base IO already declares.
		io.addOutput(IOConstraint.createXmlOutputConstraint());
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new DBOperation(conf, context) {
			public Map execute(Map values) throws Exception {
				DBConnection con = getConnection();
				// An unset TABLE_NAME becomes "" before the connection module's table-name
				// conversion is applied.
				String table = con.getResource().getFactory().getUppercaseTableNameIfNecessaryAction()
						.run(conf.getValue(DBOperationComponents.KEY_TABLE_NAME).toString(""));
				// The holder receives a statement that is closed in finally, whether or not
				// reading the metadata succeeds. If nothing is stored, holder[0] stays null and
				// nothing is closed.
				Statement[] holder = new Statement[1];
				try {
					ResultSetMetaData meta = con.getTableStructure(table, holder);
					List<String> names = new ArrayList<String>();
					// JDBC column indexes start at 1, so a three-column table yields its names
					// from indexes 1, 2 and 3 in definition order.
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						names.add(meta.getColumnName(i));
					}
					// The table is built inside the try, so all the metadata is read before
					// finally closes the statement.
					return GetTableNamesOperationFactory.nameTable(names);
				} finally {
					if (holder[0] != null) {
						holder[0].close();
					}
				}
			}
		};
	}
}
