/*
 * Schema lookup action that ignores the holder, configuration and table name. It returns the user
 * name reported by the connection's database metadata.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/** 接続ユーザの名前をスキーマとして使います。 */
public class UsernameAsSchema implements Actions.GetSchema {

	public String run(ActionHolder holder, ResourceConfiguration conf, Connection con, String tableName) throws Exception {
		return con.getMetaData().getUserName();
	}
}
