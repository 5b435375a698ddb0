/*
 * Collects, into the inherited tableList, every table that the starting table reaches through
 * foreign keys, following parent (primary-key) tables recursively. Each call fetches the foreign
 * keys of one table through the inherited action, with the inherited holder, configuration and
 * connection.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultGetAllRelatedTableNames;
import com.zenlatix.ds.dp.share.adapter.db.compat.ForeignKeys;

public class Db2udbGetAllrelatedTableNames extends DefaultGetAllRelatedTableNames {

    @Override
    protected final void lookForAllRelatedTables(String tableName)
            throws Exception {
        
        // Each recursive call gets its own ForeignKeys cursor, so walking a parent table's keys
        // does not disturb the loop of its caller.
        ForeignKeys fks = getForeignKeysAction.run(holder, conf, con, tableName);
        while(fks.next()) {
            String pkTableName = fks.getPKTableName();
            String pkTableSchemaName = fks.getPKTableSchemaName();
            
            String fullPKTableName = null;
            
            // A blank or whitespace-only schema falls back to the bare table name. Otherwise the
            // name is qualified, e.g. schema "S" and table "CUST" give "S.CUST".
            if(pkTableSchemaName == null || pkTableSchemaName.trim().equals("")) {
                fullPKTableName = pkTableName; //use just a table name because schema name information is not available.
            } else {
                //use full-qualified table name to prevent from using a wrong table name.
                fullPKTableName = pkTableSchemaName + "." + pkTableName;
            }
            
            // Skipping names already in tableList, the current table and the starting table stops
            // the recursion on cycles, e.g. ORDERS→CUST→ORDERS. The tableList check is
            // case-sensitive, while the two table comparisons ignore case.
            if (!tableList.contains(fullPKTableName) && !tableName.equalsIgnoreCase(fullPKTableName) && !startingTable.equalsIgnoreCase(fullPKTableName)){
                tableList.add(fullPKTableName);
                // The name is added before recursing, so a cycle that reaches this table again
                // from deeper down is already filtered out.
                lookForAllRelatedTables(fullPKTableName);
            }
        }
    }

}
