/*
 * Holds the swappable database actions of one resource factory, fills them with default
 * implementations in the constructor, and reads integer settings from the module's component
 * properties. Single actions sit in individual fields with getter and setter pairs. Value binding
 * and value reading are looked up by java.sql.Types code in two maps, and a generic OTHER action
 * is returned for codes without an entry. Subclasses call the protected constructor and then
 * replace what their database needs through the setters, since a later setter call overwrites the
 * default.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.common.ComponentProperties;
import com.zenlatix.ds.dp.spi.AbstractResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * データベース接続リソースファクトリの共通部分です。データベースごとに差し替えるアクションを保持し、
 * モジュールの設定値（META-INF/component.properties）を読みます。
 */
public abstract class DBResourceFactoryImpl extends AbstractResourceFactory {

	/**
	 * Exposed through getModuleContext and used here to log bad property values.
	 */
	private final DataProcessingModuleContext moduleContext;

	/**
	 * Built from the module context in the constructor; getPropertyAsInt is the reader in this
	 * class.
	 */
	private final ComponentProperties properties;

	/**
	 * Keyed by java.sql.Types codes boxed to Integer. The constructor registers the same codes in
	 * both maps, and each per-type setter changes one entry in one map.
	 */
	private final Map<Integer, Actions.SetPreparedStatementParam> setParamActions = new HashMap<Integer, Actions.SetPreparedStatementParam>();

	private final Map<Integer, Actions.GetResultValue> getValueActions = new HashMap<Integer, Actions.GetResultValue>();

	/**
	 * Every field gets a default in the constructor except getDatabaseCatalogAction and
	 * checkAvailabilityAction, which stay null until their setters are called.
	 */
	private Actions.GetTableNames getTableNamesAction;
	private Actions.GetProcedureNames getProcedureNamesAction;
	private Actions.GetProcedureParameters getProcedureParametersAction;
	private Actions.GetDatabaseCatalog getDatabaseCatalogAction;
	private Actions.GetJoinModel getJoinModelAction;
	private Actions.GetSchema getSchemaAction;
	private Actions.UppercaseTableNameIfNecessary uppercaseTableNameIfNecessaryAction;
	private Actions.CheckAvailability checkAvailabilityAction;
	private Actions.GetColumnObjects getColumnObjectsAction;
	private Actions.GetResultColumnJDBCType getResultColumnJDBCTypeAction;
	private Actions.GetCallableOutputValue getCallableOutputValueAction;
	/**
	 * Primary and unique keys share the GetKeys interface but have separate fields and defaults.
	 */
	private Actions.GetKeys getPrimaryKeysAction;
	private Actions.GetKeys getUniqueKeysAction;
	private Actions.GetForeignKeys getForeignKeysAction;
	private Actions.EscapeTableName escapeTableNameAction;
	private Actions.EscapeTableColumnName escapeTableColumnNameAction;
	private Actions.GetFetchSize getFetchSizeAction;
	private Actions.GetBatchSize getBatchSizeAction;
	private Actions.IsBatchSupportedFor isBatchSupportedForAction;
	private Actions.ToCallableOutputDSTypes toCallableOutputDSTypes;
	/**
	 * Procedure input and output values likewise share one interface across two fields.
	 */
	private Actions.CreateProcedureValues createProcedureInputValues;
	private Actions.CreateProcedureValues createProcedureOutputValues;
	private Actions.GetTableStructureQuery getTableStructureQueryAction;
	private Actions.GetDatabaseCodepage getDatabaseCodepage;
	private Actions.DoAfterExecuted doAfterExecutedAction;

