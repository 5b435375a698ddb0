package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;

import java.sql.Connection;

/**
 * Returns the fixed major version 8 for Oracle 8.1.6.
 */
public class Oracle816GetDatabaseMajorVersion implements Actions.GetDatabaseMajorVersionAction {

  /** An instance of this. */
  private static Oracle816GetDatabaseMajorVersion instance;

  /**
   * Gets an instance of this.
   */
  public synchronized static Oracle816GetDatabaseMajorVersion getInstance() {
    // Synchronized lazy creation gives one shared, stateless instance.
    if (instance == null) {
      instance = new Oracle816GetDatabaseMajorVersion();
    }
    return instance;
  }

  /**
   * Constructor.
   */
  private Oracle816GetDatabaseMajorVersion() {
  }

  /**
   * Gets the 8 when the database product is Oracle 8.1.6.
   */
  public String run(ActionHolder actionHolder, Connection connection) throws Exception {
    // Returns "8" without reading the connection.
    return "8";
  }
}
