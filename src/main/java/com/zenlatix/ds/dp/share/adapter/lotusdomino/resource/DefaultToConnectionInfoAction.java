/*
 * Packs the server, database and credential strings into a Properties object under fixed keys, for
 * callers of the ToConnectionInfo callback.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.resource;

public class DefaultToConnectionInfoAction implements com.zenlatix.ds.dp.share.adapter.lotusdomino.resource.Actions.ToConnectionInfo {

  public DefaultToConnectionInfoAction() {
  }

  public java.util.Properties run(java.lang.String server, java.lang.String db,
                                  java.lang.String user, java.lang.String password) {

    java.util.Properties props = new java.util.Properties();
    // Null arguments are skipped because Properties rejects null values; an omitted key then reads
    // back as null.
    if(server != null) props.setProperty("DOMINO_SERVER", server);
    if(db != null) props.setProperty("DATABASE_NAME", db);
    if(user != null) props.setProperty("USER", user);
    if(password != null) props.setProperty("PASSWORD", password);

    return props;
  }
}
