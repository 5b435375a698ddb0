/*
 * Supplies the statement that the inherited availability check runs for DB2 on iSeries, a query
 * against the QSYS2 system catalog.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.CheckConnectionAvailabilityByExecutingStatement;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatDb2udbiSeriesCheckConnAvailabilityAction extends
        CheckConnectionAvailabilityByExecutingStatement {
    /**
     * This reads the QSYS2 catalog, unlike the SYSIBM query used by
     * Db2udbCheckConnectionAvailability.
     */
    private static final String QUERY = "SELECT 1 FROM QSYS2.SYSTABLES";

    protected String getCheckQuery(ResourceConfiguration conf) {
        return QUERY;
    }

}
