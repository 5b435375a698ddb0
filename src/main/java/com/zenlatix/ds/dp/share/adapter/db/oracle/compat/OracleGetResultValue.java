/*
 * Base converter from one column of a result-set row to a String, with the same DATE and -100
 * handling as the trimmed variant and a DefaultGetResultValue delegate for unlisted types. CHAR
 * columns go through the protected getCharString hook, which here returns rs.getString unchanged.
 * Subclasses override only that hook to trim or cut CHAR text, so run stays the single entry
 * point. setComponentProperties ignores its argument, so no configuration changes the behaviour.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultGetResultValue;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Properties;

/**
 * TIMESTAMPに対して厳密に処理をする。
 */
public class OracleGetResultValue implements Actions.GetResultValue {

  /**
   * Created once per instance in the constructor and used only by the default branch of run.
   */
  private Actions.GetResultValue delegate = null;
  
  public OracleGetResultValue() {
    delegate = new DefaultGetResultValue();
  }
  
  /* (non-Javadoc)
   * @see com.zenlatix.ds.dp.share.adapter.db.compat.Actions.GetResultValue#run(java.sql.ResultSet, java.sql.ResultSetMetaData, long, int, int, java.lang.String, int, long, int, com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder, com.zenlatix.ds.dp.spi.ResourceConfiguration, java.sql.Connection)
   */
  public String run(ResultSet rs, ResultSetMetaData rsmd, long rowNumber, 
      int columnNumber, int columnType, String columnTypeName, int scale, 
      long columnLength, int columnNullability, ActionHolder actionholder, 
      ResourceConfiguration rc, Connection connection) 
      throws Exception {

    switch ( columnType ) {
      case Types.DATE:
      case -100: {
        // -100: Oracle-specific timestamp type code
        Timestamp v = rs.getTimestamp(columnNumber);
        return v == null ? null : v.toString();
      }

      case Types.CHAR: {
        // Every argument of run is passed on so that an overriding getCharString can use the
        // metadata, such as columnLength for byte-based cutting.
        return getCharString(rs, rsmd, rowNumber, columnNumber, columnType, 
            columnTypeName, scale, columnLength, columnNullability, actionholder, 
            rc, connection);
      }

    default: {
      return delegate.run(rs, rsmd, rowNumber, columnNumber, columnType, 
          columnTypeName, scale, columnLength, columnNullability, actionholder, 
          rc, connection);
      }
    }
  }

  /* (non-Javadoc)
   * @see com.zenlatix.ds.dp.share.adapter.db.compat.Actions.GetResultValue#setComponentProperties(java.util.Properties)
   */
  public void setComponentProperties(Properties properties) {
  }
  
  /**
   * Default CHAR conversion with no trimming or cutting, so a NULL column yields null and blank
   * padding is kept.
   */
  protected String getCharString(ResultSet rs, ResultSetMetaData rsmd, long rowNumber, 
      int columnNumber, int columnType, String columnTypeName, int scale, 
      long columnLength, int columnNullability, ActionHolder actionholder, 
      ResourceConfiguration rc, Connection connection) 
      throws Exception {

    return rs.getString(columnNumber);
  }  
  
}
