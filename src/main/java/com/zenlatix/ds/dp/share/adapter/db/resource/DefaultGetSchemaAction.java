/*
 * Extracts the schema part of a qualified table name so that metadata lookups can be narrowed to
 * that schema.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/**
 * "スキーマ.テーブル" ならスキーマ部分を、そうでなければ null（すべてのスキーマ）を返します。
 */
public class DefaultGetSchemaAction implements Actions.GetSchema {

	public String run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception {
		// The dot must come after position 0. "SALES.ORDERS" gives "SALES", and "A.B.C" gives "A"
		// because only the first dot counts. "ORDERS", ".ORDERS" and null all give null.
		if (tableName != null && tableName.indexOf('.') > 0) {
			return tableName.substring(0, tableName.indexOf('.'));
		}
		return null;
	}
}
