/*
 * Checks a connection by running a query that subclasses supply for the given configuration.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.Statement;

/** 確認用の問い合わせ（getCheckQuery）を実行できれば接続が使えると判断します。 */
public abstract class CheckConnectionAvailabilityByExecutingStatement implements Actions.CheckAvailability {

	protected abstract String getCheckQuery(ResourceConfiguration conf);

	/**
	 * Returns true or throws. Any SQL error from the query propagates unchanged. The result set is
	 * closed right after execution, and the finally block closes the statement on both paths.
	 */
	public boolean run(ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception {
		Statement st = con.createStatement();
		try {
			st.executeQuery(getCheckQuery(conf)).close();
			return true;
		} finally {
			st.close();
		}
	}
}
