/*
 * Runs the three-page HTTP-trigger wizard. On finish, it either registers a new task with a new
 * HttpTrigger or writes the page values back into an existing task and its trigger. A null task
 * means creation: init builds the basic, script-execution and execution-option pages, and finish
 * reads them, asks whether to enable the trigger, and sends the task to the ITriggerManager proxy.
 * A failure in either step shows an error dialog and returns false.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.http;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionConfigPage;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionOptionConfigPage;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.httptrigger.HttpTrigger;
import com.zenlatix.ds.trigger.httptrigger.HttpTriggerImpl;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class HttpTriggerWizardDialog extends BasicWizardDialogPane {
	/**
	 * Null for a dialog made by createCreationDialog; otherwise the task being edited, which is
	 * also handed to each page.
	 */
	private final Task task;
	/**
	 * The three pages stay null until init succeeds, and finish and createHttpTrigger read them,
	 * so neither may run earlier.
	 */
	private HttpTriggerWizardPage_Basic basicPage;
	private ScriptExecutionConfigPage execPage;
	private ScriptExecutionOptionConfigPage execOptionPage;
	
	private HttpTriggerWizardDialog(Task task) {
		super(Res.getString(Res.DIALOG_TITLE_LABEL));
		
		this.task = task;
	}
	
	public static HttpTriggerWizardDialog createCreationDialog() {
		return new HttpTriggerWizardDialog(null);
	}
	
	public static HttpTriggerWizardDialog createConfigDialog(Task task) {
		return new HttpTriggerWizardDialog(task);
	}

	protected boolean init(BasicPageList pageList) {

		try {

			// Relies on the launcher having registered StudioService; if it cannot be found, the
			// failure ends up in the catch below.
			StudioService desktopService = (StudioService) getServices().find(StudioService.class);

			StudioContext studioContext = desktopService.getStudioContext();
			StudioResources resources = studioContext.getStudioResources();

			Icon smallIcon = resources.getHttpTriggerSmallIcon();
			Icon icon = resources.getHttpTriggerIcon();
			
			setIcon(smallIcon);
			
			basicPage = new HttpTriggerWizardPage_Basic(getServices(), task, icon);
			execPage = new ScriptExecutionConfigPage(getServices(), task, icon, false, true, Trigger.HTTP_TRIGGER);
			execOptionPage = new ScriptExecutionOptionConfigPage(getServices(), task, icon);
			
			// Append order sets the page order: basic settings, then script execution, then
			// execution options.
			pageList.append(basicPage);
			pageList.append(execPage);
			pageList.append(execOptionPage);
			
			return true;
			
		} catch (Exception e) {
			ErrorDialogUtil.showDialog(this, Res
				.getString(Res.DIALOG_TITLE_INITIALIZE_ERROR), Res
				.getString(Res.DIALOG_MSG_INITIALIZE_ERROR), e);

			return false;
		}
	}

	protected boolean finish() {
		try {

			StudioService studioService = (StudioService) getServices()
					.find(StudioService.class);

			ITriggerManager triggerManager = (ITriggerManager)studioService.getShell().getProxy(ITriggerManager.class);

			// The answer decides the enabled flag in both branches. OK_OPTION enables the task,
			// and any other answer registers or saves it disabled, even when editing a task that
			// was already enabled.
			int result = studioService.showConfirmationDialog(Res
					.getString(Res.DIALOG_TITLE_ENABLE_CONFIRM), Res
					.getString(Res.DIALOG_MSG_ENABLE_COMFIRM));
			
			String owner = execPage.getTriggerOwner();

			// The login user becomes the creator of a new task or the modifier of an edited one.
			String loginUser = studioService.getStudioContext()
				.getLoginInfo()
				.getUserID();
			
			String type = execOptionPage.getType();
			boolean typeSwitchEnabled = execOptionPage.isTypeSwitchEnabled();
			boolean xmlLogEnabled = execOptionPage.isXmlLogEnabled();
			String logLevel = execOptionPage.getLogLevel();
			
			if (task == null) {
				HttpTrigger trigger = createHttpTrigger();
				
				// create new task
				Task newtask = new Task(
						execPage.getProjectName(),
						execPage.getScriptName(),
						trigger);
				
				newtask.setType(type);
				newtask.setTypeSwitchEnabled(typeSwitchEnabled);
				newtask.setXMLLogEnabled(xmlLogEnabled);
				newtask.setLogLevel(logLevel);
				newtask.setEnabled(result == JOptionPane.OK_OPTION);
				newtask.setOwner(owner);
				newtask.setCreator(loginUser);
				
				triggerManager.addTask(newtask);
				
			} else {

				// Editing changes the existing task and trigger objects in place and keeps their
				// creator; only the modified time and modifier are stamped.
				task.setProjectName(execPage.getProjectName());
				task.setScriptName(execPage.getScriptName());
				task.setType(type);
				task.setTypeSwitchEnabled(typeSwitchEnabled);
				task.setXMLLogEnabled(xmlLogEnabled);
				task.setLogLevel(logLevel);
				task.setOwner(owner);
				task.setModified(System.currentTimeMillis());
				task.setModifier(loginUser);
				
				// A task whose trigger is not an HttpTrigger throws ClassCastException here, which
				// the catch reports as a setup error.
				HttpTrigger trigger = (HttpTrigger)task.getTrigger();
				trigger.setTriggerName(basicPage.getTriggerName());
				trigger.setAccessUri(basicPage.getAccessUrl());
				trigger.setForwardNormalUrl(basicPage.getNormalForwardUrl());
				trigger.setForwardErrorUrl(basicPage.getErrorForwardUrl());
				trigger.setRequestCharactorEncoding(basicPage.getRequestCharactorEncoding());
				trigger.setResponseCharactorEncoding(basicPage.getResponseCharactorEncoding());
				trigger.setArgs(execPage.getArguments());
				trigger.setOutput(execPage.getOutArguments());
				trigger.setUser(execPage.getUserName());
				trigger.setPassword(execPage.getPassword());
				trigger.setUseSession(basicPage.useSession());
				trigger.setSessionTimeout(basicPage.getSessionTimeout());
				
				// update enable
				task.setEnabled(result == JOptionPane.OK_OPTION);
				triggerManager.updateTask(task);
			}

			return true;
			
		} catch (Exception e) {
			ErrorDialogUtil.showDialog(this, Res
					.getString(Res.DIALOG_TITLE_SETUP_ERROR), Res
					.getString(Res.DIALOG_MSG_SETUP_ERROR), e);

			return false;
		}
	}

	/**
	 * Builds the trigger from the same page values that the edit branch copies into an existing
	 * trigger, so both paths store the same twelve fields.
	 */
	public HttpTrigger createHttpTrigger() {
		HttpTrigger trigger = new HttpTriggerImpl(
				basicPage.getTriggerName(),
				basicPage.getAccessUrl(),
				basicPage.getNormalForwardUrl(),
				basicPage.getErrorForwardUrl(),
				basicPage.getRequestCharactorEncoding(),
				basicPage.getResponseCharactorEncoding(),
				execPage.getArguments(),
				execPage.getOutArguments(),
				execPage.getUserName(),
				execPage.getPassword(),
				basicPage.useSession(),
				basicPage.getSessionTimeout());
		
		return trigger;
	}
}
