/*
 * Gives the task panel its file description text: entries with a repository path are described as
 * a project, and those without one as a system directory.
 */
package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.myapps.MyAppsFile;
import com.zenlatix.ds.studio.myapps.MyAppsManager;
import com.zenlatix.ds.studio.myapps.MyAppsTaskPanel;

class MyProjectsTaskPanel extends MyAppsTaskPanel {

	MyProjectsTaskPanel(StudioContext context, MyAppsManager manager) throws Exception {
		super(context, manager);
	}

	/**
	 * @see com.zenlatix.ds.studio.myapps.MyAppsTaskPanel#getFileDescription(com.zenlatix.ds.studio.myapps.MyAppsFile)
	 */
	protected String getFileDescription(MyAppsFile file) {

		// Assumes the manager only hands this panel MyProjectsFile instances; another type makes
		// the cast throw.
		MyProjectsFile myProjectsFile = (MyProjectsFile) file;

		String repositoryPath = myProjectsFile.getRepositoryPath();

		if (repositoryPath == null) {
			return ResourceManager.getString(Res.FILE_DESCRIPTION_SYSTEM);
		}

		return ResourceManager.getString(Res.FILE_DESCRIPTION_PROJECT);
	}
}
