/*
 * Opens the database trigger wizard in creation mode. createInternalFrame builds a fresh service
 * registry holding a StudioServiceImpl over this launcher's managers and context. It hands that
 * registry to the dialog's init, then wraps the dialog in an internal frame tied to the launch
 * manager's current frame.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.database;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.service.StudioService;

public class DatabaseTriggerCreationDialogLauncher extends AbstractLauncher {

    public DatabaseTriggerCreationDialogLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext studioContext) {
        super(Res.getString(Res.PAGE_TRIGGER_NAME), studioManager, launchManager, studioContext);
        setDialog(true);
    }

    @Override
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        // A new registry and StudioServiceImpl are made for each launch, and the dialog is
        // initialised with them before its frame is created.
        ServicesImpl services = new ServicesImpl();
        services.register(StudioService.class,
                new StudioServiceImpl(
                getStudioManager(),
                getStudioContext(),
                getLaunchManager()));

        DatabaseTriggerWizardDialog dialog = DatabaseTriggerWizardDialog.createCreationDialog();
        dialog.init(services);

        DataSpiderInternalFrame frame = dialog.createInternalFrame(getLaunchManager().getCurrentInternalFrame(), 0, 2);
        return frame;
    }

}
