/*
 * Base class for the tabs of the repository database window. It checks and holds the owning frame
 * and the LaunchManager. It leaves initialize() to each subclass, and gives terminate() an empty
 * default that subclasses may override.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;

import javax.swing.JPanel;

abstract class RepositoryDatabaseInfoPanel extends JPanel
{
	private final DataSpiderInternalFrame owner;
	private final LaunchManager launchManager;
	
	RepositoryDatabaseInfoPanel(DataSpiderInternalFrame owner,
			LaunchManager launchManager)
	{
		Assert.notNull(owner, "DataSpiderInternalFrame");
		Assert.notNull(launchManager, "LaunchManager");
		
		this.owner = owner;
		this.launchManager = launchManager;
	}
	
	/**
	 * The manager calls this once, after it has filled the model section that this panel shows.
	 */
	protected abstract void initialize();
	
	/**
	 * The manager's dispose() calls this on every tab panel, whether or not its tab was ever
	 * selected.
	 */
	protected void terminate()
	{
	}
	
	protected DataSpiderInternalFrame getOwner()
	{
		return owner;
	}
	
	protected LaunchManager getLaunchManager()
	{
		return launchManager;
	}
}
