/*
 * Opens the HULFT trigger creation wizard as a dialog in the studio. When the frame is needed, the
 * launcher registers a StudioService built from its studio manager, context and launch manager. It
 * passes that registry to a new creation dialog through init, then wraps the dialog in an internal
 * frame created against the launch manager's current frame.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.service.StudioService;

public class HulftTriggerCreationDialogLauncher extends AbstractLauncher {

	public HulftTriggerCreationDialogLauncher(StudioManager studioManager,	LaunchManager launchManager, StudioContext studioContext) {
		// The frame title is the fixed Japanese label passed here, not a looked-up resource
		// string.
		super("新規HULFTトリガー", studioManager, launchManager, studioContext);
		setDialog(true);
	}
	
	@Override
	protected DataSpiderInternalFrame createInternalFrame() throws Exception { 
		
		ServicesImpl services = new ServicesImpl();
		// Registration comes before init, so the dialog receives a registry that already holds the
		// StudioService.
		services.register(StudioService.class, new StudioServiceImpl(getStudioManager(), getStudioContext(), getLaunchManager()));
		
		HulftTriggerWizardDialog dialog = HulftTriggerWizardDialog.createCreationDialog();
		dialog.init(services);
		
		DataSpiderInternalFrame frame = dialog.createInternalFrame(getLaunchManager().getCurrentInternalFrame());
		
		return frame;
	}
}
