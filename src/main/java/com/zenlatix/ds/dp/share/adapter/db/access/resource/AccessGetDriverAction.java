/*
 * Looks up the driver by reusing the inherited ODBC default unchanged, passing it only the module
 * context.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultOdbcGetDriverAction;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;

public class AccessGetDriverAction extends DefaultOdbcGetDriverAction {

	public AccessGetDriverAction(DataProcessingModuleContext context) throws Exception {
		super(context);
	}
}
