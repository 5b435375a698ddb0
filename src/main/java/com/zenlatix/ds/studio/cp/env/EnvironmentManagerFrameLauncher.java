/*
 * Registers the environment-constant manager as a launchable studio window. The constructor sets
 * its title, large and small icons, and a description whose placeholder is filled with the product
 * abbreviation, all looked up through this package's ResourceManager. createInternalFrame reads
 * the studio context, asks its shell for EnvironmentManager and UserManager proxies, and passes
 * them with the studio manager and launch manager to a new EnvironmentManagerFrame.
 */
package com.zenlatix.ds.studio.cp.env;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class EnvironmentManagerFrameLauncher extends SingleWindowLauncher {

	/**
	 * Kept so createInternalFrame can hand the same launch manager given to the superclass on to
	 * the frame.
	 */
	private final LaunchManager launchManager;

	public EnvironmentManagerFrameLauncher(StudioManager manager,
			LaunchManager launchManager, com.zenlatix.ds.studio.StudioContext context) {
		super(ResourceManager.getString(Res.TITLE_ENVMANAGER), manager,
				launchManager, context);
		this.launchManager = launchManager;
		setIcon(ResourceManager.getImage(Res.ICON_ENVMANAGER));			
		setSmallIcon(ResourceManager.getImage(Res.ICON_ENVMANAGER_SMALL));			
		// The description text takes a {0} argument, which the product abbreviation fills.
		setLongDescription(ResourceManager.getString(Res.DESC_ENVMANAGER,
				LocalSystem.getProductionAbbreviation()));			
	}

	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		final StudioContext context = getStudioContext();
		final EnvironmentManager envManager = (EnvironmentManager) context
				.getShell().getProxy(EnvironmentManager.class);
		final UserManager userManager = (UserManager) context.getShell()
				.getProxy(UserManager.class);
		return new EnvironmentManagerFrame(getStudioManager(), envManager,
				userManager, launchManager);
	}

}
