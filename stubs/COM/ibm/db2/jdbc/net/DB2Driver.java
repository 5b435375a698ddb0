/*
 * Stand-in for COM.ibm.db2.jdbc.net.DB2Driver, the DB2 UDB type 3 ("net") JDBC driver (db2java.zip),
 * which no registry serves. It accepts jdbc:db2://host[:port]/database and hands on to an in-process
 * H2 database in DB2 compatibility mode named after the database (jdbc:h2:mem:<database>;MODE=DB2).
 */
package COM.ibm.db2.jdbc.net;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2Driver implements Driver {

	private static final String PREFIX = "jdbc:db2://";

	private final Driver h2 = new org.h2.Driver();

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX) && url.indexOf('/', PREFIX.length()) > 0;
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String database = url.substring(url.indexOf('/', PREFIX.length()) + 1);
		// Opens in-memory H2, not a DB2 server; DB_CLOSE_DELAY=-1 keeps data between connections.
		return h2.connect("jdbc:h2:mem:" + database + ";MODE=DB2;DB_CLOSE_DELAY=-1", info);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 7;
	}

	public int getMinorVersion() {
		return 2;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
