package com.zenlatix.ds.gui.core;

import java.util.EventListener;

/**
 * Implementations may throw, and the exception is passed back to whoever fired the event.
 */
public interface DisposeListener extends EventListener {
	/**
	 * The call-back method for clients which need to know
	 * dispose event.
	 * @param event event object
	 * @exception if the client has any error, this method can return exception
	 * to invoker.
	 */
	public void disposed(DisposeEvent event) throws Exception;

}
