/*
 * Callback for objects notified when a file list view's contents change.
 */
package com.zenlatix.ds.studio.common.explorer;

import java.util.EventListener;

public interface FileListViewListener extends EventListener {
	public void fileListChanged(FileListEvent e);
}
