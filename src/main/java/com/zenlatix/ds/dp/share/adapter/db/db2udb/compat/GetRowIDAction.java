/*
 * Supplies the DB2 row-ID lookup, which always returns null whatever the result set, holder or
 * connection, so DB2 rows never get a row identifier.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;

import java.sql.Connection;
import java.sql.ResultSet;

public class GetRowIDAction implements Actions.GetRowID {

	public GetRowIDAction() {
	}

	public String run(	ResultSet result, 
						ActionHolder holder,
						Connection con ) throws Exception
	{
		return null;
	}

}
