/*
 * Stand-in for sun.jdbc.odbc.JdbcOdbcInputStream, removed from the JDK with the JDBC-ODBC bridge.
 * Only the members the Access adapter calls: an InputStream over a column's bytes with readData().
 */
package sun.jdbc.odbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JdbcOdbcInputStream extends InputStream {

	private final InputStream in;

	public JdbcOdbcInputStream(InputStream in) {
		this.in = in;
	}

	public int read() throws IOException {
		return in == null ? -1 : in.read();
	}

	/** All remaining bytes of the column, or null for SQL NULL. */
	public byte[] readData() throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public void close() throws IOException {
		if (in != null) {
			in.close();
		}
	}
}
