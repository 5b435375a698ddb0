/*
 * Reports foreign keys as always empty.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.common.dbmodel.ForeignKeys;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetForeignKeysAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

public class AccessGetForeignKeysAction extends DefaultGetForeignKeysAction {

	/**
	 * Ignores all its arguments and returns a new, empty ForeignKeys on every call, so no table
	 * ever shows foreign-key relations through this adapter.
	 */
	public ForeignKeys run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName)
			throws Exception {
		return new ForeignKeys();
	}

}
