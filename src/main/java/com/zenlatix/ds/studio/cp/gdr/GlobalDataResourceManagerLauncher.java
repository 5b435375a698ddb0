/*
 * Registers the global data resource manager window with the studio launcher framework. The
 * constructor sets its title, icons and description from localized resources. createInternalFrame
 * builds the window on demand, handing it a user manager proxy and a service registry.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.selection.SelectionService;
import com.zenlatix.ds.gui.comp.selection.SelectionServiceImpl;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.service.StudioService;

public class GlobalDataResourceManagerLauncher extends SingleWindowLauncher {

	public GlobalDataResourceManagerLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
		super(ResourceManager.getString(Res.TITLE_GDRMANAGER), studioManager, launchManager, context);
		setIcon(ResourceManager.getImage(Res.ICON_GDRMANAGER));
		setSmallIcon(ResourceManager.getImage(Res.ICON_GDRMANAGER_SMALL));
		setLongDescription(ResourceManager.getString(Res.DESC_GDRMANAGER));
	}

	@Override
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		StudioContext context = getStudioContext();
		// The cast is needed because getProxy gives back a value that must be treated as a
		// UserManager here.
		UserManager userManager = (UserManager) context.getShell().getProxy(UserManager.class);

		// Each call builds a new registry with its own SelectionServiceImpl and StudioServiceImpl,
		// so frames do not share selection state. The StudioServiceImpl reuses the launcher's
		// studio manager, context and launch manager.
		ServicesImpl services = new ServicesImpl();
		services.register(SelectionService.class, new SelectionServiceImpl());
		services.register(StudioService.class, new StudioServiceImpl(getStudioManager(), getStudioContext(), getLaunchManager()));

		return new GlobalDataResourceManager(getStudioManager(), getLaunchManager(), userManager, services);
	}
	
}
