/*
 * Callbacks from DesktopModel, each fired after the matching list, selection or editor change; the
 * event carries the icon model involved.
 */
package com.zenlatix.ds.studio;

import java.util.EventListener;

interface DesktopModelListener extends EventListener {

	void desktopIconAdded(DesktopModelEvent event);

	void desktopIconRemoved(DesktopModelEvent event);

	void desktopIconMoved(DesktopModelEvent event);

	void desktopIconSelectionChanged(DesktopModelEvent event);

	void editorShowing(DesktopModelEvent event);
}
