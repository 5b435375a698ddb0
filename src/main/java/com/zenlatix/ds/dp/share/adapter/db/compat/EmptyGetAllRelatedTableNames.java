/*
 * Returns a new empty array on every call, ignoring all arguments, so related-table lookups find
 * nothing.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/** 情報を持たないデータベース向けに、空の一覧を返します。 */
public class EmptyGetAllRelatedTableNames implements Actions.GetAllRelatedTableNames {

	public String[] run(ActionHolder holder, ResourceConfiguration conf, Connection con, String tableName) throws Exception {
		return new String[0];
	}
}
