/*
 * Abstract base for mail resources that keeps the configuration and context passed to its
 * constructor and returns them through final getters, so subclasses cannot replace them.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.resource;

import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

public abstract class MailResource implements Resource {

	private final ResourceConfiguration conf;
	
	private final ResourceContext context;
	
	public MailResource(ResourceConfiguration conf, ResourceContext context) {
		this.conf = conf;
		this.context = context;
	}
	
	public final ResourceConfiguration getConfiguration(){
		return this.conf; 
	}
	
	public final ResourceContext getContext(){
		return this.context;
	}
}
