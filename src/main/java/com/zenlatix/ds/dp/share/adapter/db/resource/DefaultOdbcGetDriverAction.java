/*
 * Loads the JDBC-ODBC bridge driver once, through the module's class loader, and returns that same
 * instance for every configuration.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.Driver;

/** JDBC-ODBC ブリッジのドライバを、モジュールのクラスローダから読み込みます。 */
public class DefaultOdbcGetDriverAction implements Actions.GetDriver {

	public static final String DRIVER_CLASS_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";

	private final Driver driver;

	public DefaultOdbcGetDriverAction(DataProcessingModuleContext context) throws Exception {
		// Loading happens at construction, so a missing driver class makes this constructor throw,
		// and so does the ODBC factory that creates it.
		driver = (Driver) Class.forName(DRIVER_CLASS_NAME, true, context.getClassLoader()).newInstance();
	}

	public Driver run(ResourceConfiguration conf, ResourceContext context, JDBCConnectionResourceFactory factory) {
		return driver;
	}
}
