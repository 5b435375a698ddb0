/*
 * Returns the fixed JDBC driver class name for DB2 on iSeries (AS/400), whatever the holder or
 * configuration passed in.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatDb2udbiSeriesGetDriverAction implements Actions.GetDriverName {

    public static final String DRIVER_CLASS_NAME = "com.ibm.as400.access.AS400JDBCDriver";

    public String run(ActionHolder holder, ResourceConfiguration conf) {
        return DRIVER_CLASS_NAME;
    }
}
