/*
 * Adds nothing, so it behaves exactly as OracleGetResultValue and returns CHAR text unchanged.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

public class OracleGetResultValueSIMPLE extends OracleGetResultValue {
  
}
