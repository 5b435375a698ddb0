/*
 * Lists the columns of the unique indexes on a table given as schema.table. The name is split at
 * its first dot, and DatabaseMetaData.getIndexInfo is read for that schema and table. Rows whose
 * column name is null are skipped, and the result set is closed in finally.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetUniqueKeysAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Db2udbGetUniqueKeysAction extends DefaultGetUniqueKeysAction {

    @Override
    public String[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception {
        ResultSet tableResultSet = null;
        DatabaseMetaData dbmd = null;
        try{
            dbmd = con.getMetaData();
            List<String> keyList = new ArrayList<String>();
            String schemaName = getSchemaName(tableName);
            String replacedTableName = getTableName(tableName);
            
            // unique=true restricts the rows to unique indexes, and approximate=false asks for
            // exact values. A column that appears in more than one unique index is listed once per
            // index.
            tableResultSet = dbmd.getIndexInfo(null, schemaName, replacedTableName, true, false);
            // Column 9 of the getIndexInfo result is COLUMN_NAME, which JDBC leaves null on table
            // statistic rows; the loop skips those rows.
            final int COLUMN_NAME = 9;
            while(tableResultSet.next()) {
                
                String columnNameWithKey = tableResultSet.getString(COLUMN_NAME);
                if(columnNameWithKey == null) {
                    continue;
                }
                keyList.add(columnNameWithKey);
            }
            
            return keyList.toArray(new String[0]);
            
        } finally {
           if(tableResultSet != null) {
               tableResultSet.close();
           }
        }
    }
    
    /**
     * Requires a dot: without one, substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    private String getSchemaName(String tableName) {
        return tableName.substring(0, tableName.indexOf("."));
    }
    
    /**
     * Everything after the first dot, e.g. "S.T" gives "T".
     */
    private String getTableName(String tableName) {
        return tableName.substring(tableName.indexOf(".") + 1);
    }

}
