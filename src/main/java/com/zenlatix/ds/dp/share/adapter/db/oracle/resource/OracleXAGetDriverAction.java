/*
 * Loads the Oracle JDBC driver class through the module's class loader once, at construction. It
 * then hands back that single Driver instance on every run call, whatever configuration or context
 * is passed.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.Driver;

/**
 * creates Oracle jdbc driver
 * 
 */
public class OracleXAGetDriverAction implements Actions.GetDriver {

	public static final String DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver"; //$NON-NLS-1$

	private final Driver driver;

	public OracleXAGetDriverAction(DataProcessingModuleContext moduleContext)
			throws Exception {
		ClassLoader classLoader = moduleContext.getClassLoader();
		// Passing true runs the class's static initialization on load; a missing class or a failed
		// instantiation makes the constructor throw.
		Class<?> oracleDriverClasss = Class.forName(DRIVER_CLASS_NAME, true,
				classLoader);
		this.driver = (Driver) oracleDriverClasss.newInstance();
	}

	public Driver run(ResourceConfiguration resourceConfiguration,
			ResourceContext resourceContext, JDBCConnectionResourceFactory factory) {
		// Every caller shares this one Driver instance; no new driver is created per call.
		return this.driver;
	}
}
