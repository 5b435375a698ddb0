package com.zenlatix.ds.gui.core;

import com.zenlatix.ds.common.fw.Assert;

/**
 * Represents adapter factory which should be registered to Adapter manager
 */
public abstract class AdapterFactory {
	/**
	 * Only factories whose supported type equals an object's exact class, or one of its
	 * superclasses, are consulted; interfaces are never matched.
	 */
	private final Class supportedObjectType;
	/**
	 * Kept as given, so later changes by the caller to this array change what the factory answers
	 * for.
	 */
	private final Class[] supportedAdapterTypes;
	
	/**
	 * Both arguments must be non-null; an empty adapter type array is accepted but the factory
	 * then never matches.
	 */
	protected AdapterFactory(Class supportedObjectType, Class[] supportedAdapterTypes) {
		Assert.notNull(supportedObjectType, "SupportedObjectType");
		Assert.notNull(supportedAdapterTypes, "SupportedAdapterTypes");
		
		this.supportedObjectType = supportedObjectType;
		this.supportedAdapterTypes = supportedAdapterTypes;
	}
	
	Class getSupportedObjectType() {
		return this.supportedObjectType;
	}
	
	Class[] getSupportAdapterTypes() {
		return this.supportedAdapterTypes;
	}
	
	/**
	 * Retrieves adapters for specified adapter type
	 * @param obj object which is defined for an adapter
	 * @param adapterType adapter type for this object
	 * @return instance for specified adapter type
	 */
	public abstract Object getAdapter(Object obj, Class adapterType) throws Exception;

}
