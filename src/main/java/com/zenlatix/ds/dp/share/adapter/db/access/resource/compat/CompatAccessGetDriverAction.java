/*
 * Driver-name action that the Access factory registers; it only forwards the module context to
 * DefaultOdbcGetDriverAction and inherits everything else.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultOdbcGetDriverAction;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;

public class CompatAccessGetDriverAction extends DefaultOdbcGetDriverAction {

	public CompatAccessGetDriverAction(DataProcessingModuleContext ctx)
			throws Exception {
		super(ctx);
	}
}
