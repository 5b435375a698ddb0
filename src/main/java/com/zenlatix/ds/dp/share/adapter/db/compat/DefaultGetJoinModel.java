/*
 * Builds a JoinModel holding an equality join expression and chooses between an inner and an outer
 * variant.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

/**
 * 結合条件 "from = to" を作ります。bothJoin が true なら内部結合、false なら外部結合です。
 */
public class DefaultGetJoinModel implements Actions.GetJoinModel {

	public JoinModel run(ActionHolder holder, String tableName, String fromColumnName, String toColumnName, boolean bothJoin)
			throws Exception {
		if (bothJoin) {
			// The inner case passes false for both flags, and the outer case passes true for both.
			// The outer expression text equals the inner one unless createOuterJoinExpression is
			// overridden.
			return new JoinModel(createInnerJoinExpression(tableName, fromColumnName, toColumnName), false, false);
		}
		return new JoinModel(createOuterJoinExpression(tableName, fromColumnName, toColumnName, bothJoin), true, true);
	}

	protected String createInnerJoinExpression(String tableName, String fromColumnName, String toColumnName) {
		// A null table name also empties the expression, even though only the column names appear
		// in it. For example, "A.ID" and "B.A_ID" give "A.ID = B.A_ID".
		if (tableName == null || fromColumnName == null || toColumnName == null) {
			return "";
		}
		return fromColumnName + " = " + toColumnName;
	}

	protected String createOuterJoinExpression(String tableName, String fromColumnName, String toColumnName, boolean bothJoin) {
		return createInnerJoinExpression(tableName, fromColumnName, toColumnName);
	}
}
