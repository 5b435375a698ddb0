/*
 * Holds the configuration keys shared by the database operations, plus static builders that turn
 * each key into a labelled parameter. Operation factories call these builders from
 * setupParameters, and operations read the values back under the same constants. Because both
 * sides rely on these constants, they must stay in step.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableParameter;

/**
 * データベースオペレーションの設定項目を作ります。
 */
public class DBOperationComponents {

	/**
	 * Key of the resource parameter that DBOperationFactory adds and that getResource reads.
	 */
	public static final String KEY_CONNECTION = "CONNECTION";

	public static final String KEY_TABLE_NAME = "TABLE_NAME";

	/**
	 * Read with toBoolean(false) in GetTableDataOperationFactory. When it is checked, the table
	 * name goes through escapeTableName.
	 */
	public static final String KEY_TABLE_NAME_ESCAPE = "TABLE_NAME_ESCAPE";

	public static final String KEY_SQL_STATEMENT = "SQL_STATEMENT";

	public static final String KEY_PROCEDURE_NAME = "PROCEDURE_NAME";

	public static final String KEY_PARAMETERS = "PARAMETERS";

	/**
	 * PARAM_VALUE and PARAM_TYPE are the column keys inside the PARAMETERS table. getSqlParameters
	 * reads both of them for each row.
	 */
	public static final String KEY_PARAM_VALUE = "PARAM_VALUE";

	public static final String KEY_PARAM_TYPE = "PARAM_TYPE";

	public static final String KEY_FILE_PATH = "FILE_PATH";

	/**
	 * The field delimiter's default is a comma in two places: the parameter's initial value and
	 * PutTableByLoaderOperation.getDivide.
	 */
	public static final String KEY_DIVIDE = "DIVIDE";

	public static final String KEY_QUOTATION = "QUOTATION";

	public static final String KEY_SCHEMA = "SCHEMA";

	public static final String KEY_COLUMN_NAME = "COLUMN_NAME";

	public static final String KEY_COLUMN_TYPE = "COLUMN_TYPE";

	public static final String KEY_COLUMN_LENGTH = "COLUMN_LENGTH";

	public static final String KEY_COLUMN_KEY = "COLUMN_KEY";

	public static final String KEY_TABLE_VIEWER = "TABLE_VIEWER";

	/**
	 * No instances; every member is static.
	 */
	private DBOperationComponents() {
	}

	public static SimpleParameter createTableNamesParameter() {
		Fillin c = new Fillin();
		c.setLabel("Table name");
		c.setShortcut("t");
		c.setRequired(true);
		return new SimpleParameter(KEY_TABLE_NAME, c);
	}

	public static SimpleParameter createTableNameEscapeParameter() {
		CheckBox c = new CheckBox();
		c.setLabel("Escape table name");
		c.setChecked(false);
		return new SimpleParameter(KEY_TABLE_NAME_ESCAPE, c);
	}

	public static SimpleParameter createSqlParameter() {
		MultipleLineFillin c = new MultipleLineFillin();
		c.setLabel("SQL statement");
		c.setShortcut("q");
		c.setRequired(true);
		return new SimpleParameter(KEY_SQL_STATEMENT, c);
	}

	/** "?" に順に設定する値と、その JDBC 型名（java.sql.Types の名前、空なら VARCHAR）の表です。 */
	public static TableParameter createSqlParametersTable() {
		TableConstraint c = new TableConstraint();
		c.setLabel("Parameters");
		TableParameter p = new TableParameter(KEY_PARAMETERS, c);
		// Both cells are free text. A type name is not checked here, only later, when
		// getSqlParameters resolves it against java.sql.Types.
		p.addColumn(new TableColumn(KEY_PARAM_VALUE, new Fillin()));
		p.addColumn(new TableColumn(KEY_PARAM_TYPE, new Fillin()));
		return p;
	}

	public static SimpleParameter createFilePathParameter() {
		Fillin c = new Fillin();
		c.setLabel("File path");
		c.setShortcut("f");
		c.setRequired(true);
		return new SimpleParameter(KEY_FILE_PATH, c);
	}

	public static SimpleParameter createDivideParameter() {
		Fillin c = new Fillin();
		c.setLabel("Delimiter");
		c.setInitialValue(",");
		return new SimpleParameter(KEY_DIVIDE, c);
	}

	public static SimpleParameter createQuotationParameter() {
		CheckBox c = new CheckBox();
		c.setLabel("Fields are quoted");
		c.setChecked(false);
		return new SimpleParameter(KEY_QUOTATION, c);
	}

	/**
	 * 列の表（列名、JDBC 型、長さ、キー）です。editable が false なら値はテーブルの定義から読みます。
	 * withKey が true ならキーの列を加えます。
	 */
	public static TableParameter createSchemaTable(boolean editable, boolean withKey) {
		TableConstraint c = new TableConstraint();
		c.setLabel("Columns");
		TableParameter p = new TableParameter(KEY_SCHEMA, c);
		p.addColumn(new TableColumn(KEY_COLUMN_NAME, new Fillin()));
		p.addColumn(new TableColumn(KEY_COLUMN_TYPE, new Fillin()));
		p.addColumn(new TableColumn(KEY_COLUMN_LENGTH, new Fillin()));
		if (withKey) {
			// The key column comes last, after name, type and length.
			p.addColumn(new TableColumn(KEY_COLUMN_KEY, new CheckBox()));
		}
		// When editable is true every column stays enabled; otherwise only the key check box does.
		// For example, createSchemaTable(false, true) leaves name, type and length read-only but
		// the key column editable.
		for (TableColumn col : p.getColumns()) {
			col.getConstraint().setEnabled(editable || KEY_COLUMN_KEY.equals(col.getKey()));
		}
		return p;
	}

	public static ActionParameter createTableViewer() {
		ActionConstraint c = new ActionConstraint();
		c.setLabel("Reload columns");
		c.setRequired(false);
		return new ActionParameter(KEY_TABLE_VIEWER, c);
	}
}
