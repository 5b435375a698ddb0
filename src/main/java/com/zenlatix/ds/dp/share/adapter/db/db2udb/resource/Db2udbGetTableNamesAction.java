/*
 * Lists the tables and views in every schema the connection reports, returning each as a
 * DBTableName holding schema and table. It first collects all schema names from getSchemas, then
 * queries getTables once per schema. The limit given to the constructor applies to each schema
 * separately. Each table result set is closed after its schema is processed.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetTableNamesAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBTableName;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Db2udbGetTableNamesAction extends DefaultGetTableNamesAction {
    
    /**
     * Column labels from the JDBC getSchemas and getTables results.
     */
    private static final String KEY_SCHEMA_NAME = "TABLE_SCHEM";
    private static final String KEY_TABLE_NAME = "TABLE_NAME";
    
    /**
     * The limit is stored by the superclass and read back through getLimit.
     */
    public Db2udbGetTableNamesAction(int tableLimit) {
        super(tableLimit);
    }

    @Override
    public DBTableName[] run(Connection con, DBResourceImpl resource,
            ResourceConfiguration conf) throws Exception {
        
        ResultSet schemaNameResultSet = null;
        ResultSet tableResultSet = null;
         
        try{
            DatabaseMetaData dbmd = con.getMetaData();
            String[] types = {"TABLE","VIEW"};
            int tableLimit = getLimit();
            List<DBTableName> tablenameList = new ArrayList<DBTableName>();
            // A limit of 0 returns an empty array before any schema query is made.
            if (tableLimit == 0){
                return new DBTableName[0];
            }
            
            schemaNameResultSet = dbmd.getSchemas();   
            
            // Schema names are copied out first, so the schema result set is fully read before the
            // per-schema table queries begin.
            List<String> schemaNameList = new ArrayList<String>();
            
            while(schemaNameResultSet.next()) {
               schemaNameList.add(schemaNameResultSet.getString(KEY_SCHEMA_NAME));
            }
            for(int i = 0; i < schemaNameList.size(); i++) {
                
                String schemaName = schemaNameList.get(i);
                try {
                    // A null catalog and the "%" pattern match every table or view in this schema.
                    tableResultSet = dbmd.getTables(null, schemaName, "%", types);
                    
                    // The counter is reset for each schema, so the limit caps each schema rather
                    // than the total. With limit 2 and schemas holding 3 and 1 tables, 3 names are
                    // returned.
                    int numOfTableAdded = 0;
                    
                    while(tableResultSet.next()) {
                        String tempTableName = tableResultSet.getString(KEY_TABLE_NAME);
                        // The check runs only after the next row is fetched; requiring tableLimit
                        // > 0 makes a negative limit mean no cap.
                        if(numOfTableAdded >= tableLimit && tableLimit > 0) {
                            break;
                        }
                        // Null, empty and all-blank names are skipped and do not count toward the
                        // limit.
                        if(tempTableName != null && !tempTableName.trim().equalsIgnoreCase("")) {
                            tablenameList.add(new DBTableName(schemaName, tempTableName));
                            numOfTableAdded++;
                        }
                    }
                    
                } finally {
                    if(tableResultSet != null) {
                        tableResultSet.close();
                    }
                }
                
            }
            
            return tablenameList.toArray(new DBTableName[0]);
        } finally {
            try {
                
                if(schemaNameResultSet != null) {
                    schemaNameResultSet.close();
                }
                
            } finally {
                
               // tableResultSet still refers to the last schema's set, already closed by the inner
               // finally, or is null when no schema was listed.
               if(tableResultSet != null) {
                   tableResultSet.close();
               }
                
            }
        }

    }
    
}
