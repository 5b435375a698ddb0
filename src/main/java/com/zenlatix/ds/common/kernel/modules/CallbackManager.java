/*
 * Marks the start and the end of a callback named by a string.
 */
package com.zenlatix.ds.common.kernel.modules;

public interface CallbackManager {
	
	public void startCallback(String callbackName);
	
	public void endCallback(String callbackName);
	
}
