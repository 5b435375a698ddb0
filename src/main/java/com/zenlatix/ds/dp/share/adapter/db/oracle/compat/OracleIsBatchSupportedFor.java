/*
 * Tells callers whether batch execution may be used for a column: DOUBLE, CLOB and LONGVARCHAR
 * columns get false, every other type gets true, and columnTypeName is ignored.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultIsBatchSupportedFor;

import java.sql.Types;

/**
 * Oracle独自の利用可否判定をする。
 */
public final class OracleIsBatchSupportedFor extends DefaultIsBatchSupportedFor {  
  
  public boolean run(int columnType, String columnTypeName) throws Exception {

    switch (columnType) {
      case Types.DOUBLE:
      case Types.CLOB:
      case Types.LONGVARCHAR: return false;
      default: return true;
    }
  }
  
}
