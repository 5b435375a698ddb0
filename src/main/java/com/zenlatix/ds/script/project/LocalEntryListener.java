/*
 * Called after every state change made through LocalEntry.setState.
 */
package com.zenlatix.ds.script.project;

public interface LocalEntryListener {

	void stateChanged();

}
