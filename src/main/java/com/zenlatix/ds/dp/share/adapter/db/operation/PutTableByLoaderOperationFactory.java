/*
 * Builds the put_table_by_loader operation and keeps its configuration screen in step with the
 * database. A subclass creates the concrete operation from the resolved connection resource, and
 * this class then attaches the configuration to it. A single observer watches the connection and
 * table name parameters. On each change it enables or disables the table viewer and re-reads the
 * table's columns. When the columns can be read, it replaces the schema table's rows; when they
 * cannot, it logs a warning and leaves the rows as they were.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResource;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.TableParameter;

import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * データベースのローダ（外部コマンド）でファイルをテーブルに読み込むオペレーションのファクトリです
 * （put_table_by_loader）。設定項目と制御ファイルはデータベースごとにサブクラスで決めます。
 */
public abstract class PutTableByLoaderOperationFactory extends DBOperationFactory {

	public PutTableByLoaderOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "put_table_by_loader";
	}

	protected String getLabel() {
		return "Load file by loader";
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		// Keeps the inputs and outputs the superclass declares and adds one count output.
		OperationIO io = super.createOperationIO(conf, context);
		io.addOutput(IOConstraint.createCountOutputConstraint());
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		// setConfiguration runs only after createOperationClass returns, so the configuration has
		// not yet been set through it while the subclass builds the operation.
		PutTableByLoaderOperation op = createOperationClass(getResource(conf, context), conf, context);
		op.setConfiguration(conf);
		return op;
	}

	protected abstract PutTableByLoaderOperation createOperationClass(DBResource resource, OperationConfiguration conf,
			OperationContext context) throws Exception;

	/** 接続が選ばれていれば、列の表の再読み込みを有効にします。 */
	protected void resourceChanged(OperationConfigurator configurator) throws Exception {
		// An unset connection reads as an empty string, which disables the viewer. A viewer that
		// is not an ActionParameter is left untouched.
		String connection = configurator.getConfiguration().getValue(DBOperationComponents.KEY_CONNECTION).toString("");
		ParameterObject viewer = configurator.getParameter(DBOperationComponents.KEY_TABLE_VIEWER);
		if (viewer instanceof com.zenlatix.ds.dp.spi.ActionParameter) {
			((com.zenlatix.ds.dp.spi.ActionParameter) viewer).getConstraint().setEnabled(connection.length() > 0);
		}
	}

	/**
	 * 接続とテーブル名が設定されていれば、テーブルの列（名前、JDBC 型、長さ）を読んで返します。
	 * 読めなければ null です。
	 */
	protected String[][] refreshSchema(OperationConfigurator configurator) throws Exception {
		OperationConfiguration conf = configurator.getConfiguration();
		String connection = conf.getValue(DBOperationComponents.KEY_CONNECTION).toString("");
		String table = conf.getValue(DBOperationComponents.KEY_TABLE_NAME).toString("");
		// Without both a connection and a table name there is nothing to query, and null tells the
		// observer to keep the current schema rows.
		if (connection.length() == 0 || table.length() == 0) {
			return null;
		}
		try {
			DBConnection con = getResource(conf, configurator.getContext()).getConnection();
			if (conf.getValue(DBOperationComponents.KEY_TABLE_NAME_ESCAPE).toBoolean(false)) {
				table = con.escapeTableName(table);
			}
			// One-element holder that getTableStructure can fill with the statement it opened, so
			// the finally block can close that statement whether reading succeeds or fails.
			Statement[] holder = new Statement[1];
			try {
				ResultSetMetaData md = con.getTableStructure(table, holder);
				String[][] values = new String[md.getColumnCount()][];
				// Metadata columns are numbered from 1, hence i + 1. Each row is the name, the
				// java.sql.Types code as text and the display size; for example, an INTEGER column
				// ID gives a row starting "ID", "4".
				for (int i = 0; i < values.length; i++) {
					values[i] = new String[] { md.getColumnName(i + 1), String.valueOf(md.getColumnType(i + 1)),
							String.valueOf(md.getColumnDisplaySize(i + 1)) };
				}
				return values;
			} finally {
				if (holder[0] != null) {
					holder[0].close();
				}
			}
		} catch (Exception e) {
			// An exception from connecting, escaping or reading metadata ends here as a warning
			// that names the possibly escaped table, and null is returned instead of the exception
			// propagating.
			configurator.getContext().log().warn("Columns of " + table + " could not be read.", e);
			return null;
		}
	}

	/** 接続かテーブル名が変わったら列の表を読み直します。 */
	protected void setObserver(OperationConfigurator configurator) throws Exception {
		ParameterObserver observer = new ParameterObserver() {
			public String[] valueChanged(ParameterObject parameter, Configurator c) throws Exception {
				OperationConfigurator oc = (OperationConfigurator) c;
				resourceChanged(oc);
				String[][] values = refreshSchema(oc);
				if (values != null) {
					((TableParameter) oc.getParameter(DBOperationComponents.KEY_SCHEMA)).setNewValues(values);
				}
				// Names the two parameters this change may have altered: the schema rows and the
				// viewer's enabled state.
				return new String[] { DBOperationComponents.KEY_SCHEMA, DBOperationComponents.KEY_TABLE_VIEWER };
			}
		};
		// The same observer instance serves both keys, so changing either the connection or the
		// table name triggers the same refresh.
		configurator.setObserver(DBOperationComponents.KEY_CONNECTION, observer);
		configurator.setObserver(DBOperationComponents.KEY_TABLE_NAME, observer);
	}
}
