/*
 * Makes the control panel a launchable window. The constructor sets its localized title and both
 * icons and turns off the server connection check. createInternalFrame builds a new ControlPanel
 * for the studio manager, and the help id matches the one the panel's F1 action opens.
 */
package com.zenlatix.ds.studio.cp;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * ControlPanelLauncher is a class that launches ControlPanel.
 */
public class ControlPanelLauncher extends SingleWindowLauncher {

    public ControlPanelLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext studioContext) {
        super(ResourceManager.getString(Res.CONTROLPANEL_TITLE), studioManager, launchManager, studioContext);
        setIcon(ResourceManager.getControlPanelIcon());
        setSmallIcon(ResourceManager.getImage(Res.CONTROLPANEL_ICON_SMALL));
        setCheckServerConnection(false);
    }

    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        return new ControlPanel(getStudioManager());
    }

    public String getHelpContentId() {
        return "studio.control_panel";
    }

} // ControlPanelLauncher
