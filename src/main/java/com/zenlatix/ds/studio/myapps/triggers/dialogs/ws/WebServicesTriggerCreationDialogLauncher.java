/*
 * Opens the wizard for creating a new WebServices trigger as a dialog frame inside the studio. The
 * constructor titles the launcher with the default trigger name and marks it as a dialog. When a
 * frame is needed, it builds a services registry holding a studio service, passes it to the
 * wizard, and wraps the wizard in an internal frame tied to the current one.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.ws;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.service.StudioService;

public class WebServicesTriggerCreationDialogLauncher extends AbstractLauncher {

    public WebServicesTriggerCreationDialogLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
        super(Res.getString(Res.PAGE_TRIGGER_NAME), studioManager, launchManager, context);
        // Marks this launcher as one that shows a dialog rather than an ordinary window.
        setDialog(true);
    }

    @Override
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        ServicesImpl services = new ServicesImpl();
        // The wizard finds StudioService in this registry during init and finish, so it must be
        // registered before init is called.
        services.register(StudioService.class, new StudioServiceImpl(getStudioManager(), getStudioContext(), getLaunchManager()));
        // The creation variant has no task, so finish adds a new task instead of updating one.
        WebServicesTriggerWizardDialog dialog = WebServicesTriggerWizardDialog.createCreationDialog();
        dialog.init(services);
        // The current internal frame is passed in to serve as the parent of the new dialog.
        DataSpiderInternalFrame frame = dialog.createInternalFrame(getLaunchManager().getCurrentInternalFrame());
        return frame;
    }

}
