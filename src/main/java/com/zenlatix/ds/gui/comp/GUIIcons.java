/*
 * Loads the error and warning GIF icons through IconsFactory, resolved relative to this class's
 * package.
 */
package com.zenlatix.ds.gui.comp;

import com.jidesoft.icons.IconsFactory;

import javax.swing.Icon;

public class GUIIcons {
	
	public static Icon getErrorIcon() {
		return IconsFactory.getImageIcon(GUIIcons.class, "error.gif");
	}

	public static Icon getWarningIcon() {
		return IconsFactory.getImageIcon(GUIIcons.class, "warning.gif");
	}
}
