/*
 * Lets the inherited foreign-key lookup run against DB2 while replacing only how the schema name
 * is resolved.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceFactoryImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetForeignKeysAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

public class Db2GetForeignKeysAction extends DefaultGetForeignKeysAction {

	protected String getSchemaName(	DBResourceFactoryImpl holder, Connection con,
									DBResourceImpl resource,
									ResourceConfiguration conf, String tableName )
			throws Exception
	{
		// Returns null for every table, so the inherited logic never gets a schema name from this
		// action.
		return null;
	}

}
