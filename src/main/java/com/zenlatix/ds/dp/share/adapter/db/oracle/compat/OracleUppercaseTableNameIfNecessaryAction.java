/*
 * Uppercases table names for Oracle: null comes back as null, and any other name is uppercased
 * unconditionally with the JVM default locale, so "orders" becomes "ORDERS".
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;

public class OracleUppercaseTableNameIfNecessaryAction implements Actions.UppercaseTableNameIfNecessaryAction {

  public OracleUppercaseTableNameIfNecessaryAction() { }
  
  /* (non-Javadoc)
   * @see com.zenlatix.ds.dp.share.adapter.db.compat.Actions.UppercaseTableNameIfNecessaryAction#run(java.lang.String)
   */
  public String run(String tableName) throws Exception {
    
    if ( tableName == null ) { return null; }
    
    return tableName.toUpperCase();
  }
  
}
