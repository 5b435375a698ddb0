/*
 * Narrows OracleGetResultValue so that CHAR text is cut to columnLength counted in bytes: a
 * character below 256 or from 0xff61 to 0xff9f counts one byte, and any other character counts
 * two. Only getCharString and an empty setComponentProperties are overridden.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Properties;

/**
 * テキストにおいて、バイト長を指定している場合のみ半角カナを1バイトとして計算する
 */
public class OracleGetResultValueHANKAKU_AS_SINGLE_BYTE extends OracleGetResultValue {

  public void setComponentProperties(Properties properties) {
  }
  
  protected String getCharString(ResultSet rs, ResultSetMetaData rsmd, long rowNumber, 
      int columnNumber, int columnType, String columnTypeName, int scale, 
      long columnLength, int columnNullability, ActionHolder actionholder, 
      ResourceConfiguration rc, Connection connection) 
      throws Exception {

    String s = rs.getString(columnNumber);
    if ( s == null ) { return null; }
    
    // A zero or negative length disables cutting and returns the text whole.
    if ( columnLength <= 0 ) { return s; }
    
    StringBuffer sb = new StringBuffer();
    int bytes = 0;
    // The loop stops once the count reaches columnLength; with length 3, "aあb" counts 1 then 3 and
    // yields "aあ", while with length 2 the two-byte character is still appended, giving a count of
    // 3.
    for ( int i = 0, limit = s.length() ; (i < limit) && (bytes < columnLength) ; i++ ) {
      char c = s.charAt(i);
      if ( c < 256 || 0xff61 <= c && c <= 0xff9f ) { // 半角は1バイト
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
