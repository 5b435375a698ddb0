/*
 * Runs the subclass's check query on a new statement, closes the result set and the statement, and
 * returns true. A failing query throws instead of returning false.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import java.sql.Connection;
import java.sql.Statement;

/**
 * 確認用の問い合わせを実行できれば接続が使えると判断します。問い合わせはデータベースごとに
 * getCheckQuery で与えます。
 */
public abstract class CheckConnAvailabilityByExecStatement implements Actions.CheckAvailability {

	protected abstract String getCheckQuery(DBResourceImpl resource);

	public boolean run(Connection con, DBResourceImpl resource) throws Exception {
		Statement st = con.createStatement();
		try {
			st.executeQuery(getCheckQuery(resource)).close();
			return true;
		} finally {
			st.close();
		}
	}
}
