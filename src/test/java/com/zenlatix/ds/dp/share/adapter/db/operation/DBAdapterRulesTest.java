/*
 * Checks database adapter rules with in-memory H2 databases and direct calls. It covers binding
 * text values to prepared-statement parameters by JDBC type, which date texts parse, and how the
 * Oracle thin URL is built with and without the edit setting. It also checks that the table put
 * operation refuses update and delete when no column is marked as a key. Each JDBC test opens its
 * own named in-memory database and closes it in a finally block.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultSetPreparedStatementParam;
import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.OracleThinConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.OracleThinToConnectionURLAction;
import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.OracleXAThinConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.spi.TableColumn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.util.HashMap;

import org.junit.Test;

/**
 * Rules the database jobs rest on: parameter type mapping from table text, the date forms a
 * parameter may take, the edit-URL setting shared by the thin and XA factories, and the SQL the
 * table writer builds from its key columns.
 */
public class DBAdapterRulesTest {

	@Test
	public void textParametersAreBoundWithTheirJDBCType() throws Exception {
		// Without DB_CLOSE_DELAY, H2 drops the in-memory database "rules" once this connection
		// closes, so nothing carries over to other tests.
		Connection c = DriverManager.getConnection("jdbc:h2:mem:rules", "sa", "");
		try {
			c.createStatement().execute("CREATE TABLE P (I INT, D DECIMAL(10,2), T TIMESTAMP, S VARCHAR(10))");
			PreparedStatement ps = c.prepareStatement("INSERT INTO P VALUES (?, ?, ?, ?)");
			// The text has spaces around it and reads back as 42, so the INTEGER action trims
			// before converting.
			new DefaultSetPreparedStatementParamAction.INTEGER().run(ps, 0, 1, Types.INTEGER, " 42 ", null);
			// The scale survives: toPlainString gives "12.50", not "12.5".
			new DefaultSetPreparedStatementParamAction.DECIMAL().run(ps, 1, 2, Types.DECIMAL, "12.50", null);
			// A slash-separated form on a leap day must be accepted and land on exactly that
			// timestamp.
			new DefaultSetPreparedStatementParamAction.TIMESTAMP().run(ps, 2, 3, Types.TIMESTAMP, "2024/02/29 23:59:58", null);
			// Null text binds SQL NULL rather than an empty string.
			new DefaultSetPreparedStatementParamAction.VARCHAR().run(ps, 3, 4, Types.VARCHAR, null, null);
			ps.executeUpdate();
			ResultSet rs = c.createStatement().executeQuery("SELECT * FROM P");
			rs.next();
			assertEquals(42, rs.getInt(1));
			assertEquals("12.50", rs.getBigDecimal(2).toPlainString());
			assertEquals(Timestamp.valueOf("2024-02-29 23:59:58"), rs.getTimestamp(3));
			assertNull(rs.getString(4));
		} finally {
			c.close();
		}
	}

