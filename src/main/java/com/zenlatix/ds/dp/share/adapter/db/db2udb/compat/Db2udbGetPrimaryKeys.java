/*
 * Reads a table's primary key columns through JDBC DatabaseMetaData.getPrimaryKeys into a
 * PrimaryKeys collection and sets the constraint name once the whole result has been read. The
 * returned cursor is rewound to before the first column.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.compat.PrimaryKeys;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

public class Db2udbGetPrimaryKeys implements Actions.GetPrimaryKeys {
    
    protected static final String KEY_COLUMN_NAME = "COLUMN_NAME";
    protected static final String KEY_PK_NAME = "PK_NAME";

    public PrimaryKeys run(String tableName, ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception {
        ResultSet pKeysResultSet = null;
        try {
            DatabaseMetaData dbmd = con.getMetaData();
            // The catalog and schema lookups run, but their results are not passed on:
            // getPrimaryKeys below gets null for both, so only the table name narrows the search.
            holder.getGetDatabaseCatlog().run(holder, conf, con);
            holder.getGetSchema().run(holder, conf, con, tableName);
            
            String tablename = holder.getUppercaseTableNameIfNecessaryAction().run( DBAdapterUtility.removeSchemaName(tableName));
            
            pKeysResultSet = dbmd.getPrimaryKeys(null, null, tablename);
            PrimaryKeys pKeys = new PrimaryKeys();
            
            String pkName = null;
            while (pKeysResultSet.next()) {
                pKeys.add(pKeysResultSet.getString(KEY_COLUMN_NAME));
                
                // Keeps the first non-null PK_NAME seen across the rows.
                if(pkName == null) {
                    pkName = pKeysResultSet.getString(KEY_PK_NAME);
                }
            }
            // Rewinding and stepping once tests whether any column was found. A name is set only
            // when the key is not empty, with "Unknown" if no row had PK_NAME.
            pKeys.beforeFirst();           
            if (pKeys.next()) {
                if(pkName == null) {
                    pKeys.setPrimaryKeyName("Unknown");
                } else {
                    pKeys.setPrimaryKeyName(pkName);
                }
                // Rewinds again so that callers start iterating from the first column; an empty
                // result is returned with no key name set.
                pKeys.beforeFirst();
            }
            return pKeys;
        } finally {
            if(pKeysResultSet != null) {
                pKeysResultSet.close();
            }
        }
    }
}
