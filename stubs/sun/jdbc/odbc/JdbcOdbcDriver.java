/*
 * Stand-in for sun.jdbc.odbc.JdbcOdbcDriver, the JDBC-ODBC bridge removed from the JDK.
 * It accepts jdbc:odbc:<DSN>[;...] and hands on to an in-process H2 database named after the DSN
 * in MS SQL Server mode (which, like Access, quotes names with [ ]). As the bridge did, result
 * sets return column bytes as a JdbcOdbcInputStream from getBinaryStream; strings are given as
 * UTF-8 bytes and getCharacterStream is an InputStreamReader reporting that encoding.
 */
package sun.jdbc.odbc;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Opens an H2 URL built from the DSN alone, dropping anything after its first semicolon;
 * DB_CLOSE_DELAY=-1 keeps each named in-memory database alive after its connections close. Every
 * Connection is a dynamic proxy, and so is each Statement, PreparedStatement or ResultSet whose
 * method declares that return type. The proxy forwards calls and rethrows the target's own
 * exceptions, answering only one-argument getBinaryStream and getCharacterStream on result sets
 * itself.
 */
public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";

	private final Driver h2 = new org.h2.Driver();

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX) && url.length() > PREFIX.length();
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String dsn = url.substring(PREFIX.length());
		int semi = dsn.indexOf(';');
		if (semi >= 0) {
			dsn = dsn.substring(0, semi);
		}
		Connection con = h2.connect("jdbc:h2:mem:" + dsn + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1", info);
		return (Connection) wrap(con, Connection.class);
	}

	private static Object wrap(final Object target, Class<?> type) {
		return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (target instanceof ResultSet && args != null && args.length == 1) {
					if (m.getName().equals("getBinaryStream")) {
						return binary((ResultSet) target, args[0]);
					}
					if (m.getName().equals("getCharacterStream")) {
						String s = (args[0] instanceof Integer) ? ((ResultSet) target).getString((Integer) args[0])
								: ((ResultSet) target).getString((String) args[0]);
						return s == null ? null : new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)),
								StandardCharsets.UTF_8);
					}
				}
				Object r;
				try {
					r = m.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (r instanceof ResultSet && m.getReturnType() == ResultSet.class) {
					return wrap(r, ResultSet.class);
				}
				if (r instanceof PreparedStatement && m.getReturnType() == PreparedStatement.class) {
					return wrap(r, PreparedStatement.class);
				}
				if (r instanceof Statement && m.getReturnType() == Statement.class) {
					return wrap(r, Statement.class);
				}
				return r;
			}
		});
	}

	private static JdbcOdbcInputStream binary(ResultSet rs, Object column) throws SQLException {
		int index = (column instanceof Integer) ? (Integer) column : rs.findColumn((String) column);
		Object value = rs.getObject(index);
		if (value == null) {
			return new JdbcOdbcInputStream(null);
		}
		byte[] bytes = (value instanceof byte[]) ? (byte[]) value : rs.getString(index).getBytes(StandardCharsets.UTF_8);
		return new JdbcOdbcInputStream(new ByteArrayInputStream(bytes));
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 2;
	}

	public int getMinorVersion() {
		return 1;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
