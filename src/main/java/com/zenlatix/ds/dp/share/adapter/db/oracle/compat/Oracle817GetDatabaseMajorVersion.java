package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;

import java.sql.Connection;

/**
 * Returns the fixed major version 8 for Oracle 8.1.7.
 */
public class Oracle817GetDatabaseMajorVersion implements Actions.GetDatabaseMajorVersionAction {

  /** An instance of this. */
  private static Oracle817GetDatabaseMajorVersion instance;

  /**
   * Gets an instance of this.
   */
  public synchronized static Oracle817GetDatabaseMajorVersion getInstance() {
    // Synchronized lazy creation gives one shared, stateless instance.
    if (instance == null) {
      instance = new Oracle817GetDatabaseMajorVersion();
    }
    return instance;
  }

  /**
   * Constructor.
   */
  private Oracle817GetDatabaseMajorVersion() {
  }

  /**
   * Gets the 8 when the database product is Oracle 8.1.7.
   */
  public String run(ActionHolder actionHolder, Connection connection) throws Exception {
    // Returns "8" without reading the connection; same value as the 8.1.6 action.
    return "8";
  }
}
