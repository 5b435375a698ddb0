/*
 * Declares two pluggable callbacks: one turns server, database and credentials into connection
 * properties, and the other checks whether a connection works.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.resource;

public interface Actions {

  public interface ToConnectionInfo {
    java.util.Properties run(java.lang.String server, java.lang.String db,
                             java.lang.String user, java.lang.String password)
      throws java.lang.Exception;
  }

  public interface CheckConnAvailability {
    void run(com.zenlatix.ds.dp.share.adapter.lotusdomino.LotusDominoConnection conn)
      throws java.lang.Exception;
  }
}
