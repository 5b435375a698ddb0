/*
 * Binds string values to PreparedStatement parameters for Oracle, overriding the numeric, date and
 * char setters of DefaultSetPreparedStatementParam. Each numeric setter first normalizes the text
 * with DBAdapterUtility.toNumberInStringForm and parses it as a BigDecimal. It then binds
 * magnitudes above 9.99E125 as the raw string instead of a number. Char columns whose type name is
 * TIMESTAMP are rerouted to setTimestamp.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultSetPreparedStatementParam;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;

public final class OracleSetPreparedStatementParam extends DefaultSetPreparedStatementParam {

  protected void setDate(PreparedStatement pstmt, long rownumber, int index, 
      int columnType, String columnTypeName, String value) throws Exception {

    // Binding a Timestamp rather than a date-only value keeps the time of day that the parsed
    // milliseconds carry.
    long date = DBAdapterUtility.parseStringToTimeAsLong(value);
    pstmt.setTimestamp(index, new Timestamp(date));
  }
  
  protected void setNumeric(PreparedStatement pstmt, long rownumber, int index, 
      int columnType, String columnTypeName, String value) throws Exception {

    String avalue = DBAdapterUtility.toNumberInStringForm(value);
    
    BigDecimal bd = new BigDecimal(avalue);
    double d = bd.doubleValue();
    // The double copy serves only for the range tests; "1E130" gives 1.0E130, which is above the
    // bound, so the text "1E130" is bound.
    if ( Math.abs(d) > 9.99E125d  ) {
      pstmt.setString(index, avalue);//Set the raw value instead!!!
      
    } else if ( Math.abs(d) < 1e-128d  ) {
      pstmt.setDouble(index, d);
    
    } else {
      super.setNumeric(pstmt, rownumber, index, columnType, columnTypeName, value);
    }
  }
  
  protected void setFloat(PreparedStatement pstmt, long rownumber, int index, 
      int columnType, String columnTypeName, String value) throws Exception {

    String avalue = DBAdapterUtility.toNumberInStringForm(value);

    BigDecimal bd = new BigDecimal(avalue);
    double d = bd.doubleValue();
    if ( Math.abs(d) > 9.99E125d  ) {
      pstmt.setString(index, avalue);//Set the raw value instead!!!

    } else {
      // Values within the bound are narrowed to float, so "0.1" binds 0.1f.
      pstmt.setFloat(index, (float) d);
    }
  }
  
  protected void setDouble(PreparedStatement pstmt, long rownumber, int index, 
      int columnType, String columnTypeName, String value) throws Exception {

    String avalue = DBAdapterUtility.toNumberInStringForm(value);
    
    BigDecimal bd = new BigDecimal(avalue);
    double d = bd.doubleValue();    
    if ( Math.abs(d) > 9.99E125d  ) {
      pstmt.setString(index, avalue);//Set the raw value instead!!!
      
    } else {
      // Both branches bind the normalized string, so DOUBLE values reach the driver as text.
      pstmt.setString(index, avalue);
    }
  }
  
  protected void setDecimal(PreparedStatement pstmt, long rownumber, int index, 
      int columnType, String columnTypeName, String value) throws Exception {

    String avalue = DBAdapterUtility.toNumberInStringForm(value);
    
    BigDecimal bd = new BigDecimal(avalue);
    double d = bd.doubleValue();
    if ( Math.abs(d) > 9.99E125d  ) {
      pstmt.setString(index, avalue);//Set the raw value instead!!!
      
    } else {
      // In range, the parsed BigDecimal itself is bound, keeping every digit that the double would
      // round.
      pstmt.setBigDecimal(index, bd);
    }
  }
  
  protected void setAutoFixedChar(PreparedStatement pstmt, long rownumber, int index, 
      int columnType, String columnTypeName, String value, long columnLength) throws Exception {

    // A TIMESTAMP type name takes precedence over columnType, and the value is bound as
    // Types.TIMESTAMP through setTimestamp.
    if ( columnTypeName.equalsIgnoreCase("TIMESTAMP") ) {
      setTimestamp(pstmt, rownumber, index, Types.TIMESTAMP, columnTypeName, value);
    } else {
      super.setAutoFixedChar(pstmt, rownumber, index, columnType, columnTypeName, value, columnLength);
    }
  }
  
  protected void setChar(PreparedStatement pstmt, long rownumber, int index, 
      int columnType, String columnTypeName, String value) throws Exception {

    if ( columnTypeName.equalsIgnoreCase("TIMESTAMP") ) {
      setTimestamp(pstmt, rownumber, index, Types.TIMESTAMP, columnTypeName, value);
    } else {
      super.setChar(pstmt, rownumber, index, columnType, columnTypeName, value);
    }
  }
  
}
