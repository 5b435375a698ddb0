package com.zenlatix.ds.gui.core;

/**
 * This is service register. Usually service implementation whould have a reference of this interface. 
 */
public interface ServiceRegister {
	/**
	 * Register service
	 * @param serviceType Service class. This class type should be IService.
	 * @param service Service implementation. This class should be implemented serviceType  
	 */
	public void register(Class serviceType, Service service);

}
