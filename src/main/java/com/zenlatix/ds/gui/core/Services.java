package com.zenlatix.ds.gui.core;

/**
 * Lookup of registered services by their declared service type.
 */
public interface Services {
	/**
	 * Find service by specified service type
	 * @param serviceType Service class. This class type should be IService.
	 * @return service instance.
	 */
	public Service find(Class serviceType);
}
