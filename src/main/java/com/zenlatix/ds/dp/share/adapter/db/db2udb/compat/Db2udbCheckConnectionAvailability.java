/*
 * Supplies the statement that the inherited availability check runs for DB2 UDB, a query against
 * the SYSIBM.SYSTABLES catalog table.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.CheckConnectionAvailabilityByExecutingStatement;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class Db2udbCheckConnectionAvailability extends CheckConnectionAvailabilityByExecutingStatement {

    /**
     * The query only needs to run without error. It reads a system catalog table, so it does not
     * depend on any user table existing.
     */
    private static final String QUERY = "SELECT 1 FROM SYSIBM.SYSTABLES";
    
    @Override
    protected String getCheckQuery(ResourceConfiguration conf) {
        return QUERY;
    }

}
