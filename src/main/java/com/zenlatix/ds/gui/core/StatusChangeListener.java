package com.zenlatix.ds.gui.core;

import java.util.EventListener;

/**
 * Notified whenever a StatusChangeable reports a new status.
 */
public interface StatusChangeListener extends EventListener {
	/**
	 * This is called when status is changed.
	 * @param event StatusChangeEvent
	 */
	public void statusChanged(StatusChangeEvent event);
}
