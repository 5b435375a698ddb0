package com.zenlatix.ds.gui.core;

/**
 * Implemented by objects that can hand out alternative views of themselves, looked up by adapter
 * class; a missing adapter yields null rather than an exception.
 */
public interface Adaptable {
	/**
	 * Checks whether specifiec type adapter is defined.
	 * @param adapterType adapter type
	 * @return return true if this object has adpater. Otherwise, return false
	 */
	public boolean hasAdapter(Class adapterType);	
	/**
	 * Retrieves to specified type adapter. If not adapter is found, this method
	 * will return null
	 * @param adapterType adapter type.
	 * @throws Exception if any error happens. 
	 * @return object for specified adapter type. If nothing, return null.
	 */
	public Object getAdapter(Class adapterType) throws Exception;
}
