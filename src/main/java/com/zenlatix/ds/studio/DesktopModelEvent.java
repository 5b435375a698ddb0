/*
 * Event whose source is the icon model affected by a DesktopModel change.
 */
package com.zenlatix.ds.studio;

import java.util.EventObject;

class DesktopModelEvent extends EventObject {

	DesktopModelEvent(DesktopIconModel iconModel) {
		super(iconModel);
	}

	DesktopIconModel getIconModel() {
		return (DesktopIconModel) getSource();
	}
}
