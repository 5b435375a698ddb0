/*
 * Holds one replaceable strategy object per database operation of a compatible connection, each
 * behind a getter and setter pair. Most slots start with a general default, so a database-specific
 * factory replaces only the ones that differ. The driver name, connection URL, availability check,
 * row ID and CREATE TABLE generator slots start as null. Actions receive the holder itself as an
 * argument, so one action can reach another; DefaultGetTableNames, for example, asks the holder
 * for the catalog and schema actions.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

/**
 * 互換データベース接続のアクションの入れ物です。ファクトリがデータベースごとのアクションを設定します。
 */
public class ActionHolder {

	/**
	 * Null until set. JDBCDatabaseConnectionFactory.connect calls this and the URL action without
	 * a null check, so any holder used to open connections must have both filled.
	 */
	private Actions.GetDriverName getDriverNameAction = null;
	private Actions.GetToConnectionURL getToConnectionURLAction = null;
	/**
	 * A limit of -1 means the default table listing is not capped.
	 */
	private Actions.GetTableNames getTableNamesAction = new DefaultGetTableNames(-1);
	/**
	 * The default returns null, so table listings are not narrowed by catalog unless this slot is
	 * replaced.
	 */
	private Actions.GetDatabaseCatalog getDatabaseCatlog = new DefaultGetDatabaseCatalog();
	private Actions.GetSchema getSchema = new UsernameAsSchema();
	/**
	 * The five defaults for primary keys, unique keys, normal indices, check constraints and
	 * foreign keys each return a new empty result. Metadata for a database without such
	 * information therefore reads as having none.
	 */
	private Actions.GetPrimaryKeys getPrimaryKeysAction = new EmptyGetPrimaryKeys();
	private Actions.GetUniqueKeys getUniqueKeysAction = new EmptyGetUniqueKeys();
	private Actions.GetNormalIndices getNormalIndicesAction = new EmptyGetNormalIndices();
	private Actions.GetCheckConstraints getCheckConstraintsAction = new EmptyGetCheckConstraints();
	private Actions.GetForeignKeys getForeignKeysAction = new EmptyGetForeignKeys();
	/**
	 * Reads whichever GetForeignKeys action is set at the time it runs, so with the empty foreign
	 * key default it finds no related tables.
	 */
	private Actions.GetAllRelatedTableNames getAllRelatedTableNamesAction = new DefaultGetAllRelatedTableNames();
	private Actions.GetResultValue getResultValueAction = new DefaultGetResultValue();
	private Actions.GetResultSQLType getResultSQLTypeAction = new DefaultGetResultSQLType();
	private Actions.SetPreparedStatementParam setPreparedStatementParamAction = new DefaultSetPreparedStatementParam();
	private Actions.UppercaseTableNameIfNecessaryAction uppercaseTableNameIfNecessaryAction = new DefaultUppercaseTableNameIfNecessary();
	private Actions.GetJoinModel getJoinModelAction = new DefaultGetJoinModel();
	private Actions.IsBatchSupportedFor isBatchSupportedForAction = new DefaultIsBatchSupportedFor();
	/**
	 * The default yields a fixed 100.
	 */
	private Actions.GetBatchSize getBatchSizeAction = new DefaultGetBatchSize();
	/**
	 * Null means JDBCDatabaseConnectionFactory.check only opens and closes the connection, without
	 * running any extra query.
	 */
	private Actions.CheckAvailability checkAvailabilityAction = null;
	/**
	 * These two slots have no default; their getters return null until a factory sets them.
	 */
	private Actions.GetRowID getRowIDAction = null;
	private Actions.GetCreateTableSQLGenerator getCreateTableSQLGeneratorAction = null;

	public Actions.GetDriverName getGetDriverNameAction() {
		return getDriverNameAction;
	}

	/**
	 * None of the setters checks for null. Shown callers such as connect and DefaultGetTableNames
	 * call the stored action directly, so clearing a slot makes those calls throw
	 * NullPointerException.
	 */
	public void setGetDriverNameAction(Actions.GetDriverName action) {
		this.getDriverNameAction = action;
	}

	public Actions.GetToConnectionURL getGetToConnectionURLAction() {
		return getToConnectionURLAction;
	}

	public void setGetToConnectionURLAction(Actions.GetToConnectionURL action) {
		this.getToConnectionURLAction = action;
	}

	public Actions.GetTableNames getGetTableNamesAction() {
		return getTableNamesAction;
	}

	public void setGetTableNamesAction(Actions.GetTableNames action) {
		this.getTableNamesAction = action;
	}

	public Actions.GetDatabaseCatalog getGetDatabaseCatlog() {
		return getDatabaseCatlog;
	}

