/*
 * Loads and initializes the AS400 JDBC driver class through the resource context's class loader
 * and returns a new instance on every call. The constructor ignores its context argument.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.Driver;

public class Db2udbiSeriesGetDriverAction implements Actions.GetDriver {

	public static final String DRIVER_CLASS_NAME =
		"com.ibm.as400.access.AS400JDBCDriver";
	
	public Db2udbiSeriesGetDriverAction(DataProcessingModuleContext context) throws Exception {
	}
	
	public Driver run(ResourceConfiguration conf, ResourceContext context
			        , JDBCConnectionResourceFactory rf) throws Exception {
	
		// If the driver class cannot be found by that class loader, this call throws, and no
		// driver is returned.
		return (Driver)Class.forName(
				DRIVER_CLASS_NAME, true, context.getClassLoader()).newInstance();
	    
	}

}
