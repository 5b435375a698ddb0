package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultGetResultSQLType;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.Types;

/**
 * Action to get the result sql type from the result metadata.
 */
public class OracleGetResultSQLType extends DefaultGetResultSQLType {
  /**
   * Runs this action and returns the real SQL type.
   * This takes the result metadata and returns the real SQL type
   * which the target database supports in order to create as a table.
   * 
   * @param type the JDBC type from ResultSetMetaData.getColumnType()
   * @param metadata the ResultSetMetaData object
   * @param index the index, starting 1, of column in the ResultSetMetaData object
   * @param actionHolder the action holder
   * @param connection the connection
   */
  public String run(int type, ResultSetMetaData metadata, int index, ActionHolder actionHolder, Connection connection) throws Exception {
    String sql;
    switch (type) {
    // Oracle-specific timestamp type code
    case -100:
      sql = "TIMESTAMP";
      break;

    case Types.NUMERIC:
      sql = getNumericSqlType(metadata, index);
      break;

    // Otherwise get on with the generic
    default:
      sql = super.run(type, metadata, index, actionHolder, connection);
    }
    return sql;
  }

  /**
   * Gets the SQL type for a NUMERIC column from its precision and scale.
   * 
   * @param metadata the ResultSetMetaData
   * @param index the column index, starting 1
   * @return the SQL type
   */
  private String getNumericSqlType(ResultSetMetaData metadata, int index) throws Exception {
    int precision = metadata.getPrecision(index);
    int scale = metadata.getScale(index);
    String sql;
    // Precision 0 with scale 0 is treated as an unconstrained NUMBER and mapped to DOUBLE.
    if ((precision == 0) && (scale == 0)) {
      sql = "DOUBLE";
    } else if (scale < -84) {
      sql = "DOUBLE";
    } else if ((precision > 0) && (precision == -1 * scale)) {
      sql = "INTEGER";
    } else {
      sql = "NUMERIC";
    }
    return sql;
  }
}
