/*
 * Returns a new empty CheckConstraints on each call, so no result is shared between callers.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/** 情報を持たないデータベース向けに、空の一覧を返します。 */
public class EmptyGetCheckConstraints implements Actions.GetCheckConstraints {

	public CheckConstraints run(String tableName, ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception {
		return new CheckConstraints();
	}
}
