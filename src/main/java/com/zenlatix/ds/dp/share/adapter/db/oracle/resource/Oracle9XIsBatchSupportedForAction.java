/*
 * Reports whether a column type may be sent in a JDBC batch. Every type is allowed except
 * Types.LONGVARCHAR, for which run returns false, and the resource argument is not used.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultIsBatchSupportedForAction;

public class Oracle9XIsBatchSupportedForAction extends DefaultIsBatchSupportedForAction {

	public boolean run(int type, final DBResourceImpl res) throws java.lang.Exception {
		// batching is supported for every type except -1
		switch (type) {
			case java.sql.Types.LONGVARCHAR :
				return false;
			default :
				return true;
		}
	}
}
