/*
 * Returns the JDBC-ODBC bridge driver class name, a constant shared with the resource package's
 * action of the same name. The holder and configuration are not consulted.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

/** JDBC-ODBC ブリッジのドライバのクラス名です。 */
public class DefaultOdbcGetDriverAction implements Actions.GetDriverName {

	public static final String DRIVER_CLASS_NAME = com.zenlatix.ds.dp.share.adapter.db.resource.DefaultOdbcGetDriverAction.DRIVER_CLASS_NAME;

	public DefaultOdbcGetDriverAction(DataProcessingModuleContext context) throws Exception {
	}

	public String run(ActionHolder holder, ResourceConfiguration conf) {
		return DRIVER_CLASS_NAME;
	}
}
