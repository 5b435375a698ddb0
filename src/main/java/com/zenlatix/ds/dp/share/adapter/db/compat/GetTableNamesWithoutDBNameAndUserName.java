/*
 * Lists tables with the same limit rules as DefaultGetTableNames but passes a null catalog and
 * schema. The holder's catalog and schema actions are therefore never called.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/** カタログもスキーマも指定せずに、すべてのテーブルとビューの名前を読みます。 */
public class GetTableNamesWithoutDBNameAndUserName extends DefaultGetTableNames {

	public GetTableNamesWithoutDBNameAndUserName(int limit) {
		super(limit);
	}

	protected String getCatalog(ActionHolder holder, ResourceConfiguration conf, Connection con) {
		return null;
	}

	protected String getSchema(ActionHolder holder, ResourceConfiguration conf, Connection con) {
		return null;
	}
}
