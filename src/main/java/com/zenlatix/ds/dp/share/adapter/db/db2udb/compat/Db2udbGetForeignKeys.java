/*
 * Reads a table's imported foreign keys through JDBC DatabaseMetaData.getImportedKeys and copies
 * each row into a ForeignKeys collection. The catalog and the table-name case handling come from
 * actions on the holder, and the schema prefix is stripped from the table name.
 * Db2udbGetAllrelatedTableNames walks the result to find parent tables.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.compat.ForeignKeys;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

public class Db2udbGetForeignKeys implements Actions.GetForeignKeys {

    /**
     * Unlike the other keys, this is an instance field and not final, so a subclass can assign a
     * different column label for the parent schema.
     */
    protected String KEY_PKTABLE_SCHEM = "PKTABLE_SCHEM";
    
    protected static final String KEY_PK_NAME = "PK_NAME";
    protected static final String KEY_FKCOLUMN_NAME = "FKCOLUMN_NAME";
    protected static final String KEY_FKTABLE_NAME = "FKTABLE_NAME";
    protected static final String KEY_PKCOLUMN_NAME = "PKCOLUMN_NAME";
    protected static final String KEY_PKTABLE_NAME = "PKTABLE_NAME";
    protected static final String KEY_FK_NAME = "FK_NAME";
    
    public ForeignKeys run(ActionHolder holder, ResourceConfiguration conf, Connection con, String tableName) throws Exception {
        ResultSet importedKeysResultSet = null;
        try {
            DatabaseMetaData dbmd = con.getMetaData();
            ForeignKeys fKeys = new ForeignKeys();

            // The catalog comes from the holder's catalog action. The schema action is called as
            // well, but its return value is not used here.
            String catalog = holder.getGetDatabaseCatlog().run(holder, conf, con);
            holder.getGetSchema().run(holder, conf, con, tableName);
            
            // The schema pattern passed is null, which in JDBC means the schema does not narrow
            // the search; only the catalog and the unqualified, possibly uppercased, table name
            // do.
            importedKeysResultSet = dbmd.getImportedKeys(catalog, null,
                    holder.getUppercaseTableNameIfNecessaryAction().run( DBAdapterUtility.removeSchemaName(tableName)));
            
            String foreignKeyName = null;
            String primaryKeyName = null;
            
            while (importedKeysResultSet.next()) {
                // Getting the name through an overridable method lets a subclass read the foreign
                // key name in another way. A null name from either lookup becomes "Unknown".
                foreignKeyName = this.getForeignKeyName(importedKeysResultSet);
                if (foreignKeyName == null) {
                    foreignKeyName = "Unknown";
                }
                primaryKeyName = importedKeysResultSet.getString(KEY_PK_NAME);
                if (primaryKeyName == null) {
                    primaryKeyName = "Unknown";
                }

                // The parent schema is passed on so that callers can build qualified names such as
                // "S.CUST".
                fKeys.add(foreignKeyName, importedKeysResultSet
                        .getString(KEY_FKCOLUMN_NAME),
                        importedKeysResultSet.getString(KEY_FKTABLE_NAME),
                        primaryKeyName, importedKeysResultSet
                                .getString(KEY_PKCOLUMN_NAME),
                        importedKeysResultSet.getString(KEY_PKTABLE_NAME),
                        importedKeysResultSet.getString(KEY_PKTABLE_SCHEM));
            }
            return fKeys;
        } finally {
            if(importedKeysResultSet != null) {
                importedKeysResultSet.close();
            }
        }
    }
    /**
     * Reads FK_NAME from the current row; the result may be null, which run replaces with
     * "Unknown".
     */
    protected String getForeignKeyName(ResultSet importedKeysResultSet) throws Exception {
        String foreignKeyName = null;
        
        foreignKeyName = importedKeysResultSet.getString(KEY_FK_NAME);        
        return foreignKeyName;
    }
}
