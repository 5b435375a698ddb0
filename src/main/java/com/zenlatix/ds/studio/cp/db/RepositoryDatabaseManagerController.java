/*
 * Defines what the tab panels may ask of the settings window: the shared model, the root flag,
 * live DatabaseManager operations and the studio services. RepositoryDatabaseManager implements it
 * and shows errors in dialogs where its operations would otherwise throw.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

interface RepositoryDatabaseManagerController
{
	boolean isRoot();

	RepositoryDatabaseSettingsModel getModel();

	int getCurrentConnectionSize();

	void release();

	boolean testConnect(String type, String jarClassPath, String url, String user, String password);

	String[] getAvailableTypes();

	boolean isRepositoryAvailable();

	void cleanupRepository();

	StudioContext getStudioContext();

	StudioManager getStudioManager();

	FileManager getFileManager();

	SystemManager getSystemManager();
}
