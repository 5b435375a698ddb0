/*
 * Adds nothing of its own and passes all three arguments straight to the db.sql JoinModel
 * constructor.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

/** 結合条件です（db.sql.JoinModel と同じものです）。 */
public class JoinModel extends com.zenlatix.ds.dp.share.adapter.db.sql.JoinModel {

	public JoinModel(String expression, boolean outer, boolean left) {
		super(expression, outer, left);
	}
}
