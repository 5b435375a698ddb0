/*
 * Applies the same byte-counted cut of CHAR text as the HANKAKU_AS_SINGLE_BYTE variant, except
 * that the one-byte range starts at 0xFF67, so characters 0xFF61 to 0xFF66 count two bytes here.
 * All other behaviour comes from OracleGetResultValue.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Properties;

/**
 * TIMESTAMPに対して厳密に処理をする。
 */
public class OracleGetResultValueOLD extends OracleGetResultValue {

  public void setComponentProperties(Properties properties) {
  }
  
  protected String getCharString(ResultSet rs, ResultSetMetaData rsmd, long rowNumber, 
      int columnNumber, int columnType, String columnTypeName, int scale, 
      long columnLength, int columnNullability, ActionHolder actionholder, 
      ResourceConfiguration rc, Connection connection) 
      throws Exception {

    String s = rs.getString(columnNumber);
    if ( s == null ) { return null; }
    
    if ( columnLength <= 0 ) { return s; }
    
    StringBuffer sb = new StringBuffer();
    int bytes = 0;
    for ( int i = 0, limit = s.length() ; (i < limit) && (bytes < columnLength) ; i++ ) {
      char c = s.charAt(i);
      // With columnLength 4 and three 0xFF61 characters, this loop counts 2 then 4 and keeps two,
      // where the HANKAKU_AS_SINGLE_BYTE variant keeps all three.
      if ( (c < 256) || (0xFF67 <= c && c <= 0xFF9F) ) { // 半角は1バイト
        sb.append( c );
        bytes++;
      } else { // 全角は2バイト
        sb.append( c );
        bytes += 2;
      }
    }
    
    return sb.toString();
  }  
  
}
