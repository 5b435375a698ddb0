/*
 * Decides per JDBC type whether batch execution is allowed: TINYINT is refused and every other
 * type is allowed, e.g. INTEGER returns true.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultIsBatchSupportedForAction;

import java.sql.Types;

public class AccessIsBatchSupportedForAction extends DefaultIsBatchSupportedForAction {

	public boolean run(int jdbcType, DBResourceImpl resource) throws Exception {
		switch (jdbcType) {
		case Types.TINYINT:
			return false;
		default:
			return true;
		}
	}

}
