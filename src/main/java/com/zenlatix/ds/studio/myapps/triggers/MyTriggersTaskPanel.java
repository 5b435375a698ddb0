/*
 * Fills the task pane of the trigger management window with a description of the selected trigger
 * and, for schedule triggers, a link that runs the trigger's script at once. getFileDescription
 * returns localized text for each trigger type and adds the next run time for schedule triggers,
 * while getFileDescriptionComp supplies the link only when the file has a task. The link's
 * NowExecuteAction copies the task's script, arguments, execution options and credentials into a
 * waiting "run" command. It then executes that command through the CommandManager proxy on the
 * event thread and shows either the result or the error in a dialog.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.common.console.CommandArgument;
import com.zenlatix.ds.common.console.CommandOption;
import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.CommandResult;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.CommandManager;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerOption;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.myapps.MyAppsFile;
import com.zenlatix.ds.studio.myapps.MyAppsManager;
import com.zenlatix.ds.studio.myapps.MyAppsTaskPanel;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class MyTriggersTaskPanel extends MyAppsTaskPanel {
	
	/**
	 * Kept so that NowExecuteAction can reach the shell and from it the CommandManager proxy.
	 */
	private final StudioContext context;
	
	MyTriggersTaskPanel(StudioContext context, MyAppsManager manager) throws Exception {
		super(context, manager);
		this.context = context;
	}
	
	@Override
	protected JComponent getFileDescriptionComp(MyAppsFile file) {
		MyTriggersFile myTriggersFile = (MyTriggersFile)file;
		
		// A file without a task gets no component; getFileDescription shows the system text for
		// such files.
		if (myTriggersFile.getTask() == null) {
			return null;
		}
		
		int type = myTriggersFile.getTriggerType();
		final Task task = myTriggersFile.getTask();
		// Only schedule triggers get the run-now link; every other type returns null.
		switch (type) {
			case Trigger.SCHEDULE_TRIGGER:
				return new HyperLinkButton(new NowExecuteAction(context, task));
			default:
				return null;
		}
	}

	@Override
	protected String getFileDescription(MyAppsFile file) {
		MyTriggersFile myTriggersFile = (MyTriggersFile)file;

		// A null task marks a system entry, which gets the fixed system description instead of a
		// type-based one.
		if (myTriggersFile.getTask() == null) {
			return ResourceManager.getString(Res.FILE_DESCRIPTION_SYSTEM);
		}

		int type = myTriggersFile.getTriggerType();
		switch (type) {
		case Trigger.SCHEDULE_TRIGGER:
			return getNextDateInfo(myTriggersFile.getTask());
		case Trigger.FILE_TRIGGER:
			return ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_FILE);
		case Trigger.HTTP_TRIGGER:
			return ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_HTTP);
		case Trigger.WEBSERVICE_TRIGGER:
			return ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_WEBSERVICE);
		case Trigger.SAP_TRIGGER:
			return ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_SAP);
		case Trigger.SAPBC_TRIGGER:
			return ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_SAPBC);
		case Trigger.DATABASE_TRIGGER:
			return ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_DATABASE);
		case Trigger.HULFT_TRIGGER:
			return ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_HULFT);
		default:
			return null;
		}
	}

	/**
	 * Builds the schedule label followed by a state part. An enabled task with a next date adds a
	 * line separator, the next-run label and the time to the minute, and a disabled task adds a
	 * line separator and then the expired or disabled text.
	 */
	private String getNextDateInfo(Task task) {
		ScheduleTrigger trigger = (ScheduleTrigger)task.getTrigger();
		Date nextDate = trigger.getNextExecuteDate();

		StringBuilder builder = new StringBuilder();
		builder.append(ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_SCHEDULE));

		if (task != null && task.isEnabled()) {	// enabled
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", getLocale());
			// For an enabled task with no next date, the expired text follows the schedule label
			// on the same line, unlike in the disabled branch.
			if (nextDate == null) {
				builder.append(ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_SCHEDULE_EXPIRED));
			} else {
				String dateTime = dateFormat.format(nextDate);
				builder.append(LocalSystem.getLineSeparator());
				builder.append(ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_SCHEDULE_NEXT));
				builder.append(dateTime);
			}
		} else {	// disable
			builder.append(LocalSystem.getLineSeparator());
			if (nextDate == null) {
				builder.append(ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_SCHEDULE_EXPIRED));
			} else {
				builder.append(ResourceManager.getString(Res.FILE_DESCRIPTION_TRIGGER_TYPE_SCHEDULE_DISABLE));
			}
		}
		return builder.toString();
	}

	/**
	 * Action behind the run-now link; it keeps the context and the task that were passed in when
	 * the link was built.
	 */
	class NowExecuteAction extends AbstractAction {
		private final StudioContext context;
		private final Task task;
		NowExecuteAction(StudioContext context, Task task) {
			this.context = context;
			this.task = task;
			putValue(NAME, ResourceManager.getString(Res.TEST_DIALOG_LUNCHER));
		}
		public void actionPerformed(ActionEvent e) {
			try {
				// The proxy lookup and command building happen on the calling thread, so a failure
				// here goes to the outer catch and its dialog.
				final CommandManager cm = (CommandManager) context.getShell().getProxy(CommandManager.class);

				Trigger trigger = task.getTrigger();

				ScriptRunnerParam srParam = new ScriptRunnerParam();
				// The script input is the trigger's arguments, and the script is identified by the
				// task's service and script names.
				srParam.setInput(trigger.getArgs());
				srParam.setScriptPK(new ScriptPK(task.getServiceName(), task.getScriptName()));
	
				// Execution options copy the task's settings: type, type switch, XML log flag and
				// log level.
				ScriptRunnerOption option = new ScriptRunnerOption();
				option.setType(task.getType());
				option.setEnableTypeSwitch(task.isTypeSwitchEnabled());
				option.setEnableXMLLog(task.isXMLLogEnabled());
				option.setLogLevel(task.getLogLevel());
				srParam.setOption(option);
	
				// "run" command that waits for the script to finish
				final CommandParam cp = new CommandParam("run");
				CommandOption optionWait = new CommandOption('w', "wait", 0, "");
				optionWait.setValue(true);
				cp.addOption(optionWait);
	
				// User and password come from the trigger and are added as named command
				// arguments, while the script runner parameters go as the attachment.
				CommandArgument argUser = new CommandArgument("user");
				argUser.setArgument(trigger.getUser());
				cp.addArgs(argUser);
				CommandArgument argPass = new CommandArgument("password");
				argPass.setArgument(trigger.getPassword());
				cp.addArgs(argPass);
	
				cp.setAttachment(srParam);
	
				// The command is queued to the Swing event thread, and cm.execute runs there, so
				// the window cannot repaint until that call returns.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							CommandResult cr = cm.execute(cp);
							// A failed command rethrows its stored failure so that the catch below
							// shows the error dialog with its class name and message.
							if (cr.isFailed()) {
								throw cr.getFailure();
							}

							// On success, the task and the ScriptRunnerResult are passed to the
							// test-run result dialog.
							ScriptRunnerResult result = (ScriptRunnerResult)cr.getResult();
			
							ScriptTestRunResultDialog dialog = new ScriptTestRunResultDialog(
									MyTriggersTaskPanel.this,
									ResourceManager.getString(Res.TEST_DIALOG_TITLE));
			
							dialog.setInformation(task, result);
							dialog.show();
			
						} catch (Throwable t) {
							ErrorDialogUtil.showDialog(MyTriggersTaskPanel.this,
								ResourceManager.getString(Res.TEST_ERROR_DIALOG_TITLE),
								ResourceManager.getString(Res.TEST_ERROR_DIALOG_MESSAGE,
									t.getClass().getName(), t.getMessage()), t);
						}
					}
				});
			} catch (Exception ex) {
				// Errors raised before the command is queued show a dialog with an empty title and
				// the exception's own message.
				ErrorDialogUtil.showDialog(MyTriggersTaskPanel.this, "", ex.getMessage(), ex);
			}
		}
	}
}
