/*
 * Registers the Version Information tool as a single-window launcher with a title, icons and a
 * description that includes the product abbreviation. Each time a frame is requested, it looks up
 * the VersionManager proxy through the studio context's shell and passes it, with the studio and
 * launch managers, to a new ComponentVersionManager.
 */
package com.zenlatix.ds.studio.cp.version;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * The launcher for the VersionManager.
 */

public class ComponentVersionManagerLauncher extends SingleWindowLauncher {

    /**
     * The constructor for the launcher.
     * 
     * @param studioManager StudioManager for getting dependencies for
     * @param launchManager LaunchManager should be managing this application
     * @param sContext StudioContext
     */
    public ComponentVersionManagerLauncher(StudioManager studioManager, LaunchManager launchManager,
            StudioContext sContext) {
        super(ResourceManager.getString(Res.TITLE_VERSION_INFO), studioManager, launchManager, sContext);
        // The icons come from dedicated ResourceManager helpers rather than from image keys looked
        // up by resource.
        this.setIcon(ResourceManager.getVersionIcon());
        this.setSmallIcon(ResourceManager.getVersionSmallIcon());
        this.setLongDescription(ResourceManager.getString(Res.DESC_VERSION_INFO, LocalSystem
                .getProductionAbbreviation()));
    }

    /**
     * The proxy is looked up each time a frame is created, and an exception from the shell
     * propagates to the caller without creating a frame.
     */
    @Override
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        StudioContext sContext = this.getStudioContext();
        DataSpiderShell shell = sContext.getShell();
        VersionManager versionManager = (VersionManager) shell.getProxy(VersionManager.class);
        // The VersionManager is resolved here, so the frame and its panels never talk to the shell
        // to get it.
        return new ComponentVersionManager(this.getStudioManager(), this.getLaunchManager(), versionManager);
    }

}
