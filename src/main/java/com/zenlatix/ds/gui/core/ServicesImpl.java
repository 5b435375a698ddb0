/*
 * Maps each service type to its single implementation. register overwrites any earlier entry for
 * the same type, while find fails rather than returning null. A LinkedHashMap keeps entries in
 * registration order.
 */
package com.zenlatix.ds.gui.core;

import com.zenlatix.ds.common.fw.Assert;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ServicesImpl implements Services, ServiceRegister {
	private final Map services = new LinkedHashMap();
	
	public void register(Class type, Service service) {
		Assert.notNull(type, "type");
		// The type must be Service or a subtype, but the service is not checked to be an instance
		// of it.
		Assert.isTrue(Service.class.isAssignableFrom(type), "IService.class.isAssignableFrom(type)");
		Assert.notNull(service, "service");
		services.put(type, service);
	}
	
	public Service find(Class type) {
		Assert.notNull(type, "Type");
		Service service = (Service) services.get(type);
		if (service == null) {
			// Unregistered types fail immediately.
			throw new IllegalStateException("Service is not registered.: " + type);
		}
		return service;
	}
}
