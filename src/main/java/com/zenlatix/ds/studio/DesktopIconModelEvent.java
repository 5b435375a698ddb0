/*
 * Event carrying the DesktopIconModel whose icon or text changed.
 */
package com.zenlatix.ds.studio;

import java.util.EventObject;

class DesktopIconModelEvent extends EventObject {

	DesktopIconModelEvent(DesktopIconModel model) {
		super(model);
	}

	DesktopIconModel getModel() {
		return (DesktopIconModel) getSource();
	}
}
