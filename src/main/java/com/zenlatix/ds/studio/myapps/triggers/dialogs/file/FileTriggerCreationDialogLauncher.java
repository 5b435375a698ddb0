/*
 * Launches the file trigger wizard as a dialog that creates a new trigger. On each launch it
 * registers a StudioService built from the launcher's studio manager, context and launch manager.
 * It passes that registry to the wizard through init, then wraps the wizard in an internal frame,
 * giving it the current internal frame.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.file;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.service.StudioService;

/**
 * Opens the file trigger wizard as a dialog, in creation mode only.
 */
public class FileTriggerCreationDialogLauncher extends AbstractLauncher {

	public FileTriggerCreationDialogLauncher(StudioManager studioManager,
			LaunchManager launchManager, StudioContext context) {
		super(Res.getString(Res.LAUNCHER_NAME),
				studioManager, launchManager, context);

		setDialog(true);
	}

	/**
	 * Exceptions from the service setup or the wizard are not caught here; they leave through the
	 * throws clause.
	 */
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		ServicesImpl services = new ServicesImpl();

		services.register(StudioService.class, new StudioServiceImpl(
				getStudioManager(), getStudioContext(), getLaunchManager()));

		FileTriggerWizardDialog dlg = FileTriggerWizardDialog
				.createCreationDialog();
		dlg.init(services);
		DataSpiderInternalFrame wizardFrame = dlg
				.createInternalFrame(getLaunchManager()
						.getCurrentInternalFrame());

		return wizardFrame;
	}

}