	/**
	 * Runs before any subclass constructor body, so these defaults are in place when a subclass
	 * starts replacing them. If building ComponentProperties throws, construction fails before any
	 * action is assigned.
	 */
	protected DBResourceFactoryImpl(DataProcessingModuleContext context) throws Exception {
		this.moduleContext = context;
		this.properties = new ComponentProperties(context);
		getTableNamesAction = new DefaultGetTableNamesAction(-1);
		getProcedureNamesAction = new DefaultGetProcedureNamesAction(-1);
		getProcedureParametersAction = new DefaultGetProcedureParametersAction();
		getJoinModelAction = new DefaultGetJoinModelAction();
		getSchemaAction = new DefaultGetSchemaAction();
		uppercaseTableNameIfNecessaryAction = new DefaultUppercaseTableNameIfNecessaryAction();
		getColumnObjectsAction = new DefaultGetColumnObjectsAction();
		getResultColumnJDBCTypeAction = new DefaultGetResultColumnJDBCTypeAction();
		getCallableOutputValueAction = new DefaultGetCallableOutputValueAction();
		getPrimaryKeysAction = new DefaultGetPrimaryKeysAction();
		getUniqueKeysAction = new DefaultGetUniqueKeysAction();
		getForeignKeysAction = new DefaultGetForeignKeysAction();
		escapeTableNameAction = new DefaultEscapeTableNameAction();
		escapeTableColumnNameAction = new DefaultEscapeTableColumnNameAction();
		getBatchSizeAction = new DefaultGetBatchSizeAction();
		isBatchSupportedForAction = new DefaultIsBatchSupportedForAction();
		toCallableOutputDSTypes = new DefaultToCallableOutputDSTypesAction();
		createProcedureInputValues = new DefaultCreateProcedureInputValuesAction();
		createProcedureOutputValues = new DefaultCreateProcedureOutputValuesAction();
		getTableStructureQueryAction = new DefaultGetTableStructureQueryAction();
		getDatabaseCodepage = new DefaultGetDatabaseCodepageAction();
		doAfterExecutedAction = new DefaultDoAfterExecutedAction();
		// The fetch-size default is the one action given the module context.
		getFetchSizeAction = new DefaultGetFetchSizeAction(context, null);
		// From here on, each registered type code gets a matching binder and reader. Codes not
		// listed, such as Types.ARRAY, fall back to OTHER at lookup time.
		setParamActions.put(Types.CHAR, new DefaultSetPreparedStatementParamAction.CHAR());
		getValueActions.put(Types.CHAR, new DefaultGetResultValueAction.CHAR());
		setParamActions.put(Types.VARCHAR, new DefaultSetPreparedStatementParamAction.VARCHAR());
		getValueActions.put(Types.VARCHAR, new DefaultGetResultValueAction.VARCHAR());
		setParamActions.put(Types.LONGVARCHAR, new DefaultSetPreparedStatementParamAction.LONGVARCHAR());
		getValueActions.put(Types.LONGVARCHAR, new DefaultGetResultValueAction.LONGVARCHAR());
		setParamActions.put(Types.NCHAR, new DefaultSetPreparedStatementParamAction.NCHAR());
		getValueActions.put(Types.NCHAR, new DefaultGetResultValueAction.NCHAR());
		setParamActions.put(Types.NVARCHAR, new DefaultSetPreparedStatementParamAction.NVARCHAR());
		getValueActions.put(Types.NVARCHAR, new DefaultGetResultValueAction.NVARCHAR());
		setParamActions.put(Types.LONGNVARCHAR, new DefaultSetPreparedStatementParamAction.LONGNVARCHAR());
		getValueActions.put(Types.LONGNVARCHAR, new DefaultGetResultValueAction.LONGNVARCHAR());
		setParamActions.put(Types.CLOB, new DefaultSetPreparedStatementParamAction.CLOB());
		getValueActions.put(Types.CLOB, new DefaultGetResultValueAction.CLOB());
		setParamActions.put(Types.NCLOB, new DefaultSetPreparedStatementParamAction.NCLOB());
		getValueActions.put(Types.NCLOB, new DefaultGetResultValueAction.NCLOB());
		setParamActions.put(Types.NUMERIC, new DefaultSetPreparedStatementParamAction.NUMERIC());
		getValueActions.put(Types.NUMERIC, new DefaultGetResultValueAction.NUMERIC());
		setParamActions.put(Types.DECIMAL, new DefaultSetPreparedStatementParamAction.DECIMAL());
		getValueActions.put(Types.DECIMAL, new DefaultGetResultValueAction.DECIMAL());
		setParamActions.put(Types.BIT, new DefaultSetPreparedStatementParamAction.BIT());
		getValueActions.put(Types.BIT, new DefaultGetResultValueAction.BIT());
		setParamActions.put(Types.BOOLEAN, new DefaultSetPreparedStatementParamAction.BOOLEAN());
		getValueActions.put(Types.BOOLEAN, new DefaultGetResultValueAction.BOOLEAN());
		setParamActions.put(Types.TINYINT, new DefaultSetPreparedStatementParamAction.TINYINT());
		getValueActions.put(Types.TINYINT, new DefaultGetResultValueAction.TINYINT());
		setParamActions.put(Types.SMALLINT, new DefaultSetPreparedStatementParamAction.SMALLINT());
		getValueActions.put(Types.SMALLINT, new DefaultGetResultValueAction.SMALLINT());
		setParamActions.put(Types.INTEGER, new DefaultSetPreparedStatementParamAction.INTEGER());
		getValueActions.put(Types.INTEGER, new DefaultGetResultValueAction.INTEGER());
		setParamActions.put(Types.BIGINT, new DefaultSetPreparedStatementParamAction.BIGINT());
		getValueActions.put(Types.BIGINT, new DefaultGetResultValueAction.BIGINT());
		setParamActions.put(Types.REAL, new DefaultSetPreparedStatementParamAction.REAL());
		getValueActions.put(Types.REAL, new DefaultGetResultValueAction.REAL());
		setParamActions.put(Types.FLOAT, new DefaultSetPreparedStatementParamAction.FLOAT());
		getValueActions.put(Types.FLOAT, new DefaultGetResultValueAction.FLOAT());
		setParamActions.put(Types.DOUBLE, new DefaultSetPreparedStatementParamAction.DOUBLE());
		getValueActions.put(Types.DOUBLE, new DefaultGetResultValueAction.DOUBLE());
		setParamActions.put(Types.BINARY, new DefaultSetPreparedStatementParamAction.BINARY());
		getValueActions.put(Types.BINARY, new DefaultGetResultValueAction.BINARY());
		setParamActions.put(Types.VARBINARY, new DefaultSetPreparedStatementParamAction.VARBINARY());
		getValueActions.put(Types.VARBINARY, new DefaultGetResultValueAction.VARBINARY());
		setParamActions.put(Types.LONGVARBINARY, new DefaultSetPreparedStatementParamAction.LONGVARBINARY());
		getValueActions.put(Types.LONGVARBINARY, new DefaultGetResultValueAction.LONGVARBINARY());
		setParamActions.put(Types.BLOB, new DefaultSetPreparedStatementParamAction.BLOB());
		getValueActions.put(Types.BLOB, new DefaultGetResultValueAction.BLOB());
		setParamActions.put(Types.DATE, new DefaultSetPreparedStatementParamAction.DATE());
		getValueActions.put(Types.DATE, new DefaultGetResultValueAction.DATE());
		setParamActions.put(Types.TIME, new DefaultSetPreparedStatementParamAction.TIME());
		getValueActions.put(Types.TIME, new DefaultGetResultValueAction.TIME());
		setParamActions.put(Types.TIMESTAMP, new DefaultSetPreparedStatementParamAction.TIMESTAMP());
		getValueActions.put(Types.TIMESTAMP, new DefaultGetResultValueAction.TIMESTAMP());
	}

