package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.fw.Assert;

/**
 * This operation configurator class.
 */
public class OperationConfigurator extends Configurator {

	/** The operation configuration. */
	private final OperationConfiguration conf;
	
	/** The operation context. */
	private final OperationContext context;
	
	/**
	 * Instantiates a new operation configurator.
	 *
	 * @param conf the operation configuration
	 * @param context the operation context
	 * @throws NullPointerException configuration is null or context is null
	 */
	public OperationConfigurator(OperationConfiguration conf, OperationContext context) {
		// Both arguments are checked before assignment, so getConfiguration and getContext never
		// return null.
		Assert.notNull(conf, "OperationConfiguration");
		Assert.notNull(context, "OperationContext");
		this.conf = conf;
		this.context = context;
	}
	
	/**
	 * Gets the operation configuration.
	 *
	 * @return the operation configuration
	 */
	public OperationConfiguration getConfiguration() {
		return conf;
	}
	
	/**
	 * Gets the operation context.
	 *
	 * @return the operation context
	 */
	public OperationContext getContext() {
		return context;
	}
	
	/**
	 * Adds the resource parameter.
	 * <p>
	 * parameter key and constraint is set group key default group.
	 *
	 * @param key the parameter key
	 * @param constraint the constraint
	 */
	public void addResourceParameter(String key, ResourceConstraint constraint) {
		// Shortcut for the group overload using DEFAULT_GROUP's key; the ResourceParameter is
		// built here from the key and constraint.
		super.addParameter(DEFAULT_GROUP.getKey(), new ResourceParameter(key, constraint));
	}
	
	/**
	 * Adds the resource parameter.
	 *
	 * @param groupKey the group key
	 * @param key the parameter key
	 * @param constraint the constraint
	 * @throws NullPointerException the group key is null, the parameter key is null or the constraint is null
	 */
	public void addResourceParameter(String groupKey, String key, ResourceConstraint constraint) {
		// Places the new parameter in the named group instead of the default one; the key and
		// constraint are wrapped in a ResourceParameter first.
		super.addParameter(groupKey, new ResourceParameter(key, constraint));
	}
	
	/**
	 * Adds the resource parameter.
	 * <li>group is set default group.
	 *
	 * @param parameter the resource parameter
	 * @throws NullPointerException resource parameter is null
	 */
	public void addResourceParameter(ResourceParameter parameter) {
		// Same default-group placement as the key-and-constraint overload, but for a parameter the
		// caller has already built.
		super.addParameter(DEFAULT_GROUP.getKey(), parameter);
	}
	
	/**
	 * Adds the resource parameter.
	 *
	 * @param groupKey the group key
	 * @param parameter the resource parameter
	 * @throws NullPointerException resource parameter are null or group key is null
	 */
	public void addResourceParameter(String groupKey, ResourceParameter parameter) {
		super.addParameter(groupKey, parameter);
	}
}
