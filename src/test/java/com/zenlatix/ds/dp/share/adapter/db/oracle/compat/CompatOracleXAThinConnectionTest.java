package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBTestContext;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The compat Oracle XA thin connection: its connect test opens an XA connection through the Oracle
 * XA data source class, loaded by name from the module class loader (here a stand-in compiled by the
 * test that hands on to H2 in Oracle mode).
 */
public class CompatOracleXAThinConnectionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static int connectTest(CompatOracleXAThinConnectionResourceFactory factory, String password,
			DBTestContext context) throws Exception {
		DBTestContext.RConf conf = new DBTestContext.RConf();
		conf.setValue("HOST", "127.0.0.1");
		conf.setValue("PORT", "1521");
		conf.setValue("SID", "COMPATXA");
		conf.setValue("USER", "SCOTT");
		conf.setValue("PASSWORD", password);
		ResourceConfigurator c = factory.createResourceConfigurator(conf, context);
		ParameterActionResponse r = c.getActionHandler("CONNECT_TEST").actionPerformed(null, c.getParameter("CONNECT_TEST"), c);
		return ((DialogResponse) r.getActionResponse()).getType();
	}

	@Test
	public void connectTestOpensAnXAConnection() throws Exception {
		// The in-memory database lives while this connection stays open (and DB_CLOSE_DELAY=-1
		// keeps it after other connections close), and is created with SCOTT/tiger, so the connect
		// test's own logins are checked against that password.
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:COMPATXA;MODE=Oracle;DB_CLOSE_DELAY=-1", "SCOTT", "tiger");
		try {
			DBTestContext context = new DBTestContext(tmp.newFolder("xa_oracle11g_adapter"), DBTestContext.moduleLoader(
					tmp.newFolder(), Collections.singletonMap("oracle.jdbc.xa.client.OracleXADataSource", DBTestContext.ORACLE_XA_DATA_SOURCE)));
			CompatOracleXAThinConnectionResourceFactory factory = new CompatOracleXAThinConnectionResourceFactory(context);
			// The dialog response type is 0 for the right password and 1 for a wrong one.
			assertEquals(0, connectTest(factory, "tiger", context));
			assertEquals(1, connectTest(factory, "wrong", context));
		} finally {
			h2.close();
		}
	}
}
