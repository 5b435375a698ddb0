/*
 * Answers a schema lookup with the connection's database user name and ignores the schema
 * argument, the resource and the configuration.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

public class OracleGetSchemaAction implements Actions.GetSchema {

	public String run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String schema) throws Exception {
		return con.getMetaData().getUserName();
	}
}
