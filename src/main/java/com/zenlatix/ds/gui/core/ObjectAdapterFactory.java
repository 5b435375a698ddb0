package com.zenlatix.ds.gui.core;

import java.io.Serializable;

/**
 * This is basically similar to Adaptable except serialiable func.
 */
public interface ObjectAdapterFactory extends Serializable {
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
