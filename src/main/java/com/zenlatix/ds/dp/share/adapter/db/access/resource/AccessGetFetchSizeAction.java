/*
 * Reuses the inherited fetch-size default, built with the module context and null as its second
 * argument.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetFetchSizeAction;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;

public class AccessGetFetchSizeAction extends DefaultGetFetchSizeAction {
	public AccessGetFetchSizeAction (DataProcessingModuleContext context) {
		super(context, null);
	}
}
