/*
 * Builds a query whose WHERE 1 = 0 returns no rows, so only its result metadata is used.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

/** 行を返さずに列の構造だけを得る問い合わせです。 */
public class DefaultGetTableStructureQueryAction implements Actions.GetTableStructureQuery {

	public String run(String tableName) throws Exception {
		return "SELECT * FROM " + tableName + " WHERE 1 = 0";
	}
}
