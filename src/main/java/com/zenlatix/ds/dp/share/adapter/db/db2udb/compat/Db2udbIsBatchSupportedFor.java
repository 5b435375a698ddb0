/*
 * Tells the shared compat layer that DB2 never supports batch execution, whatever the SQL or
 * native type.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;

public final class Db2udbIsBatchSupportedFor implements Actions.IsBatchSupportedFor {

	public Db2udbIsBatchSupportedFor() {

	}

	public boolean run(	int sqlType, String nativeType ) throws Exception
	{
		return false;
	}

}
