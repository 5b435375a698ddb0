/*
 * Called on the event thread after the loaded help set is installed.
 */
package com.zenlatix.ds.studio.common.help;

interface HelpSetInitializeListener {
	public void helpSetInitialized();
}
