package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatDb2udbiSeriesToConnectionURLAction implements Actions.GetToConnectionURL {

    public String run(ActionHolder holder, ResourceConfiguration conf) {
        StringBuilder sb = new StringBuilder("jdbc:as400://"); //$NON-NLS-1$

        String host = conf.getValue(
                "HOST").toString(); //$NON-NLS-1$
        // An empty host or port is left out in the same way as in the DB2 UDB URL builder: the ":"
        // appears only when a port is present.
        if (host != null && !host.equals("")) { //$NON-NLS-1$
            sb.append(host);
        }

        String port = conf.getValue(
                "PORT").toString(); //$NON-NLS-1$
        if (port != null && !port.equals("")) { //$NON-NLS-1$
            sb.append(":").append(port); //$NON-NLS-1$
        }

        String dataSource = conf.getValue(
                CompatDb2udbConnectionResourceFactory.DB_SERVICE).toString();
        if (dataSource != null && !dataSource.equals("")) { //$NON-NLS-1$
            // make the connection non-interactive
            sb.append("/").append(dataSource).append(";prompt=false"); //$NON-NLS-1$
        } else {
            // An empty DB_SERVICE is rejected with IllegalArgumentException, so no URL without a
            // target is ever returned.
            throw new IllegalArgumentException("required datasource:" + dataSource); //$NON-NLS-1$
        }
        return sb.toString();
    }

}
