package com.zenlatix.ds.studio.cp.dslog;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * Launcher for the log settings window.
 */
public class DSLogConfigManagerLauncher extends SingleWindowLauncher {

    private final LaunchManager launchManager;
/**
 * Constructor.
 * @param studioManager
 * @param launchManager
 * @param studioContext
 */
    public DSLogConfigManagerLauncher(StudioManager studioManager,
            LaunchManager launchManager, StudioContext studioContext) {
        // The title is a resource string with the product abbreviation filled in.
        super(ResourceManager.getString(Res.TITLE_MANAGER, LocalSystem
                .getProductionAbbreviation()), studioManager, launchManager,
                studioContext);

        this.launchManager = launchManager;

        setIcon(ResourceManager.getImage(Res.ICON_MANAGER));
        setSmallIcon(ResourceManager.getImage(Res.ICON_MANAGER_SMALL));
        setLongDescription(ResourceManager.getString(Res.DESC_MANAGER,
                LocalSystem.getProductionAbbreviation()));
    }
/**
 * Creates the log settings window.
 * @exception Exception if the window cannot be created
 * @return the internal frame
 */
    @Override
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        StudioContext context = getStudioContext();
        // Both proxies come from the current shell, so the frame always talks to the server the
        // studio is connected to.
        LoggingManager loggingManager = (LoggingManager)context.getShell().getProxy(LoggingManager.class);
        // only root users may edit the settings
        UserManager userManager = (UserManager)context.getShell().getProxy(UserManager.class);
        // Checked once, when the frame is created. A change of the user's rights later does not
        // affect an open window.
        boolean root = userManager.getUser().isRoot();
        // Passing false here makes every field read-only and keeps Apply disabled.
        return new DSLogConfigManager(getStudioManager(), loggingManager, root);
    }

}
