package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.CheckConnectionAvailabilityByExecutingStatement;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

/**
 * The check connection availability action for Oracle.
 */
public class OracleCheckConnectionAvailability extends CheckConnectionAvailabilityByExecutingStatement {
  /** The query to check the connection. */
  private static final String CHECK_QUERY = "select 1 from dual";

  /**
   * Oracle needs a FROM clause, so the probe selects a constant from the one-row DUAL table.
   */
  protected String getCheckQuery(ResourceConfiguration configuration) {
    return CHECK_QUERY;
  }
}
