/*
 * Launcher for the MyLogs window. The constructor takes its title and its large and small icons
 * from this package's resources, and createInternalFrame builds a new MyLogs frame from the
 * launcher's studio and launch managers.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class MyLogsLauncher extends SingleWindowLauncher {
	public MyLogsLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
		super(ResourceManager.getString(Res.MYLOGS_TITLE), studioManager, launchManager, context);
		setIcon(ResourceManager.getImage(Res.MYLOGS_ICON));
		setSmallIcon(ResourceManager.getImage(Res.MYLOGS_ICON_SMALL));
	}

	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		return new MyLogs(getStudioManager(), getLaunchManager());
	}

	/**
	 * Key that picks the help topic for this window.
	 */
	public String getHelpContentId() {
		return "studio.mylog";
	}
}
