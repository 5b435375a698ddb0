package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.Assert;

/**
 * This resource configurator class.
 */
public class ResourceConfigurator extends Configurator {

	/** The resource configuration. */
	private final ResourceConfiguration conf;
	
	/** The resource context. */
	private final ResourceContext context;
	
	/** The callerConfiguration has configuration of caller. */
	private Configuration callerConfiguration;
	
	/**
	 * Instantiates a new resource configurator.
	 *
	 * @param conf the resource configuration
	 * @param context the resource context
	 * @throws NullPointerException configuration is null or context is null
	 */
	public ResourceConfigurator(ResourceConfiguration conf, ResourceContext context) {
		// Both arguments are checked before assignment, so getConfiguration and getContext never
		// return null. The caller configuration is not set by this constructor.
		Assert.notNull(conf, "ResourceConfiguration");
		Assert.notNull(context, "ResourceContext");
		this.conf = conf;
		this.context = context;
	}
	
	/**
	 * Gets the resource configuration.
	 *
	 * @return the resource configuration
	 */
	public ResourceConfiguration getConfiguration() {
		return conf;
	}
	
	/**
	 * Gets the resource context.
	 *
	 * @return the resource context
	 */
	public ResourceContext getContext() {
		return context;
	}
	
	/**
	 * Gets the caller configuration.
	 *
	 * @return the caller configuration
	 */
	public Configuration getCallerConfiguration() {
		return callerConfiguration;
	}
	
}
