/*
 * Loads the Oracle JDBC driver class once, through the module context's class loader, and hands
 * the same Driver instance to every caller.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.Driver;

/**
 * Get Oracle JDBC Driver
 * <p>
 * 
 */
public class OracleGetDriverAction implements Actions.GetDriver {

	public static final String DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";

	private final Driver driver;

	public OracleGetDriverAction(DataProcessingModuleContext context) throws Exception {
		// Loading with initialize set to true runs the class's static initializer. A missing class
		// or a failed instantiation throws from this constructor.
		driver = (Driver) Class.forName(DRIVER_CLASS_NAME, true, context.getClassLoader()).newInstance();
	}

	/**
	 * All three arguments are ignored.
	 */
	public Driver run(ResourceConfiguration conf, ResourceContext res, JDBCConnectionResourceFactory fac) {
		return driver;
	}
}
