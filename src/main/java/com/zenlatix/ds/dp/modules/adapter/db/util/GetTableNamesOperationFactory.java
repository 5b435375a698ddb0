/*
 * Lists the connection resource's table names by running the connection module's table-name
 * action. When READ_ONLY does not parse as true, it drops every name that matches a view reported
 * by the JDBC metadata. The names are returned one per row through nameTable, which
 * GetColumnNamesOperationFactory also uses for its result.
 */
package com.zenlatix.ds.dp.modules.adapter.db.util;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperation;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBTableName;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接続リソースのテーブル名を、接続モジュールのテーブル名一覧のアクションで取得し、表データ
 * （main_data、1 行に 1 つ）で返します（get_table_names）。READ_ONLY が "false" なら（書き込む
 * テーブルを選ぶときは）ビューを除きます。
 */
public class GetTableNamesOperationFactory extends DBOperationFactory {

	static final String KEY_READ_ONLY = "READ_ONLY";

	public GetTableNamesOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "get_table_names";
	}

	protected String getLabel() {
		return "Get table names";
	}

	protected void setupParameters(OperationConfigurator configurator) throws Exception {
		CheckBox c = new CheckBox();
		c.setLabel("Include views");
		// Checked by default, which matches the "true" default read in execute, so views are kept
		// unless the box is cleared.
		c.setChecked(true);
		configurator.addSimpleParameter(new SimpleParameter(KEY_READ_ONLY, c));
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = super.createOperationIO(conf, context);
		io.addOutput(IOConstraint.createXmlOutputConstraint());
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new DBOperation(conf, context) {
			public Map execute(Map values) throws Exception {
				DBConnection con = getConnection();
				DBResourceImpl resource = con.getResource();
				// ビューの名前です（スキーマ付きと、スキーマなしの名前）
				Set<String> views = new HashSet<String>();
				// An unset READ_ONLY reads as "true". Any set value other than "true", ignoring
				// case, triggers the view lookup.
				if (!Boolean.parseBoolean(conf.getValue(KEY_READ_ONLY).toString("true"))) {
					// A null catalog and schema with the pattern "%" ask the driver for views in
					// every schema it reports.
					ResultSet rs = con.getConnection().getMetaData().getTables(null, null, "%", new String[] { "VIEW" });
					try {
						while (rs.next()) {
							views.add(rs.getString("TABLE_NAME"));
							// Both the bare and the schema-qualified form are stored, so a listed
							// name matches whichever form its toString gives.
							views.add(new DBTableName(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME")).toString());
						}
					} finally {
						rs.close();
					}
				}
				List<String> names = new ArrayList<String>();
				for (DBTableName table : resource.getFactory().getGetTableNamesAction().run(con.getConnection(), resource,
						resource.getConfiguration())) {
					// The comparison is an exact, case-sensitive string match against the view
					// set. Names are kept in the order the action returns them.
					if (!views.contains(table.toString())) {
						names.add(table.toString());
					}
				}
				return nameTable(names);
			}
		};
	}

	/** 名前の一覧を、1 列の表データ（main_data）で返します。 */
	static Map nameTable(List<String> names) throws Exception {
		// The table has a single string column. An empty list gives a table with no rows.
		TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(new int[] { TableDataType.TYPE_STRING });
		builder.startConstruction();
		for (String name : names) {
			builder.startRow();
			builder.column(name);
			builder.endRow();
		}
		builder.endConstruction();
		Map ret = new HashMap();
		// The table is stored under the default result key. Callers add their own outputs to this
		// map if they need more.
		ret.put(IOConstraint.DEFAULT_RESULT_KEY, builder.getResult());
		return ret;
	}
}
