/*
 * Opens the schedule-trigger creation wizard as a dialog-style internal frame. The constructor
 * titles the launcher from a resource string and marks it as a dialog. createInternalFrame
 * registers a StudioService, built from the launcher's manager, context and launch manager, in a
 * new service registry. It then initializes a creation-mode wizard with that registry and parents
 * the resulting frame on the launch manager's current internal frame.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.service.StudioService;

public class ScheduleTriggerCreationDialogLauncher extends AbstractLauncher {

	/**
	 * Create new.
	 */
	public ScheduleTriggerCreationDialogLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext studioContext){
		super(Res.getString(Res.NEW_SCHEDULE_TRIGGER), studioManager, launchManager, studioContext);
		setDialog(true);
	} 

	@Override
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		ServicesImpl services = new ServicesImpl();
		services.register(StudioService.class, 
			new StudioServiceImpl(getStudioManager(), getStudioContext(), getLaunchManager()));
		
		ScheduleTriggerWizardDialog dialog = ScheduleTriggerWizardDialog.createCreationDialog();
		dialog.init(services);		
		
		DataSpiderInternalFrame frame = dialog.createInternalFrame(getLaunchManager().getCurrentInternalFrame());
		 
		 return frame;	
	}
}
