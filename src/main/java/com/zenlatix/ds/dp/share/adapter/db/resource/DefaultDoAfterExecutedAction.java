/*
 * No-op hook after a statement executes; the executed value is neither read nor changed.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

/** 実行後の後始末はしません。 */
public class DefaultDoAfterExecutedAction implements Actions.DoAfterExecuted {

	public void run(DBExecutedValue value) throws Exception {
	}
}
