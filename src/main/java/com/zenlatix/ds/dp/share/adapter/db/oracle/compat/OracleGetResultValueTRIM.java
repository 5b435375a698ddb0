/*
 * Overrides only getCharString of OracleGetResultValue so that CHAR values lose their trailing
 * blanks, using the same loop as OracleGetResultTrimmedValue. DATE, -100 and other types are
 * handled by the inherited run.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Properties;

/**
 * CHAR型のカラムの値をTRIMする
 */
public class OracleGetResultValueTRIM extends OracleGetResultValue {

  public void setComponentProperties(Properties properties) {
  }
  
  protected String getCharString(ResultSet rs, ResultSetMetaData rsmd, long rowNumber, 
      int columnNumber, int columnType, String columnTypeName, int scale, 
      long columnLength, int columnNullability, ActionHolder actionholder, 
      ResourceConfiguration rc, Connection connection) 
      throws Exception {

    String s = rs.getString(columnNumber);
    if ( s == null ) { return null; }
    
    char[] token = s.toCharArray();
    int blankpos = 0;
    // Only ' ' characters at the end are counted; "A B " becomes "A B", and "   " becomes an empty
    // string.
    for ( int i = token.length - 1 ; i >= 0 ; i-- ) {
      if ( token[i] == ' ' ) blankpos++; else break;
    }
    
    char[] newtoken = new char[token.length - blankpos]; 
    System.arraycopy(token, 0, newtoken, 0, newtoken.length);
    
    return new String(newtoken);
  }  
  
}
