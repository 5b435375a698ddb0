package com.zenlatix.ds.gui.core;

/**
 * Objects which implements this interface MUST return Status immediately.
 */
public interface StatusChangeable {
	/**
	 * getStatus must answer at once without blocking.
	 */
	public void addStatusChangeListener(StatusChangeListener listener);
	public void removeStatusChangeListener(StatusChangeListener listener);
	public Status getStatus();
}
