/*
 * Launcher for a log search result window, with the same title and icons as MyLogsLauncher. Unlike
 * that class it extends AbstractLauncher, and each frame it creates is built from the user object
 * set on the launcher.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class MyLogsSearchResultLauncher extends AbstractLauncher {
	public MyLogsSearchResultLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
		super(ResourceManager.getString(Res.MYLOGS_TITLE), studioManager, launchManager, context);
		setIcon(ResourceManager.getImage(Res.MYLOGS_ICON));
		setSmallIcon(ResourceManager.getImage(Res.MYLOGS_ICON_SMALL));
	}

	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		// The user object must be a SearchResultInfo, otherwise this cast throws
		// ClassCastException; a null object is passed on as null.
		SearchResultInfo resultInfo = (SearchResultInfo) getUserObject();
		return new MyLogsSearchResult(getStudioManager(), getLaunchManager(), resultInfo);
	}
}
