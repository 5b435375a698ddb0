package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;

import java.sql.Connection;

/**
 * Returns the fixed major version 9 for Oracle 9.0.1.
 */
public class Oracle901GetDatabaseMajorVersion implements Actions.GetDatabaseMajorVersionAction {

  /** An instance of this. */
  private static Oracle901GetDatabaseMajorVersion instance;

  /**
   * Gets an instance of this.
   */
  public synchronized static Oracle901GetDatabaseMajorVersion getInstance() {
    // Synchronized lazy creation gives one shared, stateless instance.
    if (instance == null) {
      instance = new Oracle901GetDatabaseMajorVersion();
    }
    return instance;
  }

  /**
   * Constructor.
   */
  private Oracle901GetDatabaseMajorVersion() {
  }

  /**
   * Gets the 9 when the database product is Oracle 9.0.1.
   */
  public String run(ActionHolder actionHolder, Connection connection) throws Exception {
    // Returns "9" without reading the connection.
    return "9";
  }
}
