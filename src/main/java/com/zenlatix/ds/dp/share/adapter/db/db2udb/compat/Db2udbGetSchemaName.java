/*
 * Gets the schema for a table name: the prefix before the first dot when there is one, otherwise
 * the connection's user name from JDBC metadata.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

public class Db2udbGetSchemaName implements Actions.GetSchema {

    public String run(ActionHolder holder, ResourceConfiguration conf, Connection con, String tableName) throws Exception {
        
        if(tableName == null) {
            return null;
        }
        
        int index = tableName.indexOf(".");
        // The prefix is used only when the dot is not the first character: "SALES.ORDERS" gives
        // "SALES", while ".ORDERS" and "ORDERS" both fall through to the user name.
        if(index > 0) {
            return tableName.substring(0, index);
        }
        
        DatabaseMetaData dbmd = con.getMetaData();
        // An unqualified name takes the connection's user name as its schema.
        return dbmd.getUserName();
    }
}
