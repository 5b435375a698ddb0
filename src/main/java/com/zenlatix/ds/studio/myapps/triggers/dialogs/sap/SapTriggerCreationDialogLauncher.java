/*
 * Opens the wizard for creating a new trigger. It registers a StudioService in a fresh service
 * registry, builds a creation dialog, initializes the dialog with that registry and wraps it in an
 * internal frame.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sap;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.service.StudioService;

public class SapTriggerCreationDialogLauncher extends AbstractLauncher {

  public SapTriggerCreationDialogLauncher(StudioManager studioManager,
      LaunchManager launchManager, StudioContext studioContext) {
    // The launcher label is the NEW_SAP_TRIGGER text.
    super(Res.getString(Res.NEW_SAP_TRIGGER), studioManager, launchManager,
        studioContext);
    setDialog(true);
  }

  @Override
  protected DataSpiderInternalFrame createInternalFrame() throws Exception {
	  ServicesImpl services = new ServicesImpl();
    // The wizard's init looks up StudioService.class from these services and casts it, so this
    // registration must come before dialog.init.
    services.register(
        StudioService.class,
        new StudioServiceImpl(getStudioManager(), getStudioContext(),
            getLaunchManager()));

    // A creation dialog carries no task, so its finish adds a new task instead of updating one.
    SapTriggerWizardDialog dialog = SapTriggerWizardDialog
        .createCreationDialog();
    dialog.init(services);
    DataSpiderInternalFrame frame = dialog
        .createInternalFrame(getLaunchManager().getCurrentInternalFrame());
    return frame;
  }
}
