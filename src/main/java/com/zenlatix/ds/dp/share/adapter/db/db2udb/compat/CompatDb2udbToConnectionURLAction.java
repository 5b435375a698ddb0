package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatDb2udbToConnectionURLAction implements Actions.GetToConnectionURL {
    
    
    public String run(ActionHolder holder, ResourceConfiguration conf) throws Exception {
        StringBuilder sb = new StringBuilder("jdbc:db2://"); //$NON-NLS-1$
        
        String host = conf.getValue("HOST").toString(); //$NON-NLS-1$
        if (host != null && !host.equals("")) { //$NON-NLS-1$
            sb.append(host);
        }
        
        String port = conf.getValue("PORT").toString(); //$NON-NLS-1$
        if (port != null && !port.equals("")) { //$NON-NLS-1$
            sb.append(":").append(port); //$NON-NLS-1$
        }
        
        
        String dataSource = conf.getValue(CompatDb2udbConnectionResourceFactory.DB_SERVICE).toString();
        // The database name is the only required part: an empty DB_SERVICE throws
        // IllegalArgumentException instead of returning a URL with no database.
        if (dataSource != null && !dataSource.equals("")) { //$NON-NLS-1$
            sb.append("/").append(dataSource); //$NON-NLS-1$
        } else {
            throw new IllegalArgumentException("required datasource:" + dataSource); //$NON-NLS-1$
        }
        return sb.toString();
    }
    
}
