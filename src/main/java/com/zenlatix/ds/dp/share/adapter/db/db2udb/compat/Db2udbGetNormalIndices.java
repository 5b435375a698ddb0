/*
 * Lists a table's indexes through JDBC DatabaseMetaData.getIndexInfo and copies each named index
 * column into a NormalIndices collection, keeping the uniqueness flag and the index type as
 * strings.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.compat.NormalIndices;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

public class Db2udbGetNormalIndices implements Actions.GetNormalIndices {

    public NormalIndices run(String tableName, ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception {
        ResultSet normalIndicesResult = null;
        try {
            DatabaseMetaData dbmd = con.getMetaData();
            String catalog = holder.getGetDatabaseCatlog().run(holder, conf, con);
            // The schema action's result is not used; the lookup is narrowed only by the catalog
            // and the unqualified table name.
            holder.getGetSchema().run(holder, conf, con, tableName);

            // unique=false asks JDBC for all indexes, not only unique ones, and approximate=true
            // allows values that may not be current.
            normalIndicesResult = dbmd.getIndexInfo(catalog, null, holder.getUppercaseTableNameIfNecessaryAction().run(DBAdapterUtility.removeSchemaName(tableName)), false, true);

            NormalIndices indices = new NormalIndices();
            while (normalIndicesResult.next()) {
                String indexTableName = normalIndicesResult.getString("TABLE_NAME"); //$NON-NLS-1$
                boolean isNonUnique = normalIndicesResult.getBoolean("NON_UNIQUE"); //$NON-NLS-1$
                String indexName = normalIndicesResult.getString("INDEX_NAME"); //$NON-NLS-1$
                short type = normalIndicesResult.getShort("TYPE"); //$NON-NLS-1$
                String columnName = normalIndicesResult.getString("COLUMN_NAME"); //$NON-NLS-1$

                if (indexName != null && !indexName.trim().equals("")) { //skip rows without an index name, e.g. table statistics //$NON-NLS-1$
                    // Each index column gives one entry: an index on two columns adds two entries
                    // with the same index name. NON_UNIQUE becomes "true"/"false", and the short
                    // TYPE becomes its decimal string.
                    indices.add(indexName, columnName, Boolean.toString(isNonUnique), "" + type, indexTableName); //$NON-NLS-1$
                }
            }
            return indices;
        } finally {
            if (normalIndicesResult != null) {
                normalIndicesResult.close();
            }
        }
    }
}
