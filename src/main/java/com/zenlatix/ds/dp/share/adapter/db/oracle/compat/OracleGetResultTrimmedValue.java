/*
 * Converts one column of the current result-set row to a String for Oracle sources. DATE, type
 * code -100 and CHAR are handled here, and every other type is passed to a DefaultGetResultValue
 * created in the constructor. DATE and -100 columns are read as a Timestamp and rendered with
 * Timestamp.toString, so a DATE keeps its time of day. CHAR values lose their trailing blanks.
 * Each instance holds only its delegate, and getInstance returns a new object on every call.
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

public class OracleGetResultTrimmedValue implements Actions.GetResultValue {

  private Actions.GetResultValue delegate = null;
  
  public static OracleGetResultTrimmedValue getInstance() {
    return new OracleGetResultTrimmedValue();
  }  
  
  public OracleGetResultTrimmedValue() {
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
        // SQL NULL stays null rather than becoming a string; a non-null value comes out as
        // yyyy-mm-dd hh:mm:ss with a fractional part of at least one digit.
        return v == null ? null : v.toString();
      }

      case Types.CHAR: {
        String s = rs.getString(columnNumber);
        if ( s==null ) return null;
        
        // trim blank
        char[] token = s.toCharArray();
        int blankpos = 0;
        // Counts only trailing ' ' characters and stops at the first other character, so leading
        // blanks, tabs and inner spaces survive; "AB  " gives blankpos 2 and "AB", and an
        // all-blank value becomes an empty string, not null.
        for ( int i = token.length - 1 ; i >= 0 ; i-- ) {
          if ( token[i] == ' ' ) blankpos++; else break;
        }
        char[] newtoken = new char[token.length - blankpos]; 
        System.arraycopy(token, 0, newtoken, 0, newtoken.length);
        return new String(newtoken);
      }

    default: {
      return delegate.run(rs, rsmd, rowNumber, columnNumber, columnType, 
          columnTypeName, scale, columnLength, columnNullability, actionholder, 
          rc, connection);
      }
    }
  }  
  
}
