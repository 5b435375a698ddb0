/*
 * Resolves the schema of a table name. Null yields null, and a name with a dot after its first
 * character yields the part before the first dot. Any other name falls back to the connection's
 * user name from DatabaseMetaData.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetSchemaAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

public class Db2udbGetSchemaAction extends DefaultGetSchemaAction{

    @Override
    public String run(Connection con, DBResourceImpl resource,
            ResourceConfiguration conf, String tableName) throws Exception {

        //check argument
        if(tableName == null){
            return null;
        }
        
        int index = tableName.indexOf(".");
        // The test is index > 0 rather than >= 0, so ".T" (dot at position 0) also falls back to
        // the user name instead of producing an empty schema.
        if(index > 0){
            return tableName.substring(0, index);
        }

        DatabaseMetaData dbmd = con.getMetaData();
        return dbmd.getUserName();
    }

}
