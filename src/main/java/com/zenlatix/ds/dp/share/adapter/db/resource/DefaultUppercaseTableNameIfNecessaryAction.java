/*
 * Returns the table name unchanged, null included, so no case conversion happens by default.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

/** 既定では名前を変えません。 */
public class DefaultUppercaseTableNameIfNecessaryAction implements Actions.UppercaseTableNameIfNecessary {

	public String run(String tableName) throws Exception {
		return tableName;
	}
}
