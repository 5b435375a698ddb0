/*
 * Builds a wizard page for a daily schedule trigger: a trigger name, a time of day, optional start
 * and end dates, and a message that describes the schedule. ScheduleCommonComponents owns the time
 * spinner, the date calendars and the message pane, and the page registers itself with them as the
 * DescriptionMessage that supplies the message text. The name field gets the trigger-name
 * validators, and statusChanged turns the second button on only while the name status is OK. The
 * getters read the chosen values back out of the shared components.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.ResizableComponentEvent;
import com.zenlatix.ds.gui.comp.ResizableComponentListener;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerComponentsUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.scheduler.ScheduleTriggerUtil;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

@SuppressWarnings("serial")
public class DailySchedulePage extends BasicWizardPage implements DescriptionMessage {
	private TriggerCommonComponents triggerCommon;
	private ScheduleCommonComponents common;
	private Task task;

	// for trigger name validation
	private final ITriggerManager triggerManager;
	private final String loginUser;
	
	public DailySchedulePage(Services services, Task task, Icon defaultIcon) throws Exception {
		super(
		Res.getString(LocalKeys.DAILY_TITLE_LABEL), 
		Res.getString(LocalKeys.DAILY_TITLE_DESCRIPTION), defaultIcon);
		this.task = task;
		
		common = new ScheduleCommonComponents(task);
		common.setDescMessage(this);
		
		triggerCommon = new TriggerCommonComponents();
		StudioService studioService = (StudioService) services.find(StudioService.class);
		loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
		triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
	}

	/** {@inheritDoc} */
	protected void initButtons() {
		// Starts with the first two buttons on and the last off; statusChanged later recomputes
		// the second one from the name status.
		setButtonsEnabled(true, true, false);
	}
	
	/** {@inheritDoc} */
	public JComponent getDefaultFocusComponent() {
		return triggerCommon.getTriggerNameEditor(); 
	}

	/** {@inheritDoc} */
	protected void initContentPane() {
		addComponent(createDailyScheduleContent());
		// Only the name field is watched, so the time and date inputs never change the button
		// state.
		monitorStatusChangeEvent(triggerCommon.getTriggerNameField());
	}

	/** {@inheritDoc} */
	protected void statusChanged() {
		boolean judge = true;
		
		judge &= triggerCommon.getTriggerNameField().getStatus() == Status.STATUS_OK;
		
		setButtonsEnabled(true, judge, false);
	}
	
	private JPanel createDailyScheduleContent() {
		FormPanel panel = new FormPanel();
 		
		// name panel
		String triggerName = "";
		// An existing task keeps its name; a new one gets a NamingManager name unique among
		// existing task names, or "" if the lookup throws.
		if (task != null) {
			triggerName = task.getTrigger().getTriggerName();
		} else {
			try {
				String[] existingNames = TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
				triggerName = new NamingManager(existingNames).newName(Res.getString(Res.DAILY_TRIGGER_NAME));
			} catch (Exception e) {}
		}
		panel.append(triggerCommon.createTriggerNamePanel(triggerName));
		panel.append(new JSeparator());
		panel.append(common.createTimeSpinnerPanel());
		panel.append(common.createEnableDateComponent());
		
		MessagePane messagePane = common.createMessagePane();
		panel.append(messagePane);
		
		// update page size when the message pane is resized
		messagePane.addResizableComponentListener(new ResizableComponentListener() {
			public void componentResized(ResizableComponentEvent event) {
				updatePageSize();
			}
		});
		
		// check duplicated name
		for (FieldValueValidator validator : TriggerComponentsUtil.getTriggerNameValidators(triggerManager, loginUser)) {
			triggerCommon.getTriggerNameField().addFieldValueValidator(validator);
		}
		
		return panel;
	}
	
	public String getTriggerName() {
		return triggerCommon.getTriggerNameField().getValueAsString();
	}

	public Date getStartDate() {
		// A disabled calendar returns null, meaning no start bound, and the description then
		// leaves out the start part.
		if(common.getStartCalendar().isEnabled()) {
			return common.getStartCalendar().getDate();
		}
		return null;
	}
	
	public Date getEndDate() {
		if(common.getEndCalendar().isEnabled()) {
			return common.getEndCalendar().getDate();
		}
		return null;
	}
	
	public String getTime() {
		Date date = (Date) common.getTimeSpinner().getModel().getValue();
		// Gives the 24-hour hour and minutes with no separator; 9:05 pm becomes "2105".
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		return sdf.format(date);
	}
	
	public String getDescriptionMessage() {
		
		// The dates in the message use the pattern that ScheduleTriggerUtil supplies.
		SimpleDateFormat sdf = new SimpleDateFormat(ScheduleTriggerUtil.getDateFormat());
		String pattern;
		
		String start = "";
		String end = "";
		String time = "";
		// A missing date leaves its part as "", so the message pattern gets an empty argument
		// instead of a date.
		if(getStartDate() != null) {
			// start date part
			pattern = Res.getString(LocalKeys.DAILY_MESSAGE_DESCRIPTION_START);
			start = MessageFormat.format(pattern, sdf.format(getStartDate()));
		} else {
			start = "";
		}
		if(getEndDate() != null) {
			// end date part
			pattern = Res.getString(LocalKeys.DAILY_MESSAGE_DESCRIPTION_END);
			end = MessageFormat.format(pattern, sdf.format(getEndDate()));
		} else {
			end = "";
		}
		time = common.formatTime(getTime());
		
		String stdMessage = Res.getString(LocalKeys.DAILY_MESSAGE_DESCRIPTION_LABEL); 
		// start, end and time fill placeholders {0}, {1} and {2} of the localized pattern.
		String description = MessageFormat.format(stdMessage, new String[] {start, end, time});
		
		return description;
	}
}
