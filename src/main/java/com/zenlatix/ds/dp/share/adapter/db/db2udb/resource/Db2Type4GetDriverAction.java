package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.Driver;

/**
 * Provides the DB2 type 4 JDBC driver.
 */
public class Db2Type4GetDriverAction implements Actions.GetDriver {

	/**
	 * DB2 Driver Name.
	 */
	public static final String DRIVER_CLASS_NAME = "com.ibm.db2.jcc.DB2Driver";

	/** DB2 driver instance. */
	private final Driver driver;

	/**
	 * Constructor 
	 * @param co 
	 * @throws Exception
	 */
	public Db2Type4GetDriverAction(DataProcessingModuleContext co)	throws Exception {
		// The driver class is loaded through the module's class loader, so the driver jar need not
		// be on the application class path; a missing class fails construction.
		driver = (Driver) Class.forName(DRIVER_CLASS_NAME, true,
				  co.getClassLoader()).newInstance();
	}
	
	/**
	 * Returns the DB2 driver instance.
	 * @return DB2 driver
	 */
	public Driver run(ResourceConfiguration conf, ResourceContext context,
			JDBCConnectionResourceFactory factory){

		// The same driver instance, created once in the constructor, is returned on every call.
		LoggingContext log = context.log();
		if (log.isDebugEnabled())
			log.debug("Driver: " + driver.getClass().getName());
		return driver;
	}

}
