/*
 * Returns the fixed JDBC driver class name for DB2 UDB network connections, whatever the holder or
 * configuration passed in.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatDb2udbGetDriverAction implements Actions.GetDriverName {
    
    /**
     * Public so that other code can refer to the same class name without calling run.
     */
    public static final String DRIVER_CLASS_NAME = "COM.ibm.db2.jdbc.net.DB2Driver";
    
    public String run(ActionHolder holder, ResourceConfiguration conf) {
        return DRIVER_CLASS_NAME;
    }
}
