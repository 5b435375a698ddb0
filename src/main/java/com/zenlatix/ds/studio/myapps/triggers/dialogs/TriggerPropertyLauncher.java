/*
 * Opens the property dialog for an existing task's trigger as an internal frame.
 * createInternalFrame requires the user object to be a Task. It picks the wizard dialog that
 * matches the concrete trigger class and registers a StudioService built from the launcher's
 * managers and context. It then initialises the dialog with that service and creates the frame
 * relative to the current internal frame. The frame is tagged with the task id.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.database.DatabaseTriggerWizardDialog;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.file.FileTriggerWizardDialog;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.http.HttpTriggerWizardDialog;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft.HulftTriggerWizardDialog;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.sap.SapTriggerWizardDialog;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.sapbc.SapBCTriggerWizardDialog;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule.ScheduleTriggerWizardDialog;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ws.WebServicesTriggerWizardDialog;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.databasetrigger.DatabaseTrigger;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;
import com.zenlatix.ds.trigger.httptrigger.HttpTrigger;
import com.zenlatix.ds.trigger.hulfttrigger.HulftTrigger;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTrigger;
import com.zenlatix.ds.trigger.saptrigger.SapTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;
import com.zenlatix.ds.trigger.wstrigger.WebServicesTrigger;

public class TriggerPropertyLauncher extends AbstractLauncher {

	public TriggerPropertyLauncher(StudioManager studioManager, LaunchManager launchManager,
			StudioContext context) {
		super(Res.getString(Res.TITLE_TRIGGER_PROPERTIES), studioManager, launchManager, context);
		setDialog(true);
	}

	/**
	 * @throws Exception
	 */
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		Object userObject = getUserObject();
		// A null user object and a non-Task user object both fail with IllegalStateException
		// before any dialog is built.
		if (userObject == null) {
			throw new IllegalStateException("UserObject is not set.");
		}
		if ((userObject instanceof Task) == false) {
			throw new IllegalStateException("UserObject is not a " + Task.class);
		}
		Task task = (Task) userObject;
		Trigger trigger = task.getTrigger();
		BasicWizardDialogPane dialog = null;
		// The instanceof checks run in order and the first match wins. A trigger class that
		// extends a class tested earlier gets the earlier dialog.
		if (trigger instanceof ScheduleTrigger) {
			dialog = ScheduleTriggerWizardDialog.createConfigDialog(task);
		} else if (trigger instanceof FileTrigger) {
			dialog = FileTriggerWizardDialog.createConfigDialog(task);
		} else if (trigger instanceof HttpTrigger) {
			dialog = HttpTriggerWizardDialog.createConfigDialog(task);
		} else if (trigger instanceof WebServicesTrigger) {
			dialog = WebServicesTriggerWizardDialog.createConfigDialog(task);
		} else if (trigger instanceof SapTrigger) {
			dialog = SapTriggerWizardDialog.createConfigDialog(task);
		} else if (trigger instanceof SapBCTrigger) {
			dialog = SapBCTriggerWizardDialog.createConfigDialog(task);
		} else if (trigger instanceof DatabaseTrigger) {
			dialog = DatabaseTriggerWizardDialog.createConfigDialog(task);
		} else if (trigger instanceof HulftTrigger) {
			dialog = HulftTriggerWizardDialog.createCreationDialog(task);
		} else {
			// Any trigger type not listed above is rejected, and the message names its class.
			throw new IllegalArgumentException("Unsupported trigger type. Trigger=" + trigger.getClass());
		}

		// A new services registry is made for each frame, and StudioService is the only entry it
		// holds.
		ServicesImpl services = new ServicesImpl();
		services.register(StudioService.class,
				new StudioServiceImpl(getStudioManager(), getStudioContext(), getLaunchManager()));
		// The dialog gets its services before its frame is created.
		dialog.init(services);
		DataSpiderInternalFrame internalFrame = dialog.createInternalFrame(getLaunchManager()
				.getCurrentInternalFrame());
		internalFrame.setId(task.getTaskId());
		return internalFrame;
	}
}
