/*
 * Starts the My Projects window: the constructor takes its title and two icon sizes from the
 * resource strings, and createInternalFrame builds the MyProjects frame with the launcher's studio
 * and launch managers.
 */
package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class MyProjectsLauncher extends SingleWindowLauncher {

	/**
	 * Constructor.
	 */
	public MyProjectsLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext composerContext) {
		super(ResourceManager.getString(Res.MYPROJECTS_TITLE), studioManager, launchManager, composerContext);
		setIcon(ResourceManager.getImage(Res.MYPROJECTS_ICON));
		setSmallIcon(ResourceManager.getImage(Res.MYPROJECTS_ICON_SMALL));		
	}

	/**
	 * @see com.zenlatix.ds.studio.SingleWindowLauncher#createInternalFrame()
	 */
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		// Builds a new MyProjects frame on each call; SingleWindowLauncher decides when this is
		// called.
		return new MyProjects(getStudioManager(), getLaunchManager());
	}

	public String getHelpContentId() {
		// Identifier the help system uses for My Projects.
		return "studio.myproject";
	}
	
}
