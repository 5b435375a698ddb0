/*
 * Returns null, which DatabaseMetaData.getTables treats as not narrowing the listing by catalog.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/** カタログは指定しません（null）。 */
public class DefaultGetDatabaseCatalog implements Actions.GetDatabaseCatalog {

	public String run(ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception {
		return null;
	}
}
