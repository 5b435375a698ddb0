/*
 * Returns the table name unchanged, including null, as the holder's default.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

/** 既定では名前を変えません。 */
public class DefaultUppercaseTableNameIfNecessary implements Actions.UppercaseTableNameIfNecessaryAction {

	public String run(String tableName) throws Exception {
		return tableName;
	}
}
