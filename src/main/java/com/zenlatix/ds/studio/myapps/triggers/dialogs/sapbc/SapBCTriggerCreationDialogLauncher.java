/*
 * Opens the SAP BC trigger creation wizard as a dialog inside a studio internal frame. The
 * constructor names the launch with the new-trigger text and marks it as a dialog.
 * createInternalFrame wires the studio managers into a fresh service registry, hands it to a
 * creation-mode wizard and returns that wizard's frame.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sapbc;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.service.StudioService;

public class SapBCTriggerCreationDialogLauncher extends AbstractLauncher {

	public SapBCTriggerCreationDialogLauncher(StudioManager studioManager,
			LaunchManager launchManager,
			StudioContext studioContext) {
		super(Res.getString(Res.PAGE_TRIGGER_NAME), studioManager,
				launchManager, studioContext);
		setDialog(true);
	}

	/**
	 * The new ServicesImpl holds only StudioService, built from this launcher's managers and
	 * context. The dialog later looks it up through getServices().
	 */
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		ServicesImpl services = new ServicesImpl();
		services.register(StudioService.class, new StudioServiceImpl(
				getStudioManager(), getStudioContext(), getLaunchManager()));
		SapBCTriggerWizardDialog dialog = SapBCTriggerWizardDialog
				.createCreationDialog();
		dialog.init(services);
		// The frame is created relative to the internal frame that is current at launch time.
		DataSpiderInternalFrame frame = dialog.createInternalFrame(getLaunchManager()
				.getCurrentInternalFrame());
		return frame;
	}

}
