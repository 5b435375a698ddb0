/*
 * Builds join conditions in Oracle's where-clause style. run takes the base join model and flags
 * it for the WHERE phrase, and the two builders write equality conditions that mark the optional
 * side with (+).
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetJoinModelAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.JoinModel;

/**
 * Creates join models with Oracle's join syntax in the where phrase.
 * 
 * @see com.zenlatix.ds.dp.share.adapter.db.sql.JoinModel
 */
public class OracleGetJoinModelAction extends DefaultGetJoinModelAction {

	protected static final String ORACLE_OUTER_JOIN_SIGN = "(+)";

	@Override
	public JoinModel run(DBResourceImpl res, String tab1, String tab2, String col, boolean left) throws java.lang.Exception {
		JoinModel model = super.run(res, tab1, tab2, col, left);
		model.setJoinInWherePhrase(true);
		return model;
	}

	protected String createInnerJoinExpression(String tab1, String tab2, String col) {
		if (tab1 == null || tab2 == null || col == null)
			return "";
		StringBuffer strbuf = new StringBuffer(64);
		// Only tab2 and col appear in the result: tab2 "A.ID" with col "B.ID" gives "A.ID = B.ID".
		// tab1 only has to be non-null.
		strbuf.append(tab2).append(" ").append("=").append(" ").append(col);
		return strbuf.toString();
	}

	protected String createOuterJoinExpression(String tab1, String tab2, String col, boolean left) {
		if (tab1 == null || tab2 == null || col == null)
			return "";
		StringBuffer strbuf = new StringBuffer(64);
		strbuf.append(tab2);
		// With left true the result is "A.ID = B.ID(+)"; with left false it is "A.ID(+) = B.ID".
		// Any null argument yields the empty string.
		if (!left)
			strbuf.append(ORACLE_OUTER_JOIN_SIGN);
		strbuf.append(" ").append("=").append(" ");
		strbuf.append(col);
		if (left)
			strbuf.append(ORACLE_OUTER_JOIN_SIGN);
		return strbuf.toString();
	}
}
