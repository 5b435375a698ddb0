/*
 * Callbacks fired by DesktopIconModel after setIcon or setText.
 */
package com.zenlatix.ds.studio;

import java.util.EventListener;

interface DesktopIconModelListener extends EventListener {

	void iconUpdated(DesktopIconModelEvent event);

	void textUpdated(DesktopIconModelEvent event);
}
