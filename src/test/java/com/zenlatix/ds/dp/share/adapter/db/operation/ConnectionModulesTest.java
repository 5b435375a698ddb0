/*
 * Tests database connection resource factories through DBTestContext against in-memory H2
 * databases. Each test opens its database first and closes that connection in a finally block;
 * DB_CLOSE_DELAY=-1 keeps the data alive while the resource connects separately. Driver classes
 * come either from the test class loader or from DBTestContext.moduleLoader, which is given a map
 * from class name to source text. connectTest runs a configurator's CONNECT_TEST action. Every
 * passing case here expects dialog type 0 and every failing case type 1. The XA test checks that a
 * committed branch's row remains and a rolled-back branch's row does not.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.dp.share.adapter.db.access.resource.AccessConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.db2udb.compat.CompatDb2udbConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.oracle.compat.CompatOracleThinConnectionResourceFactory;
import com.zenlatix.ds.dp.modules.adapter.db.xa_oracle11g.XAOracle11gThinConnectionResourceFactory;
import com.zenlatix.ds.dp.modules.adapter.db2udb72_solaris.Db2udb72SolarisConnectionResourceFactory;
import com.zenlatix.ds.dp.modules.adapter.db2udbiseries51.Db2udbiSeries51ConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The connection modules: an XA connection of "xa_oracle11g_adapter" joins a distributed
 * transaction that commits or rolls back; the DB2 ("db2udb72_solaris", type 3 driver stand-in in
 * stubs/) and iSeries ("db2udbiseries51") connection resources pass their connection test. The
 * vendor classes the module loaders name are stand-ins handing on to H2.
 */
public class ConnectionModulesTest {

	/**
	 * The class rule gives all tests one temporary folder. Each test takes new subfolders from it,
	 * named after the adapter whose context it builds.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static final String AS400_DRIVER = "package com.ibm.as400.access;\n"
			+ "public class AS400JDBCDriver implements java.sql.Driver {\n"
			+ "  public java.sql.Connection connect(String url, java.util.Properties info) throws java.sql.SQLException {\n"
			+ "    if (!acceptsURL(url)) return null;\n"
			+ "    String rest = url.substring(\"jdbc:as400://\".length(), url.indexOf(';'));\n"
			+ "    String db = rest.indexOf('/') < 0 ? \"ISERIES\" : rest.substring(rest.indexOf('/') + 1);\n"
			+ "    return new org.h2.Driver().connect(\"jdbc:h2:mem:\" + db + \";MODE=DB2;DB_CLOSE_DELAY=-1\", info);\n"
			+ "  }\n"
			+ "  public boolean acceptsURL(String url) { return url.startsWith(\"jdbc:as400://\"); }\n"
			+ "  public java.sql.DriverPropertyInfo[] getPropertyInfo(String u, java.util.Properties p) { return new java.sql.DriverPropertyInfo[0]; }\n"
			+ "  public int getMajorVersion() { return 5; }\n"
			+ "  public int getMinorVersion() { return 1; }\n"
			+ "  public boolean jdbcCompliant() { return false; }\n"
			+ "  public java.util.logging.Logger getParentLogger() { return null; }\n"
			+ "}\n";

	/**
	 * Arguments are read as key/value pairs, so an odd count makes the last key read past the end
	 * of the array.
	 */
	private static DBTestContext.RConf conf(String... keyValues) {
		DBTestContext.RConf conf = new DBTestContext.RConf();
		for (int i = 0; i < keyValues.length; i += 2) {
			conf.setValue(keyValues[i], keyValues[i + 1]);
		}
		return conf;
	}

	/**
	 * The action handler and its parameter are both looked up by the name CONNECT_TEST, the
	 * handler is called with null as its first argument, and the response is cast to
	 * DialogResponse to read its type and message.
	 */
	private static DialogResponse connectTest(ResourceFactory factory, DBTestContext.RConf conf, DBTestContext context) throws Exception {
		ResourceConfigurator c = factory.createResourceConfigurator(conf, context);
		ParameterActionResponse r = c.getActionHandler("CONNECT_TEST").actionPerformed(null, c.getParameter("CONNECT_TEST"), c);
		return (DialogResponse) r.getActionResponse();
	}

	/**
	 * Each Xid has a fixed format id and branch qualifier. Its global id is the single byte of id,
	 * so ids 1 and 2 give distinct branches, while 257 would truncate to 1 and clash with the
	 * first.
	 */
	private static Xid xid(final int id) {
		return new Xid() {
			public int getFormatId() {
				return 4711;
			}

			public byte[] getGlobalTransactionId() {
				return new byte[] { (byte) id };
			}

			public byte[] getBranchQualifier() {
				return new byte[] { 1 };
			}
		};
	}

