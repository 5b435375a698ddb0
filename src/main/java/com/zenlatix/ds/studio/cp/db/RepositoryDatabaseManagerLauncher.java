/*
 * Registers the repository database window with the studio's single-window launcher, supplying its
 * title, icons and description, and builds the frame when asked.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class RepositoryDatabaseManagerLauncher
		extends SingleWindowLauncher
{
	public RepositoryDatabaseManagerLauncher(
			StudioManager studioManager, LaunchManager launchManager, StudioContext context)
	{
		super(ResourceManager.getString(Res.TITLE_REPOSITORYDATABASE),
				studioManager, launchManager, context);
		
		setIcon(ResourceManager.getRepositoryDatabaseIcon());
		setSmallIcon(ResourceManager.getRepositoryDatabaseSmallIcon());
		setLongDescription(ResourceManager.getString(Res.DESC_REPOSITORYDATABASE));
	}
	
	/**
	 * Fetches the UserManager, DatabaseManager, FileManager and SystemManager proxies from the
	 * shell and hands them to a new frame. The root flag is taken from the current user at
	 * creation time and is not read again while the frame stays open. Any exception from the
	 * proxies or the frame's construction propagates to the launcher.
	 */
	@Override
	protected DataSpiderInternalFrame createInternalFrame()
			throws Exception
	{
		DataSpiderShell shell = getStudioContext().getShell();
		UserManager userManager = (UserManager)shell.getProxy(UserManager.class);
		boolean root = userManager.getUser().isRoot();
		DatabaseManager databaseManager = (DatabaseManager)shell.getProxy(DatabaseManager.class);
		FileManager fileManager = (FileManager)shell.getProxy(FileManager.class);
		SystemManager systemManager = (SystemManager)shell.getProxy(SystemManager.class);
		
		return new RepositoryDatabaseManager(
				getStudioManager(),
				getLaunchManager(),
				getStudioContext(),
				databaseManager,
				fileManager,
				systemManager,
				root);
	}
}
