/*
 * Checks a connection by opening a session and its database, then opening that database. Any
 * failure surfaces as an exception, and success returns nothing.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.resource;

public class DefaultCheckConnAvailabilityAction
  implements com.zenlatix.ds.dp.share.adapter.lotusdomino.resource.Actions.CheckConnAvailability {

  public DefaultCheckConnAvailabilityAction() {
  }

  public void run(com.zenlatix.ds.dp.share.adapter.lotusdomino.LotusDominoConnection conn) throws java.lang.Exception {
    if(conn == null) throw new java.lang.IllegalStateException("Connection is null.");

    lotus.domino.Session s = null;
    try {
      lotus.domino.Database db = null;
      try {
        // Nested try blocks recycle the database before the session that produced it, each only if
        // it was obtained, so a failure midway still frees whatever exists.
        s = conn.createSession(conn.getServer(), conn.getUser(),
                        conn.getPassword(), conn.getDatabaseName());
        db = s.getDatabase(null, conn.getDatabaseName());
        if(db == null) throw new java.lang.Exception("Can't get database!");

        com.zenlatix.ds.dp.share.adapter.lotusdomino.LotusDominoDatabaseUtil.open(db); // Opens database to check availability of connection
      } finally {
        if(db != null) { db.recycle(); db = null; }
      }
    } finally {
      if(s != null) { s.recycle(); s = null; }
    }
  }
}
