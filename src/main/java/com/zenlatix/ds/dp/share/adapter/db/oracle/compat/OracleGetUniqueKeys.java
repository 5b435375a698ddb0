/*
 * Reads the unique constraints of one table from the Oracle USER_CONSTRAINTS and USER_CONS_COLUMNS
 * views and returns them as a UniqueKeys collection, with one add per returned row. A single
 * lazily created instance is shared through the synchronized getInstance. It keeps no per-call
 * state, so the same object serves every connection passed to run. The statement and result set
 * are opened per call and closed in the finally block.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.UniqueKeys;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;

public class OracleGetUniqueKeys implements Actions.GetUniqueKeys {

  private static OracleGetUniqueKeys instance = null;
  public static synchronized OracleGetUniqueKeys getInstance() {
    if ( instance == null ) { 
      instance = new OracleGetUniqueKeys(); 
    }
    return instance;
  }
  
  private OracleGetUniqueKeys() { }

  /* (non-Javadoc)
   * @see com.zenlatix.ds.dp.share.adapter.db.compat.Actions.GetUniqueKeys#run(java.lang.String, com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder, com.zenlatix.ds.dp.spi.ResourceConfiguration, java.sql.Connection)
   */
  public UniqueKeys run(String tableName, ActionHolder actionholder, 
      ResourceConfiguration resourceconfiguration, Connection connection) 
      throws Exception {
    
    // MessageFormat reads '' as one literal quote, so the text sent to Oracle is CONSTRAINT_TYPE =
    // 'U' and TABLE_NAME = UPPER('NAME'); USER_ views cover only tables owned by the connected
    // user.
    final String uniqueQuery = "SELECT B.COLUMN_NAME, A.CONSTRAINT_NAME, A.STATUS, " +
                               "A.TABLE_NAME " +
                               "FROM USER_CONSTRAINTS A, USER_CONS_COLUMNS B " +
                               "WHERE A.CONSTRAINT_TYPE = ''U'' "+
                               "AND A.TABLE_NAME =UPPER(''{0}'') " +
                               "AND A.CONSTRAINT_NAME=B.CONSTRAINT_NAME";
    
    // the table name is embedded in a quoted literal, so its quotes are doubled
    String sql = MessageFormat.format(uniqueQuery, new Object[] { tableName.toUpperCase().replace("'", "''") });

    Statement stmnt = null;
    ResultSet rs = null;
    try {
      stmnt = connection.createStatement();
      rs = stmnt.executeQuery(sql);
  
      UniqueKeys uniquekeys = new UniqueKeys();
      while ( rs.next() ) {
        String key_name = rs.getString("CONSTRAINT_NAME");
        // A null constraint name is stored as "Unknown" so that every added entry has a key name;
        // a constraint over two columns yields two rows and two adds with the same name.
        if ( key_name == null ) {
          key_name = "Unknown";
        }
        uniquekeys.add(rs.getString("COLUMN_NAME"),
                       key_name, 
                       rs.getString("STATUS"),
                       rs.getString("TABLE_NAME"));
      }
      return uniquekeys;
      
    } finally {
      if ( rs != null ) { rs.close(); }
      if ( stmnt != null ) { stmnt.close(); }
    }
  } 
  
}