	@Test
	public void xaConnectionCommitsAndRollsBack() throws Exception {
		// The database and table T are created before the resource, using the same user and
		// password the resource config gives.
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:XAORCL;MODE=Oracle;DB_CLOSE_DELAY=-1", "SCOTT", "tiger");
		try {
			h2.createStatement().execute("CREATE TABLE T (ID INT)");
			// moduleLoader supplies the XA data source class named here from the source text in
			// DBTestContext.ORACLE_XA_DATA_SOURCE.
			DBTestContext context = new DBTestContext(tmp.newFolder("xa_oracle11g_adapter"), DBTestContext.moduleLoader(
					tmp.newFolder(), Collections.singletonMap("oracle.jdbc.xa.client.OracleXADataSource", DBTestContext.ORACLE_XA_DATA_SOURCE)));
			XAOracle11gThinConnectionResourceFactory factory = new XAOracle11gThinConnectionResourceFactory(context);
			DBTestContext.RConf conf = conf("HOST", "127.0.0.1", "PORT", "1521", "SID", "XAORCL", "USER", "SCOTT", "PASSWORD", "tiger");
			assertEquals(0, connectTest(factory, conf, context).getType());

			DBResourceImpl resource = (DBResourceImpl) factory.createResource(conf, context);
			try {
				// The XA resource is set up first. The inserts go through getJDBCConnection
				// between start and end, so they belong to the branch that is active at the time.
				XAResource xa = resource.initXAResource();
				Xid first = xid(1);
				Xid second = xid(2);
				xa.start(first, XAResource.TMNOFLAGS);
				resource.getJDBCConnection().createStatement().executeUpdate("INSERT INTO T VALUES (1)");
				xa.end(first, XAResource.TMSUCCESS);
				xa.prepare(first);
				// Passing false asks for a two-phase commit, which is why prepare is called first.
				xa.commit(first, false);

				xa.start(second, XAResource.TMNOFLAGS);
				resource.getJDBCConnection().createStatement().executeUpdate("INSERT INTO T VALUES (2)");
				xa.end(second, XAResource.TMSUCCESS);
				// The second branch is rolled back without prepare, so row 2 must not remain.
				xa.rollback(second);
			} finally {
				// destroy sits in a finally block, so the resource is released even if an XA call
				// throws.
				resource.destroy();
			}
			// The table is read through the test's own connection, which must see only row 1.
			ResultSet rs = h2.createStatement().executeQuery("SELECT ID FROM T");
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			assertTrue(!rs.next());
		} finally {
			h2.close();
		}
	}

	@Test
	public void db2ConnectionPassesConnectTest() throws Exception {
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:SAMPLE;MODE=DB2;DB_CLOSE_DELAY=-1", "db2inst1", "secret");
		try {
			// This context uses the test class loader, so the driver class is resolved from the
			// test classpath rather than from a module loader.
			DBTestContext context = new DBTestContext(tmp.newFolder("db2udb72_solaris_adapter"), getClass().getClassLoader());
			Db2udb72SolarisConnectionResourceFactory factory = new Db2udb72SolarisConnectionResourceFactory(context);
			DBTestContext.RConf conf = conf("HOST", "127.0.0.1", "PORT", "6789", "DB_SERVICE", "SAMPLE", "USER", "db2inst1", "PASSWORD", "secret");
			// The check query reads the DB2 catalogue; without it the test fails with the database's message.
			DialogResponse d = connectTest(factory, conf, context);
			// No SYSIBM.SYSTABLES exists yet, so the first connect test fails with type 1 and a
			// message naming SYSTABLES.
			assertEquals(1, d.getType());
			assertTrue(d.getMessage(), d.getMessage().contains("SYSTABLES"));

			Statement st = h2.createStatement();
			// After the schema and table are created, the same factory and config pass the connect
			// test.
			st.execute("CREATE SCHEMA SYSIBM");
			st.execute("CREATE TABLE SYSIBM.SYSTABLES (NAME VARCHAR(128))");
			assertEquals(0, connectTest(factory, conf, context).getType());
		} finally {
			h2.close();
		}
	}

	@Test
	public void iSeriesConnectionPassesConnectTest() throws Exception {
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:QGPL;MODE=DB2;DB_CLOSE_DELAY=-1", "QUSER", "secret");
		try {
			Statement st = h2.createStatement();
			// The QSYS2 catalogue table is created before the first connect test, which is
			// expected to pass.
			st.execute("CREATE SCHEMA QSYS2");
			st.execute("CREATE TABLE QSYS2.SYSTABLES (NAME VARCHAR(128))");
			DBTestContext context = new DBTestContext(tmp.newFolder("db2udbiseries51_adapter"), DBTestContext.moduleLoader(
					tmp.newFolder(), Collections.singletonMap("com.ibm.as400.access.AS400JDBCDriver", AS400_DRIVER)));
			Db2udbiSeries51ConnectionResourceFactory factory = new Db2udbiSeries51ConnectionResourceFactory(context);
			// This config has no PORT entry.
			assertEquals(0, connectTest(factory, conf("HOST", "127.0.0.1", "DB_SERVICE", "QGPL", "USER", "QUSER", "PASSWORD", "secret"),
					context).getType());
			// H2 rejects a password different from the one the database was opened with, so this
			// connect test fails with type 1.
			DialogResponse d = connectTest(factory, conf("HOST", "127.0.0.1", "DB_SERVICE", "QGPL", "USER", "QUSER", "PASSWORD", "bad"),
					context);
			assertEquals(1, d.getType());
		} finally {
			h2.close();
		}
	}

