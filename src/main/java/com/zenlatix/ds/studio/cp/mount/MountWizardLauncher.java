/*
 * Opens the mount wizard as a centred dialog inside the studio's internal frames. The launcher's
 * user object must already be a MountWizard when createInternalFrame runs. The wizard's frame gets
 * the launch manager's current internal frame as its owner.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * Launches the mount wizard.
 */

public class MountWizardLauncher extends AbstractLauncher
{
    public MountWizardLauncher(StudioManager   studioMgr,
                               LaunchManager   launchMgr,
                               StudioContext   context)
    
    {
        super(ResourceManager.getString(Res.MOUNT_TITLE), 
              studioMgr,
              launchMgr,
              context);
    }
    
    
    /**
     * @see com.zenlatix.ds.studio.AbstractLauncher#createInternalFrame()
     */
    protected DataSpiderInternalFrame createInternalFrame() throws Exception
    {
        // The cast throws ClassCastException if the user object is not a MountWizard.
        MountWizard wizard = (MountWizard)getUserObject();
        DataSpiderInternalFrame frame = wizard.createDialogInternalFrame(getLaunchManager().getCurrentInternalFrame());
        setWindowLocationType(LaunchManager.LOCATION_CENTER);
        setDialog(true);
        return frame;
    }
}
