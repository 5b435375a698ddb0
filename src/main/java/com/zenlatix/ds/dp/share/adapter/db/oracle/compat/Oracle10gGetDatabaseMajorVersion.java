package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;

import java.sql.Connection;

/**
 * Returns the fixed major version 9 for Oracle 10g.
 */
public class Oracle10gGetDatabaseMajorVersion implements Actions.GetDatabaseMajorVersionAction {

  /** An instance of this. */
  private static Oracle10gGetDatabaseMajorVersion instance;

  /**
   * Gets an instance of this.
   */
  public synchronized static Oracle10gGetDatabaseMajorVersion getInstance() {
    // Synchronized lazy creation gives one shared, stateless instance.
    if (instance == null) {
      instance = new Oracle10gGetDatabaseMajorVersion();
    }
    return instance;
  }

  /**
   * Constructor.
   */
  private Oracle10gGetDatabaseMajorVersion() {
  }

  /**
   * Gets the 9 when the database product is Oracle 10g.
   */
  public String run(ActionHolder actionHolder, Connection connection) throws Exception {
    // The 10g action returns "9", not "10", whatever the connection reports; the connection is
    // never read.
    return "9";
  }
}