	public DataProcessingModuleContext getModuleContext() {
		return moduleContext;
	}

	/**
	 * モジュールの設定値を整数で返します。値がないか数でなければ defaultValue です。
	 */
	public int getPropertyAsInt(String key, int defaultValue) {
		// Example: " 25 " gives 25 after trimming. A missing key, an empty value or blanks give
		// defaultValue without logging. "abc", or a value beyond int range such as 3000000000,
		// makes parseInt throw, which logs a warning and gives defaultValue.
		String value = properties.getProperty(key);
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			moduleContext.log().warn("Property " + key + " is not a number: " + value);
			return defaultValue;
		}
	}

	/**
	 * The getter and setter pairs below read and replace single fields. Setters store whatever
	 * they receive, null included, and later callers get that value.
	 */
	public Actions.GetTableNames getGetTableNamesAction() {
		return getTableNamesAction;
	}

	public void setGetTableNamesAction(Actions.GetTableNames action) {
		this.getTableNamesAction = action;
	}

	public Actions.GetProcedureNames getGetProcedureNamesAction() {
		return getProcedureNamesAction;
	}

	public void setGetProcedureNamesAction(Actions.GetProcedureNames action) {
		this.getProcedureNamesAction = action;
	}

	public Actions.GetProcedureParameters getGetProcedureParametersAction() {
		return getProcedureParametersAction;
	}

	public void setGetProcedureParametersAction(Actions.GetProcedureParameters action) {
		this.getProcedureParametersAction = action;
	}

	/**
	 * Returns null until a setter runs, since the constructor assigns no default for this action.
	 */
	public Actions.GetDatabaseCatalog getGetDatabaseCatalogAction() {
		return getDatabaseCatalogAction;
	}

	public void setGetDatabaseCatalogAction(Actions.GetDatabaseCatalog action) {
		this.getDatabaseCatalogAction = action;
	}

	public Actions.GetJoinModel getGetJoinModelAction() {
		return getJoinModelAction;
	}

	public void setGetJoinModelAction(Actions.GetJoinModel action) {
		this.getJoinModelAction = action;
	}

	public Actions.GetSchema getGetSchemaAction() {
		return getSchemaAction;
	}

	public void setGetSchemaAction(Actions.GetSchema action) {
		this.getSchemaAction = action;
	}

	public Actions.UppercaseTableNameIfNecessary getUppercaseTableNameIfNecessaryAction() {
		return uppercaseTableNameIfNecessaryAction;
	}

	public void setUppercaseTableNameIfNecessaryAction(Actions.UppercaseTableNameIfNecessary action) {
		this.uppercaseTableNameIfNecessaryAction = action;
	}

	/**
	 * Returns null until a subclass or caller sets it, since the constructor assigns no default.
	 */
	public Actions.CheckAvailability getCheckAvailabilityAction() {
		return checkAvailabilityAction;
	}

	public void setCheckAvailabilityAction(Actions.CheckAvailability action) {
		this.checkAvailabilityAction = action;
	}

	public Actions.GetColumnObjects getGetColumnObjectsAction() {
		return getColumnObjectsAction;
	}

	public void setGetColumnObjectsAction(Actions.GetColumnObjects action) {
		this.getColumnObjectsAction = action;
	}

	/**
	 * Read by PutTableDataOperationFactory.columnTypes through the connection's resource, to type
	 * each bound parameter.
	 */
	public Actions.GetResultColumnJDBCType getGetResultColumnJDBCTypeAction() {
		return getResultColumnJDBCTypeAction;
	}

	public void setGetResultColumnJDBCTypeAction(Actions.GetResultColumnJDBCType action) {
		this.getResultColumnJDBCTypeAction = action;
	}

	public Actions.GetCallableOutputValue getGetCallableOutputValueAction() {
		return getCallableOutputValueAction;
	}

	public void setGetCallableOutputValueAction(Actions.GetCallableOutputValue action) {
		this.getCallableOutputValueAction = action;
	}

	public Actions.GetKeys getGetPrimaryKeysAction() {
		return getPrimaryKeysAction;
	}

	public void setGetPrimaryKeysAction(Actions.GetKeys action) {
		this.getPrimaryKeysAction = action;
	}

	public Actions.GetKeys getGetUniqueKeysAction() {
		return getUniqueKeysAction;
	}

	public void setGetUniqueKeysAction(Actions.GetKeys action) {
		this.getUniqueKeysAction = action;
	}

	public Actions.GetForeignKeys getGetForeignKeysAction() {
		return getForeignKeysAction;
	}

	public void setGetForeignKeysAction(Actions.GetForeignKeys action) {
		this.getForeignKeysAction = action;
	}

	/**
	 * The whole EscapeTableName object is swapped here, so a replacement must handle escaping,
	 * detecting an escaped name and removing the escape together.
	 */
	public Actions.EscapeTableName getEscapeTableNameAction() {
		return escapeTableNameAction;
	}

	public void setEscapeTableNameAction(Actions.EscapeTableName action) {
		this.escapeTableNameAction = action;
	}

	public Actions.EscapeTableColumnName getEscapeTableColumnNameAction() {
		return escapeTableColumnNameAction;
	}

	public void setEscapeTableColumnNameAction(Actions.EscapeTableColumnName action) {
		this.escapeTableColumnNameAction = action;
	}

	public Actions.GetFetchSize getGetFetchSizeAction() {
		return getFetchSizeAction;
	}

	public void setGetFetchSizeAction(Actions.GetFetchSize action) {
		this.getFetchSizeAction = action;
	}

	public Actions.GetBatchSize getGetBatchSizeAction() {
		return getBatchSizeAction;
	}

	public void setGetBatchSizeAction(Actions.GetBatchSize action) {
		this.getBatchSizeAction = action;
	}

	public Actions.IsBatchSupportedFor getIsBatchSupportedForAction() {
		return isBatchSupportedForAction;
	}

	public void setIsBatchSupportedForAction(Actions.IsBatchSupportedFor action) {
		this.isBatchSupportedForAction = action;
	}

	public Actions.ToCallableOutputDSTypes getToCallableOutputDSTypes() {
		return toCallableOutputDSTypes;
	}

	public void setToCallableOutputDSTypes(Actions.ToCallableOutputDSTypes action) {
		this.toCallableOutputDSTypes = action;
	}

	public Actions.CreateProcedureValues getCreateProcedureInputValues() {
		return createProcedureInputValues;
	}

	public void setCreateProcedureInputValues(Actions.CreateProcedureValues action) {
		this.createProcedureInputValues = action;
	}

	public Actions.CreateProcedureValues getCreateProcedureOutputValues() {
		return createProcedureOutputValues;
	}

	public void setCreateProcedureOutputValues(Actions.CreateProcedureValues action) {
		this.createProcedureOutputValues = action;
	}

	public Actions.GetTableStructureQuery getGetTableStructureQueryAction() {
		return getTableStructureQueryAction;
	}

	public void setGetTableStructureQueryAction(Actions.GetTableStructureQuery action) {
		this.getTableStructureQueryAction = action;
	}

	public Actions.GetDatabaseCodepage getGetDatabaseCodepage() {
		return getDatabaseCodepage;
	}

	public void setGetDatabaseCodepage(Actions.GetDatabaseCodepage action) {
		this.getDatabaseCodepage = action;
	}

	public Actions.DoAfterExecuted getDoAfterExecutedAction() {
		return doAfterExecutedAction;
	}

	public void setDoAfterExecutedAction(Actions.DoAfterExecuted action) {
		this.doAfterExecutedAction = action;
	}

	/** JDBC 型の設定アクションです。登録のない型は OTHER（setObject）で設定します。 */
	public Actions.SetPreparedStatementParam getSetPreparedStatementParamAction(int jdbcType) {
		// Each miss builds a new OTHER instance instead of reusing one. An entry set to null also
		// misses, because the test is on the returned value, not on containsKey. For example,
		// Types.INTEGER returns the registered INTEGER binder and Types.ARRAY returns OTHER.
		Actions.SetPreparedStatementParam a = setParamActions.get(jdbcType);
		return a != null ? a : new DefaultSetPreparedStatementParamAction.OTHER();
	}

	/** JDBC 型の取得アクションです。登録のない型は OTHER（getObject）で読みます。 */
	public Actions.GetResultValue getGetResultValueAction(int jdbcType) {
		// Same rule as the binder lookup: a new OTHER for unknown codes or codes mapped to null.
		Actions.GetResultValue a = getValueActions.get(jdbcType);
		return a != null ? a : new DefaultGetResultValueAction.OTHER();
	}

	/**
	 * Each per-type setter below overwrites one entry in one map, so replacing how CHAR is bound
	 * leaves how CHAR is read unchanged. Passing null makes lookups for that code fall back to
	 * OTHER.
	 */
	public void setSetPreparedStatementParamAction_CHAR(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.CHAR, action);
	}

	public void setGetResultValueAction_CHAR(Actions.GetResultValue action) {
		getValueActions.put(Types.CHAR, action);
	}

	public void setSetPreparedStatementParamAction_VARCHAR(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.VARCHAR, action);
	}

	public void setGetResultValueAction_VARCHAR(Actions.GetResultValue action) {
		getValueActions.put(Types.VARCHAR, action);
	}

	public void setSetPreparedStatementParamAction_LONGVARCHAR(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.LONGVARCHAR, action);
	}

	public void setGetResultValueAction_LONGVARCHAR(Actions.GetResultValue action) {
		getValueActions.put(Types.LONGVARCHAR, action);
	}

	public void setSetPreparedStatementParamAction_NCHAR(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.NCHAR, action);
	}

	public void setGetResultValueAction_NCHAR(Actions.GetResultValue action) {
		getValueActions.put(Types.NCHAR, action);
	}

	public void setSetPreparedStatementParamAction_NVARCHAR(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.NVARCHAR, action);
	}

	public void setGetResultValueAction_NVARCHAR(Actions.GetResultValue action) {
		getValueActions.put(Types.NVARCHAR, action);
	}

	public void setSetPreparedStatementParamAction_LONGNVARCHAR(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.LONGNVARCHAR, action);
	}

	public void setGetResultValueAction_LONGNVARCHAR(Actions.GetResultValue action) {
		getValueActions.put(Types.LONGNVARCHAR, action);
	}

	public void setSetPreparedStatementParamAction_CLOB(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.CLOB, action);
	}

	public void setGetResultValueAction_CLOB(Actions.GetResultValue action) {
		getValueActions.put(Types.CLOB, action);
	}

	public void setSetPreparedStatementParamAction_NCLOB(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.NCLOB, action);
	}

	public void setGetResultValueAction_NCLOB(Actions.GetResultValue action) {
		getValueActions.put(Types.NCLOB, action);
	}

	/**
	 * NUMERIC and DECIMAL are separate codes with separate entries, so replacing one leaves the
	 * other at its default.
	 */
	public void setSetPreparedStatementParamAction_NUMERIC(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.NUMERIC, action);
	}

	public void setGetResultValueAction_NUMERIC(Actions.GetResultValue action) {
		getValueActions.put(Types.NUMERIC, action);
	}

	public void setSetPreparedStatementParamAction_DECIMAL(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.DECIMAL, action);
	}

	public void setGetResultValueAction_DECIMAL(Actions.GetResultValue action) {
		getValueActions.put(Types.DECIMAL, action);
	}

	public void setSetPreparedStatementParamAction_BIT(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.BIT, action);
	}

	public void setGetResultValueAction_BIT(Actions.GetResultValue action) {
		getValueActions.put(Types.BIT, action);
	}

	public void setSetPreparedStatementParamAction_BOOLEAN(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.BOOLEAN, action);
	}

	public void setGetResultValueAction_BOOLEAN(Actions.GetResultValue action) {
		getValueActions.put(Types.BOOLEAN, action);
	}

	public void setSetPreparedStatementParamAction_TINYINT(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.TINYINT, action);
	}

	public void setGetResultValueAction_TINYINT(Actions.GetResultValue action) {
		getValueActions.put(Types.TINYINT, action);
	}

	public void setSetPreparedStatementParamAction_SMALLINT(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.SMALLINT, action);
	}

	public void setGetResultValueAction_SMALLINT(Actions.GetResultValue action) {
		getValueActions.put(Types.SMALLINT, action);
	}

	public void setSetPreparedStatementParamAction_INTEGER(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.INTEGER, action);
	}

	public void setGetResultValueAction_INTEGER(Actions.GetResultValue action) {
		getValueActions.put(Types.INTEGER, action);
	}

	public void setSetPreparedStatementParamAction_BIGINT(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.BIGINT, action);
	}

	public void setGetResultValueAction_BIGINT(Actions.GetResultValue action) {
		getValueActions.put(Types.BIGINT, action);
	}

	/**
	 * REAL, FLOAT and DOUBLE are three distinct codes, and each needs its own setter call.
	 */
	public void setSetPreparedStatementParamAction_REAL(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.REAL, action);
	}

	public void setGetResultValueAction_REAL(Actions.GetResultValue action) {
		getValueActions.put(Types.REAL, action);
	}

	public void setSetPreparedStatementParamAction_FLOAT(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.FLOAT, action);
	}

	public void setGetResultValueAction_FLOAT(Actions.GetResultValue action) {
		getValueActions.put(Types.FLOAT, action);
	}

	public void setSetPreparedStatementParamAction_DOUBLE(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.DOUBLE, action);
	}

	public void setGetResultValueAction_DOUBLE(Actions.GetResultValue action) {
		getValueActions.put(Types.DOUBLE, action);
	}

	public void setSetPreparedStatementParamAction_BINARY(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.BINARY, action);
	}

	public void setGetResultValueAction_BINARY(Actions.GetResultValue action) {
		getValueActions.put(Types.BINARY, action);
	}

	public void setSetPreparedStatementParamAction_VARBINARY(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.VARBINARY, action);
	}

	public void setGetResultValueAction_VARBINARY(Actions.GetResultValue action) {
		getValueActions.put(Types.VARBINARY, action);
	}

	public void setSetPreparedStatementParamAction_LONGVARBINARY(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.LONGVARBINARY, action);
	}

	public void setGetResultValueAction_LONGVARBINARY(Actions.GetResultValue action) {
		getValueActions.put(Types.LONGVARBINARY, action);
	}

	public void setSetPreparedStatementParamAction_BLOB(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.BLOB, action);
	}

	public void setGetResultValueAction_BLOB(Actions.GetResultValue action) {
		getValueActions.put(Types.BLOB, action);
	}

	/**
	 * DATE, TIME and TIMESTAMP entries are independent, so a subclass changing date handling must
	 * set each one it needs.
	 */
	public void setSetPreparedStatementParamAction_DATE(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.DATE, action);
	}

	public void setGetResultValueAction_DATE(Actions.GetResultValue action) {
		getValueActions.put(Types.DATE, action);
	}

	public void setSetPreparedStatementParamAction_TIME(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.TIME, action);
	}

	public void setGetResultValueAction_TIME(Actions.GetResultValue action) {
		getValueActions.put(Types.TIME, action);
	}

	public void setSetPreparedStatementParamAction_TIMESTAMP(Actions.SetPreparedStatementParam action) {
		setParamActions.put(Types.TIMESTAMP, action);
	}

	/**
	 * The two maps are private, so the constructor and these named setters are the only code here
	 * that changes them. A newly registered type code needs its own pair of setters to be
	 * replaceable.
	 */
	public void setGetResultValueAction_TIMESTAMP(Actions.GetResultValue action) {
		getValueActions.put(Types.TIMESTAMP, action);
	}

}