	@Test
	public void accessConnectionReadsTextThroughTheOdbcBridge() throws Exception {
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:NORTHWIND;MODE=MSSQLServer;DB_CLOSE_DELAY=-1", "admin", "");
		try {
			Statement st = h2.createStatement();
			st.execute("CREATE TABLE CUSTOMERS (ID INT, NAME VARCHAR(20))");
			// The second row's NAME is NULL, so the read has to handle a null column.
			st.execute("INSERT INTO CUSTOMERS VALUES (1, '\u5c71\u7530'), (2, NULL)");
			DBTestContext context = new DBTestContext(tmp.newFolder("access_adapter"), getClass().getClassLoader());
			AccessConnectionResourceFactory factory = new AccessConnectionResourceFactory(context);
			DBTestContext.RConf conf = conf("DSN", "NORTHWIND", "USER", "admin", "PASSWORD", "");
			assertEquals(0, connectTest(factory, conf, context).getType());
			DBResourceImpl resource = (DBResourceImpl) factory.createResource(conf, context);
			try {
				// The resource is registered under the same name the operation's CONNECTION value
				// gives.
				context.putResource("access_adapter:jdbc_thin_connection", resource);
				DBTestContext.OConf op = new DBTestContext.OConf();
				op.setValue("CONNECTION", "access_adapter:jdbc_thin_connection");
				op.setValue("TABLE_NAME", "CUSTOMERS");
				op.setValue("TABLE_NAME_ESCAPE", "true");
				// The ".*" pattern is handed to the factory, and the operation runs with an empty
				// input map.
				Map result = new GetTableDataOperationFactory(".*").createOperation(op, context).execute(new HashMap());
				// Each expected row is the id and the name joined by "|", and the NULL name
				// appears as the text null.
				assertEquals(List.of("1|\u5c71\u7530", "2|null"), OracleAdapterJobsTest.rows(result.get("main_data")));
			} finally {
				resource.destroy();
			}
		} finally {
			h2.close();
		}
	}

	@Test
	public void compatResourcesConnectThroughTheirActionHolders() throws Exception {
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:COMPAT;MODE=Oracle;DB_CLOSE_DELAY=-1", "SCOTT", "tiger");
		try {
			// moduleLoader supplies the driver class from the source text in
			// OracleAdapterJobsTest.ORACLE_DRIVER.
			DBTestContext context = new DBTestContext(tmp.newFolder("oracle_compat_adapter"), DBTestContext.moduleLoader(tmp.newFolder(),
					Collections.singletonMap("oracle.jdbc.driver.OracleDriver", OracleAdapterJobsTest.ORACLE_DRIVER)));
			CompatOracleThinConnectionResourceFactory oracle = new CompatOracleThinConnectionResourceFactory(context);
			assertEquals(0, connectTest(oracle, conf("HOST", "127.0.0.1", "PORT", "1521", "SID", "COMPAT", "USER", "SCOTT", "PASSWORD", "tiger"),
					context).getType());
			// The same factory with a wrong password must return type 1.
			assertEquals(1, connectTest(oracle, conf("HOST", "127.0.0.1", "PORT", "1521", "SID", "COMPAT", "USER", "SCOTT", "PASSWORD", "bad"),
					context).getType());

			// The second factory gets its own folder and the test class loader, separate from the
			// first context.
			DBTestContext db2Context = new DBTestContext(tmp.newFolder("db2_compat_adapter"), getClass().getClassLoader());
			Connection db2 = DriverManager.getConnection("jdbc:h2:mem:COMPATDB2;MODE=DB2;DB_CLOSE_DELAY=-1", "db2inst1", "secret");
			try {
				// As in the DB2 test above, SYSIBM.SYSTABLES must exist before the compat DB2
				// connect test can pass.
				db2.createStatement().execute("CREATE SCHEMA SYSIBM");
				db2.createStatement().execute("CREATE TABLE SYSIBM.SYSTABLES (NAME VARCHAR(128))");
				assertEquals(0, connectTest(new CompatDb2udbConnectionResourceFactory(db2Context), conf("HOST", "127.0.0.1", "PORT", "6789",
						"DB_SERVICE", "COMPATDB2", "USER", "db2inst1", "PASSWORD", "secret"), db2Context).getType());
			} finally {
				db2.close();
			}
		} finally {
			h2.close();
		}
	}
}
