/*
 * Lists the primary key columns of a table given as schema.table. The name is split at its first
 * dot, and the JDBC DatabaseMetaData.getPrimaryKeys result for that schema and table is read. Rows
 * with a null value are skipped, and the result set is closed in finally.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetPrimaryKeysAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Db2udbGetPrimaryKeysAction extends DefaultGetPrimaryKeysAction {

    @Override
    public String[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception {
        ResultSet tableResultSet = null;
        DatabaseMetaData dbmd = null;
        try{
            dbmd = con.getMetaData();
            List<String> primaryKeyList = new ArrayList<String>();
            String schemaName = getSchemaName(tableName);
            String replacedTableName = getTableName(tableName);
            
            // A null catalog means the catalog is not used to narrow the search.
            tableResultSet = dbmd.getPrimaryKeys(null, schemaName, replacedTableName);
            // Column 4 of the getPrimaryKeys result is COLUMN_NAME, so the returned array holds
            // key column names, not the constraint name.
            final int KEY_PK_NAME = 4;
            while(tableResultSet.next()) {
                
                String primaryKeyName = tableResultSet.getString(KEY_PK_NAME);
                
                if(primaryKeyName == null) {
                    continue;
                }
                primaryKeyList.add(primaryKeyName);
            }
            
            return primaryKeyList.toArray(new String[0]);
            
        } finally {
           if(tableResultSet != null) {
               tableResultSet.close();
           }
        }
    }
    
    /**
     * Text before the first dot. A name without a dot makes indexOf return -1, and substring(0,
     * -1) then throws StringIndexOutOfBoundsException.
     */
    private String getSchemaName(String tableName) {
        return tableName.substring(0, tableName.indexOf("."));
    }
    
    /**
     * Text after the first dot, e.g. "S.T.X" gives "T.X". With no dot, -1 + 1 = 0 would return the
     * whole name, but getSchemaName has already thrown.
     */
    private String getTableName(String tableName) {
        return tableName.substring(tableName.indexOf(".") + 1);
    }

}
