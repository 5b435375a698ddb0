/*
 * Runs the SAP BC trigger wizard with a single basic page, either creating a new trigger (no task)
 * or reconfiguring an existing task. init loads icons from the studio resources and adds the page.
 * finish asks whether to enable the trigger, then either adds a new task or updates the given one
 * through the trigger-manager proxy. Both methods show an error dialog and return false when
 * anything throws.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sapbc;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTrigger;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTriggerImpl;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SapBCTriggerWizardDialog extends BasicWizardDialogPane {

	private final Task task;

	private SapBCTriggerWizardPage_Basic basicPage;

	/**
	 * The constructor is private, so callers choose the mode through the two factories: a null
	 * task means creation.
	 */
	private SapBCTriggerWizardDialog(Task task) {
		super(Res.getString(Res.DIALOG_TITLE_LABEL));

		this.task = task;
	}

	public static SapBCTriggerWizardDialog createCreationDialog() {
		return new SapBCTriggerWizardDialog(null);
	}

	public static SapBCTriggerWizardDialog createConfigDialog(Task task) {
		return new SapBCTriggerWizardDialog(task);
	}

	/**
	 * Returns true only after the page has been appended. On any exception the error dialog is
	 * shown and the wizard receives false.
	 */
	protected boolean init(BasicPageList pageList) {
		try {
			StudioService desktopService = (StudioService) getServices().find(
					StudioService.class);
			StudioContext studioContext = desktopService.getStudioContext();
			StudioResources resources = studioContext.getStudioResources();
			Icon smallIcon = resources.getSapBCTriggerSmallIcon();
			Icon icon = resources.getSapBCTriggerIcon();
			setIcon(smallIcon);

			basicPage = new SapBCTriggerWizardPage_Basic(getServices(), task, icon);
			pageList.append(basicPage);
			return true;
		} catch (Exception ex) {
			ErrorDialogUtil.showDialog(this,
					Res.getString(Res.DIALOG_TITLE_INITIALIZE_ERROR), Res
							.getString(Res.DIALOG_MSG_INITIALIZE_ERROR), ex);
		}
		return false;
	}

	protected boolean finish() {
		try {
			StudioService studioService = (StudioService) getServices().find(
					StudioService.class);
			ITriggerManager triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);

			// Only YES_OPTION enables the task; any other answer registers or keeps it disabled.
			int result = studioService.showConfirmationDialog(Res.getString(Res.DIALOG_TITLE_ENABLE_CONFIRM), Res.getString(Res.DIALOG_MSG_ENABLE_COMFIRM));

			String loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
			String owner = loginUser;
			// A new trigger is wrapped in a local Task built with the fixed strings " - ",
			// "default", " - ", with the login user as both owner and creator. The field task
			// stays null.
			if (task == null) {
				SapBCTrigger newTrigger = createSapBCTrigger();
				Task task = new Task(" - ", "default", " - ", newTrigger);
				task.setEnabled(result == JOptionPane.YES_OPTION);
				task.setOwner(owner);
				task.setCreator(loginUser);
				triggerManager.addTask(task);
			} else {
				this.task.setOwner(owner);
				this.task.setModified(System.currentTimeMillis());
				this.task.setModifier(loginUser);
				SapBCTrigger sapbcTrigger = (SapBCTrigger) this.task.getTrigger();
				sapbcTrigger.setTriggerName(basicPage.getTriggerName());
				sapbcTrigger.setAccessUri(basicPage.getAccessUrl());
				this.task.setEnabled(result == JOptionPane.YES_OPTION);
				triggerManager.updateTask(this.task);
			}
			return true;
		} catch (Exception ex) {
			ErrorDialogUtil.showDialog(this,
					Res.getString(Res.DIALOG_TITLE_SETUP_ERROR), Res
							.getString(Res.DIALOG_MSG_SETUP_ERROR), ex);
		}
		return false;
	}

	/**
	 * Reads the name and access URL from basicPage, so init must have succeeded first or basicPage
	 * is still null.
	 */
	public SapBCTrigger createSapBCTrigger() {
		SapBCTrigger sapBCTrigger = new SapBCTriggerImpl(basicPage.getTriggerName(), basicPage
				.getAccessUrl());
		return sapBCTrigger;
	}
}
