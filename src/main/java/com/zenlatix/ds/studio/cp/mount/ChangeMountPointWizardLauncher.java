/*
 * Opens the change-mount-point wizard as a centered dialog frame through the studio launch
 * framework. createInternalFrame expects the launcher's user object to be an already built
 * ChangeMountPointWizard and asks it for a frame owned by the launch manager's current internal
 * frame. The launcher then requests center placement and dialog behaviour before returning that
 * frame.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class ChangeMountPointWizardLauncher extends AbstractLauncher {

  public ChangeMountPointWizardLauncher(final StudioManager studioManager,
                                        final LaunchManager launchManager,
                                        final StudioContext context) {
    super(ResourceManager.getString(Res.CHANGE_MOUNTPOINT_TITLE), studioManager, launchManager, context);
  }

  protected DataSpiderInternalFrame createInternalFrame() throws Exception {
    // The cast throws ClassCastException if the user object is any other type; a null user object
    // fails at the createDialogInternalFrame call below.
    final ChangeMountPointWizard wizard = (ChangeMountPointWizard) getUserObject();
    final DataSpiderInternalFrame owner = getLaunchManager().getCurrentInternalFrame();
    final DataSpiderInternalFrame frame = wizard.createDialogInternalFrame(owner);
    setWindowLocationType(LaunchManager.LOCATION_CENTER);
    setDialog(true);
    return frame;
  }
}
