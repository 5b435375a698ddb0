/*
 * Launcher that opens the desktop colour chooser frame, with its title taken from resources, for
 * the Desktop supplied as the user object.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;

public class DesktopColorChooserLauncher extends SingleWindowLauncher {
	public DesktopColorChooserLauncher(StudioManager manager,
			LaunchManager launchManager, StudioContext context) {
		super(ResourceManager.getString(Res.TITLE_DESKTOP_COLOR_CHOOSER),
				manager, launchManager, context);
	}


	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		// The user object must be a Desktop, or the cast fails.
		Desktop desktop = (Desktop) getUserObject();
		return new DesktopColorChooser(getStudioManager(), desktop);
	}

}
