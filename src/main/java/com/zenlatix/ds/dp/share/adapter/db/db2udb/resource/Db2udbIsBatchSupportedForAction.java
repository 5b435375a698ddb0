/*
 * Reports batch execution as unsupported for every JDBC type and resource, overriding the
 * inherited answer.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultIsBatchSupportedForAction;

public class Db2udbIsBatchSupportedForAction extends
DefaultIsBatchSupportedForAction {

    @Override
    public boolean run(int jdbcType, DBResourceImpl resource) throws Exception {
        return false;
    }

}
