package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

/**
 * The action that return the URL which is used to connect to the database
 */
public class CompatOracleXAThinToConnectionURLAction implements Actions.GetToConnectionURL {
  private static final String DRIVER_CLASS_NAME = "oracle.jdbc.xa.client.OracleXADataSource"; //$NON-NLS-1$
  private static final String SEPARATOR = ":";                      //$NON-NLS-1$
  private static final String SET_URL_METHOD = "setURL";            //$NON-NLS-1$

  /**
   * Gets the URL which is used to connect to the database
   * from the resource configuration.
   */
  public String run(ActionHolder actionHolder, ResourceConfiguration configuration) throws Exception {
    // Each value is read with toString, so a missing parameter throws rather than yielding null.
    String host = configuration.getValue("HOST").toString();                       //$NON-NLS-1$
    String port = configuration.getValue("PORT").toString();                       //$NON-NLS-1$
    String sid = configuration.getValue(CompatOracleXAThinConnectionResourceFactory.KEY_SID).toString();
    // A null return means the URL is incomplete; callers such as the batch-size and catalog
    // actions check for null.
    if (!"".equals(host)                                                            //$NON-NLS-1$
        && !"".equals(port)                                                         //$NON-NLS-1$
        && !"".equals(sid)) {                                                       //$NON-NLS-1$
      // Example: host "db1", port "1521", SID "ORCL" give "jdbc:oracle:thin:@db1:1521:ORCL".
      StringBuffer url = new StringBuffer("jdbc:oracle:thin:@");                    //$NON-NLS-1$
      url.append(host);
      url.append(SEPARATOR);
      url.append(port);
      url.append(SEPARATOR);
      url.append(sid);
      return url.toString();
    }
    return null;
  }
}
