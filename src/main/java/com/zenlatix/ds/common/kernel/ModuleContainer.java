package com.zenlatix.ds.common.kernel;

/**
 * All configurations of the Module children which are added to a container
 * return when the container's getChildConfigurations method is invoked.
 */
public interface ModuleContainer extends ModuleService {
	/**
	 * <p>
	 * Returns the <code>ModuleConfiguration</code>s of child
	 * <code>ModuleObject</code> which is added by invoking
	 * <code>addChild</code> method.
	 * </p>
	 * 
	 * @return ModuleConfiguration[] an array of module configuration.
	 * @throws Exception
	 */
	ModuleConfiguration[] getChildConfigurations() throws Exception;

	/**
	 * <p>
	 * Adds a ModuleObject as a child of the ModuleContainer.
	 * </p>
	 * 
	 * @param child
	 *            the child ModuleObject, which is added to ModuleContainer.
	 * @throws Exception
	 * 
	 */
	void addChild(ModuleObject child) throws Exception;
}
