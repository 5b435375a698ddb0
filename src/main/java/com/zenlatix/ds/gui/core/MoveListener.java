package com.zenlatix.ds.gui.core;

import java.util.EventListener;

/**
 * moving is sent before the move and moved after it; either may throw back to the caller.
 */
public interface MoveListener extends EventListener {
	/**
	 * The call-back method for clients which need to know
	 * move event.
	 * @param event event object
	 * @exception if the client has any error, this method can return exception
	 * to invoker.
	 */
	public void moving(MoveEvent event) throws Exception;
	/**
	 * The call-back method for clients which need to know
	 * move event.
	 * @param event event object
	 * @exception if the client has any error, this method can return exception
	 * to invoker.
	 */
	public void moved(MoveEvent event) throws Exception;

}
