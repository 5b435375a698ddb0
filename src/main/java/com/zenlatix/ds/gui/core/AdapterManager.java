/*
 * Keeps one global list of adapter factories and uses it to find an adapter for an object by
 * looking at that object's class and then each of its superclasses. register appends to the shared
 * list, and getAdapter asks getAdapterFactory for the first matching factory and delegates to it.
 * Both the object type and the adapter type are matched by exact class identity, so interfaces and
 * subtypes of the requested adapter type never match.
 */
package com.zenlatix.ds.gui.core;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.List;

public class AdapterManager {
	/**
	 * Shared by every caller; entries are never removed, and duplicates are kept in registration
	 * order.
	 */
	private static List factories = new ArrayList();
	
	public static void register(AdapterFactory factory) {
		Assert.notNull(factory, "AdapterFactory");
		factories.add(factory);
	}
	
	/**
	 * Same lookup as getAdapter without creating the adapter; a null obj or adapterType fails the
	 * Assert inside getAdapterFactory.
	 */
	public static boolean hasAdapter(Object obj, Class adapterType) {
		return getAdapterFactory(obj, adapterType) != null;
	}
	
	public static Object getAdapter(Object obj, Class adapterType) throws Exception {
		Assert.notNull(obj, "Object");
		Assert.notNull(adapterType, "AdapterType");
		
		AdapterFactory factory = getAdapterFactory(obj, adapterType);
		
		// No factory anywhere in the class chain yields null rather than an exception.
		if (factory == null) {
			return null;
		}
		
		return factory.getAdapter(obj, adapterType);
	}
	
	private static AdapterFactory getAdapterFactory(Object obj, Class adapterType) {
		Assert.notNull(obj, "Object");
		Assert.notNull(adapterType, "AdapterType");
		
		// Walks from the concrete class up to Object; for example, with B extends A and a factory
		// registered for A listing X, B finds nothing and A returns that factory.
		for (Class objectType = obj.getClass(); objectType != null; objectType = objectType.getSuperclass()) {
			AdapterFactory[] adapterFactories = getFactories(objectType);
			for (int i = 0, length = adapterFactories.length; i < length; i++) {
				AdapterFactory factory = adapterFactories[i];
				Class[] supportAdapterTypes = factory.getSupportAdapterTypes();
				for (int j = 0, length2 = supportAdapterTypes.length; j < length2; j++) {
					// Within one class the earliest registered factory listing the type wins, and
					// a nearer class wins over a farther superclass.
					if (supportAdapterTypes[j] == adapterType) return factory;
				}
			}
		}

		return null;
	}
	
	private static AdapterFactory[] getFactories(Class objectType) {
		List list = new ArrayList(); 
		for (int i = 0, length = factories.size(); i < length; i++) {
			AdapterFactory factory = (AdapterFactory) factories.get(i);
			if (factory.getSupportedObjectType() == objectType) {
				list.add(factory);
			}
		}
		return (AdapterFactory[]) list.toArray(new AdapterFactory[list.size()]);
	}
	
	/**
	 * Prints every adapter type of factories registered for exactly this class, comma-separated;
	 * with none it prints only the prefix.
	 */
	public static void showFactories(Class objectType) {
		Assert.notNull(objectType, "ObjectType");
		
		StringBuffer supportClasses = new StringBuffer("supportClasses = ");
		{
			boolean first = true;
			AdapterFactory[] adapterFactories = getFactories(objectType);
			for (int i = 0, length = adapterFactories.length; i < length; i++) {
				AdapterFactory factory = adapterFactories[i];
				Class[] classes = factory.getSupportAdapterTypes();
				for (int j = 0, length2 = classes.length; j < length2; j++) {
					if (first) {
						first = false;
					} else {
						supportClasses.append(", ");
					}
					supportClasses.append(classes[j].getName());
				}
			}
		}
		System.out.println(supportClasses);
	}
	
	
	private AdapterManager() {}
}
