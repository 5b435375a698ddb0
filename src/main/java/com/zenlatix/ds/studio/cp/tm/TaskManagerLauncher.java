/*
 * Registers the Task Manager as a single-window tool, giving the base launcher its title, large
 * and small icons, and a description with the product abbreviation filled in. The base launcher
 * calls createInternalFrame to get a new TaskManager.
 */
package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * The launcher for the TaskManager.
 */

public class TaskManagerLauncher extends SingleWindowLauncher {

    public TaskManagerLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext sContext) {
        super(ResourceManager.getString(Res.TITLE_TASKMANAGER_TEXT), studioManager, launchManager, sContext);
        this.setIcon(ResourceManager.getImage(Res.ICON_TASKMANAGER));
        this.setSmallIcon(ResourceManager.getImage(Res.ICON_TASKMANAGER_SMALL));
        this.setLongDescription(ResourceManager.getString(Res.DESC_TASKMANAGER_TEXT, LocalSystem
                .getProductionAbbreviation()));
    }

    /**
     * Any exception from TaskManager construction, such as a failed root-user lookup, propagates
     * to the caller and no frame is returned.
     */
    @Override
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        return new TaskManager(getStudioManager());
    }

}