	@Test
	public void floatColumnTextKeepsDoublePrecision() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:h2:mem:rules3", "sa", "");
		try {
			c.createStatement().execute("CREATE TABLE F (X FLOAT)");
			PreparedStatement ps = c.prepareStatement("INSERT INTO F VALUES (?)");
			// Thirteen significant digits are more than a float holds, so the exact comparison at
			// delta 0.0 passes only if the FLOAT column text is bound as a double.
			new DefaultSetPreparedStatementParam().run(ps, 0, 1, Types.FLOAT, "FLOAT", "0.1234567890123", 0);
			ps.executeUpdate();
			ResultSet rs = c.createStatement().executeQuery("SELECT X FROM F");
			rs.next();
			assertEquals(0.1234567890123, rs.getDouble(1), 0.0);
		} finally {
			c.close();
		}
	}

	@Test
	public void dateTextMustMatchAWholeForm() throws Exception {
		assertEquals(Timestamp.valueOf("2024-01-02 03:04:05.006").getTime(),
				DBAdapterUtility.parseStringToTimeAsLong("2024-01-02 03:04:05.006"));
		// A date-only string maps to midnight of that day.
		assertEquals(Timestamp.valueOf("2024-01-02 00:00:00").getTime(), DBAdapterUtility.parseStringToTimeAsLong("2024-01-02"));
		// Each must throw ParseException: an impossible day, a valid date followed by trailing
		// text, and text matching no form.
		for (String bad : new String[] { "2024-02-30", "2024-01-02 x", "yesterday" }) {
			try {
				DBAdapterUtility.parseStringToTimeAsLong(bad);
				fail(bad);
			} catch (ParseException expected) {
			}
		}
	}

	@Test
	public void editUrlSettingIsTheSameForThinAndXA() throws Exception {
		// Both factories use one key constant, so a configuration saved for either one reads the
		// same setting.
		assertEquals(OracleXAThinConnectionResourceFactory.KEY_EDIT_URL, OracleThinConnectionResourceFactory.KEY_EDIT_URL);
		DBTestContext.RConf conf = new DBTestContext.RConf();
		conf.setValue("HOST", "127.0.0.1");
		conf.setValue("PORT", "1521");
		conf.setValue("SID", "ORCL");
		conf.setValue("URL", "jdbc:oracle:thin:@//127.0.0.1:1521/svc");
		// Without EDIT_URL, the URL is built from HOST, PORT and SID in "@host:port:SID" form and
		// the URL value is ignored.
		assertEquals("jdbc:oracle:thin:@127.0.0.1:1521:ORCL", new OracleThinToConnectionURLAction().run(conf, null, null));
		conf.setValue("EDIT_URL", "true");
		// With EDIT_URL "true", the URL value is returned verbatim.
		assertEquals("jdbc:oracle:thin:@//127.0.0.1:1521/svc", new OracleThinToConnectionURLAction().run(conf, null, null));
	}

	@Test
	public void updateAndDeleteNeedAKeyColumn() throws Exception {
		DBTestContext context = new DBTestContext(new java.io.File("."), getClass().getClassLoader());
		// DB_CLOSE_DELAY=-1 keeps rules2 alive independently of any one connection, so the
		// resource's own connection sees table K.
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:rules2;DB_CLOSE_DELAY=-1", "sa", "");
		try {
			h2.createStatement().execute("CREATE TABLE K (ID INT, NAME VARCHAR(10))");
			DBTestContext.RConf rconf = new DBTestContext.RConf();
			rconf.setValue("USER", "sa");
			rconf.setValue("PASSWORD", "");
			DBResourceImpl resource = new DBResourceImpl(new com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory(context) {
				{
					// The instance initializer replaces the URL action, so the resource connects
					// to rules2 whatever its configuration says.
					setToConnectionURLAction((conf, ctx, f) -> "jdbc:h2:mem:rules2");
				}

				public String getResourceName() {
					return "jdbc_connection";
				}

				public com.zenlatix.ds.dp.spi.ResourceMetaData getResourceMetaData(com.zenlatix.ds.dp.spi.ResourceContext c) {
					return null;
				}

				public com.zenlatix.ds.dp.spi.ResourceConfigurator createResourceConfigurator(com.zenlatix.ds.dp.spi.ResourceConfiguration c,
						com.zenlatix.ds.dp.spi.ResourceContext x) {
					return null;
				}
			}, rconf, context);
			// This key matches CONNECTION below, and the ".*" pattern given to the factory accepts
			// it.
			context.putResource("test:jdbc_connection", resource);
			for (String mode : new String[] { "update", "delete" }) {
				DBTestContext.OConf conf = new DBTestContext.OConf();
				conf.setValue("CONNECTION", "test:jdbc_connection");
				conf.setValue("TABLE_NAME", "K");
				conf.setValue("MODE", mode);
				// Both columns have COLUMN_KEY "false", so no key column is selected.
				conf.createTable("SCHEMA", new TableColumn[] { new TableColumn("COLUMN_NAME", new Fillin()),
						new TableColumn("COLUMN_KEY", new Fillin()) }, new String[][] { { "ID", "false" }, { "NAME", "false" } });
				try {
					// The try covers both createOperation and execute, so the test passes
					// whichever of them rejects the schema.
					new PutTableDataOperationFactory(".*", context).createOperation(conf, context).execute(new HashMap());
					fail(mode);
				} catch (IllegalArgumentException e) {
					// The mode name is part of the message.
					assertEquals("No key column is selected for " + mode + ".", e.getMessage());
				}
			}
			// The resource is destroyed before the finally block closes the test's own connection.
			resource.destroy();
		} finally {
			h2.close();
		}
	}
}
