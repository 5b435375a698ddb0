/*
 * Builds a JoinModel whose condition text is "tab2 = col". run always passes true as the second
 * flag and passes the left direction on.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.sql.JoinModel;

/**
 * 結合条件 "tab2 = col" を作ります。tab1 と tab2 が両方あるときは外部結合（left で向き）、
 * そうでなければ内部結合として扱います。
 */
public class DefaultGetJoinModelAction implements Actions.GetJoinModel {

	public JoinModel run(DBResourceImpl res, String tab1, String tab2, String col, boolean left) throws Exception {
		return new JoinModel(createOuterJoinExpression(tab1, tab2, col, left), true, left);
	}

	protected String createInnerJoinExpression(String tab1, String tab2, String col) {
		// If tab1, tab2 or col is null, the result is empty. tab1 is only checked and never
		// written: ("A", "B.id", "A.id") gives "B.id = A.id".
		if (tab1 == null || tab2 == null || col == null)
			return "";
		return tab2 + " = " + col;
	}

	/**
	 * Gives the same text as the inner expression; left does not change the text here.
	 */
	protected String createOuterJoinExpression(String tab1, String tab2, String col, boolean left) {
		return createInnerJoinExpression(tab1, tab2, col);
	}
}
