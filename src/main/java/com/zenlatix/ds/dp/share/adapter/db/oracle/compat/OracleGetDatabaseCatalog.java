package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/**
 * Gets the database catalog for Oracle.<br>
 * The database catalog is found in the to connection URL.
 */
public class OracleGetDatabaseCatalog implements Actions.GetDatabaseCatalog {

  /**
   * Gets the database catalog for Oracle.<br>
   * The database catalog is found in the to connection URL.
   */
  public String run(ActionHolder actionHolder, ResourceConfiguration configuration, Connection connection) throws Exception {
    // The catalog is taken from the URL text, not from the connection.
    String url = actionHolder.getGetToConnectionURLAction().run(actionHolder, configuration);
    // Example: "jdbc:oracle:thin:@db1:1521:ORCL" gives "ORCL". A null or empty URL gives null.
    String catalog = (url != null) && (!url.equals("")) ? url.substring(url.lastIndexOf(":") + 1) : null;
    return catalog;
  }
}