	public void setGetDatabaseCatlog(Actions.GetDatabaseCatalog action) {
		this.getDatabaseCatlog = action;
	}

	public Actions.GetSchema getGetSchema() {
		return getSchema;
	}

	public void setGetSchema(Actions.GetSchema action) {
		this.getSchema = action;
	}

	public Actions.GetPrimaryKeys getGetPrimaryKeysAction() {
		return getPrimaryKeysAction;
	}

	public void setGetPrimaryKeysAction(Actions.GetPrimaryKeys action) {
		this.getPrimaryKeysAction = action;
	}

	public Actions.GetUniqueKeys getGetUniqueKeysAction() {
		return getUniqueKeysAction;
	}

	public void setGetUniqueKeysAction(Actions.GetUniqueKeys action) {
		this.getUniqueKeysAction = action;
	}

	public Actions.GetNormalIndices getGetNormalIndicesAction() {
		return getNormalIndicesAction;
	}

	public void setGetNormalIndicesAction(Actions.GetNormalIndices action) {
		this.getNormalIndicesAction = action;
	}

	public Actions.GetCheckConstraints getGetCheckConstraintsAction() {
		return getCheckConstraintsAction;
	}

	public void setGetCheckConstraintsAction(Actions.GetCheckConstraints action) {
		this.getCheckConstraintsAction = action;
	}

	public Actions.GetForeignKeys getGetForeignKeysAction() {
		return getForeignKeysAction;
	}

	public void setGetForeignKeysAction(Actions.GetForeignKeys action) {
		this.getForeignKeysAction = action;
	}

	public Actions.GetAllRelatedTableNames getGetAllRelatedTableNamesAction() {
		return getAllRelatedTableNamesAction;
	}

	public void setGetAllRelatedTableNamesAction(Actions.GetAllRelatedTableNames action) {
		this.getAllRelatedTableNamesAction = action;
	}

	public Actions.GetResultValue getGetResultValueAction() {
		return getResultValueAction;
	}

	public void setGetResultValueAction(Actions.GetResultValue action) {
		this.getResultValueAction = action;
	}

	public Actions.GetResultSQLType getGetResultSQLTypeAction() {
		return getResultSQLTypeAction;
	}

	public void setGetResultSQLTypeAction(Actions.GetResultSQLType action) {
		this.getResultSQLTypeAction = action;
	}

	public Actions.SetPreparedStatementParam getSetPreparedStatementParamAction() {
		return setPreparedStatementParamAction;
	}

	public void setSetPreparedStatementParamAction(Actions.SetPreparedStatementParam action) {
		this.setPreparedStatementParamAction = action;
	}

	public Actions.UppercaseTableNameIfNecessaryAction getUppercaseTableNameIfNecessaryAction() {
		return uppercaseTableNameIfNecessaryAction;
	}

	public void setUppercaseTableNameIfNecessaryAction(Actions.UppercaseTableNameIfNecessaryAction action) {
		this.uppercaseTableNameIfNecessaryAction = action;
	}

	public Actions.GetJoinModel getGetJoinModelAction() {
		return getJoinModelAction;
	}

	public void setGetJoinModelAction(Actions.GetJoinModel action) {
		this.getJoinModelAction = action;
	}

	public Actions.IsBatchSupportedFor getIsBatchSupportedForAction() {
		return isBatchSupportedForAction;
	}

	public void setIsBatchSupportedForAction(Actions.IsBatchSupportedFor action) {
		this.isBatchSupportedForAction = action;
	}

	public Actions.GetBatchSize getGetBatchSizeAction() {
		return getBatchSizeAction;
	}

	public void setGetBatchSizeAction(Actions.GetBatchSize action) {
		this.getBatchSizeAction = action;
	}

	public Actions.CheckAvailability getCheckAvailabilityAction() {
		return checkAvailabilityAction;
	}

	/**
	 * Once set, every testConnection through JDBCDatabaseConnectionFactory.check runs this action
	 * on the opened connection before it is destroyed.
	 */
	public void setCheckAvailabilityAction(Actions.CheckAvailability action) {
		this.checkAvailabilityAction = action;
	}

	public Actions.GetRowID getGetRowIDAction() {
		return getRowIDAction;
	}

	public void setGetRowIDAction(Actions.GetRowID action) {
		this.getRowIDAction = action;
	}

	public Actions.GetCreateTableSQLGenerator getGetCreateTableSQLGeneratorAction() {
		return getCreateTableSQLGeneratorAction;
	}

	public void setGetCreateTableSQLGeneratorAction(Actions.GetCreateTableSQLGenerator action) {
		this.getCreateTableSQLGeneratorAction = action;
	}

}
