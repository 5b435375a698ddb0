/*
 * Describes one join between two tables: the condition text, whether the join is outer and on
 * which side, and whether the condition goes into WHERE instead of an ON clause.
 */
package com.zenlatix.ds.dp.share.adapter.db.sql;

/**
 * 2 つのテーブルの結合条件です。joinInWherePhrase が true なら条件は WHERE 句に書きます
 * （Oracle の (+) 記法）。false なら JOIN ... ON 句に書きます。
 */
public class JoinModel {

	private final String expression;

	private final boolean outer;

	private final boolean left;

	/**
	 * Starts false, so the ON-clause form is used unless a caller sets it.
	 */
	private boolean joinInWherePhrase = false;

	public JoinModel(String expression, boolean outer, boolean left) {
		this.expression = expression;
		this.outer = outer;
		this.left = left;
	}

	public String getExpression() {
		return expression;
	}

	public boolean isOuter() {
		return outer;
	}

	public boolean isLeft() {
		return left;
	}

	public boolean isJoinInWherePhrase() {
		return joinInWherePhrase;
	}

	public void setJoinInWherePhrase(boolean joinInWherePhrase) {
		this.joinInWherePhrase = joinInWherePhrase;
	}
}
