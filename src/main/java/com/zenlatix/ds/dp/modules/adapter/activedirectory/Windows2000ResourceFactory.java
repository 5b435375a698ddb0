/*
 * Defines the win2000 resource type: its lookup name and its metadata (label from the message
 * bundle, globalresource default type, pooling supported and enabled). It also supplies
 * Server.ActiveDirectory2000 through the getServer hook it overrides.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

import jp.synctrust.util.account.context.Server;

public class Windows2000ResourceFactory extends
		AbstractActiveDirectoryResourceFactory {

	public String getResourceName() {
		return "win2000";
	}

	public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception {
		ResourceMetaData meta = new ResourceMetaData(this, context);
		meta.setLabel(Messages.getString("Windows2000Resource.Label"));
		meta.setDefaultType("globalresource");
		meta.setPoolSupported(true);
		meta.setPoolDisabled(false);
		return meta;
	}
	
	/**
	 * Only this constant, the name and the label key differ from the win2003 factory.
	 */
	@Override
	protected Server getServer() {
		return Server.ActiveDirectory2000;
	}

}
