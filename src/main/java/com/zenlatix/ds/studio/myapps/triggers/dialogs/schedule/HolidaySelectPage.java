/*
 * Builds a wizard page where the user picks how a scheduled task acts on a holiday (perform, not
 * perform, before, after) and which calendar defines holidays: the default one or a named custom
 * calendar. The constructor fills the calendar combo from the CalendarManager proxy and, for an
 * existing task with a ScheduleTrigger, preselects its calendar and enables the before/after
 * choices by schedule type. createHolidayContent lays out the form and restores the task's holiday
 * operation and calendar kind into the buttons. getHoliday and getHolidayOperation read the chosen
 * state back. A link opens the holiday settings frame, and closing it reloads the combo.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

import com.zenlatix.ds.common.calendar.CustomCalendarInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.cp.calendar.HolidaySettings;
import com.zenlatix.ds.studio.cp.calendar.HolidaySettingsLauncher;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.scheduler.DailyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.Holiday;
import com.zenlatix.ds.trigger.scheduler.HolidayImpl;
import com.zenlatix.ds.trigger.scheduler.IntervalScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.MonthlyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.WeeklyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.YearlyScheduleTrigger;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class HolidaySelectPage extends BasicWizardPage {


	/**
	 * Assigned at the end of the constructor; HolidayAction uses it to find the StudioService when
	 * the link is clicked.
	 */
	private Services services;
	/**
	 * May be null for a new task, in which case the page starts with perform and the default
	 * calendar selected.
	 */
	private Task task;

	private JRadioButton perform;
	private JRadioButton notPerform;
	private JRadioButton before;
	private JRadioButton after;

	/**
	 * Its enabled state is the default-versus-custom flag: the two calendar-kind radio buttons
	 * toggle it, and getHoliday reads it.
	 */
	private ComboBoxFieldEditor holidaySelectCombo;

	/**
	 * Stays null if the proxy lookup throws in the constructor; HolidayAction reuses it to reload
	 * the calendar list.
	 */
	private CalendarManager calendarManager;


	public HolidaySelectPage(Services services,
			Task task, Icon icon) {
		
		super(Res.getString(LocalKeys.HOLIDAY_TITLE_LABEL),
				Res.getString(LocalKeys.HOLIDAY_TITLE_DESCRIPTION), 
				icon);
		Assert.notNull(services, "services");
		this.task = task;
		this.perform = new JRadioButton(Res.getString(LocalKeys.HOLIDAY_HOLIDAYTYPE_PERFORM));
		this.notPerform = new JRadioButton(Res.getString(LocalKeys.HOLIDAY_HOLIDAYTYPE_NOTPERFORM));
		this.before = new JRadioButton(Res.getString(LocalKeys.HOLIDAY_HOLIDAYTYPE_BEFORE));
		this.after = new JRadioButton(Res.getString(LocalKeys.HOLIDAY_HOLIDAYTYPE_AFTER));
		
		ListField f = new ListField("HOLIDAY");
		
		
		// Any failure while getting the proxy or the calendar list is swallowed, so the combo
		// simply starts empty.
		StudioService s = (StudioService) services.find(StudioService.class);
		CustomCalendarInfo[] calendarInfos = null;
		try{
			calendarManager = (CalendarManager) s.getShell().getProxy(CalendarManager.class);
			calendarInfos = calendarManager.getCustomCalendarInfos();
		} catch (Exception e){
		}
		if(calendarInfos != null){
			for(CustomCalendarInfo info : calendarInfos){
				f.addElement(info.getName());
			}
		}
		holidaySelectCombo = new ComboBoxFieldEditor (f);
		
		// For an existing schedule task, the stored calendar name is preselected in the combo even
		// though the combo is disabled until the custom kind is chosen.
		if (task != null){
			Trigger trigger = task.getTrigger();
			if(trigger instanceof ScheduleTrigger){
			    ScheduleTrigger schduleTrigger = (ScheduleTrigger)trigger;
			    Holiday holiday = schduleTrigger.getHoliday();
			    holidaySelectCombo.setSelectedItem(holiday.getHolidayName());
			    // Throws IllegalArgumentException for a schedule type the switch does not list,
			    // which aborts building the page.
			    setEnabledBeforeAfterHolidaySetting(schduleTrigger.getScheduleType());
			}
		}
		this.services = services;
	}

	protected void initButtons() {
		setButtonsEnabled(true, true, false);
	}

	public JComponent getDefaultFocusComponent() {
	    this.perform.setFocusable(true);
		return this.perform;
	}

	protected void initContentPane() {
		addComponent(createHolidayContent());
	}
	
	/**
	 * Daily and interval schedules leave before and after disabled; weekly, monthly and yearly
	 * enable them. For example, SCHEDULE_TYPE_MONTHLY sets enabled to true, so both buttons become
	 * usable. Only the constructor calls this, and only for an existing schedule task.
	 */
	void setEnabledBeforeAfterHolidaySetting(int scheduleType){
        boolean enabled = false;
        switch(scheduleType){
        case ScheduleTrigger.SCHEDULE_TYPE_DAILY:
        case ScheduleTrigger.SCHEDULE_TYPE_INTERVAL:
        	 break;
        case ScheduleTrigger.SCHEDULE_TYPE_WEEKLY:
        case ScheduleTrigger.SCHEDULE_TYPE_MONTHLY:
        case ScheduleTrigger.SCHEDULE_TYPE_YEARLY:
	        enabled = true;
        	break;
        default:
            throw new IllegalArgumentException("schedule type is " + scheduleType);
        }
        this.before.setEnabled(enabled);
        this.after.setEnabled(enabled);	    
	}
	
	/**
	 * Reports true when there is no task or when the trigger's holiday has a null name, which is
	 * how getHoliday stores the default calendar. The cast requires the task's trigger to be a
	 * ScheduleTrigger.
	 */
	private boolean isDefaultHolidaySetting(){
	    
		boolean isDefaultHoliday = false;
		if ( task != null ){
			Trigger trigger = task.getTrigger();
			ScheduleTrigger sTrigger = (ScheduleTrigger) trigger;
			String name = sTrigger.getHoliday().getHolidayName();
			if ( name == null ){
				isDefaultHoliday = true; 
			}else{
				isDefaultHoliday = false;	
			}
		}else{
		    isDefaultHoliday = true;
		}
		return isDefaultHoliday;
	}
	
	/**
	 * Maps the stored holiday operation code onto exactly one radio button. Each schedule trigger
	 * subclass gets the same mapping. An unknown code or an unlisted trigger type throws
	 * IllegalStateException.
	 */
	private void updateHolidayOperation(){
		if( task != null){
			Trigger t = task.getTrigger();
			if (t instanceof DailyScheduleTrigger) {
				DailyScheduleTrigger dTrigger = (DailyScheduleTrigger) t;
				dTrigger.getHoliday();
				int holidayOperation = dTrigger.getHolidayOperation();
				switch( holidayOperation ){
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_PERFORM:
					this.perform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_NOT_PERFORM:
					this.notPerform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_BEFORE:
					this.before.setSelected(true);
					break;			
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_AFTER:
					this.after.setSelected(true);
					break;
				default:
					throw new IllegalStateException(
							"Unsupported holiday operation.:  "
							+ holidayOperation);
				}
			}else if (t instanceof WeeklyScheduleTrigger){
				WeeklyScheduleTrigger wTrigger = (WeeklyScheduleTrigger) t;					
				int holidayOperation = wTrigger.getHolidayOperation();
				switch( holidayOperation ){
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_PERFORM:
					this.perform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_NOT_PERFORM:
					this.notPerform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_BEFORE:
					this.before.setSelected(true);
					break;			
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_AFTER:
					this.after.setSelected(true);
					break;
				default:
					throw new IllegalStateException(
							"Unsupported holiday operation.:  "
							+ holidayOperation);
				}
			}else if (t instanceof MonthlyScheduleTrigger){
				MonthlyScheduleTrigger mTrigger = (MonthlyScheduleTrigger) t;
				int holidayOperation = mTrigger.getHolidayOperation();
				switch( holidayOperation ){
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_PERFORM:
					this.perform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_NOT_PERFORM:
					this.notPerform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_BEFORE:
					this.before.setSelected(true);
					break;			
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_AFTER:
					this.after.setSelected(true);
					break;
				default:
					throw new IllegalStateException(
							"Unsupported holiday operation.:  "
							+ holidayOperation);
				}
			}else if (t instanceof YearlyScheduleTrigger){
				YearlyScheduleTrigger yTrigger = (YearlyScheduleTrigger) t;
				int holidayOperation = yTrigger.getHolidayOperation();
				switch( holidayOperation ){
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_PERFORM:
					this.perform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_NOT_PERFORM:
					this.notPerform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_BEFORE:
					this.before.setSelected(true);
					break;			
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_AFTER:
					this.after.setSelected(true);
					break;
				default:
					throw new IllegalStateException(
							"Unsupported holiday operation.:  "
							+ holidayOperation);
				}
			}else if (t instanceof IntervalScheduleTrigger){
				IntervalScheduleTrigger iTrigger = (IntervalScheduleTrigger) t;
				int holidayOperation = iTrigger.getHolidayOperation();
				switch( holidayOperation ){
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_PERFORM:
					this.perform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_NOT_PERFORM:
					this.notPerform.setSelected(true);
					break;
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_BEFORE:
					this.before.setSelected(true);
					break;			
				case ScheduleTrigger.HOLIDAY_OPERATION_TYPE_AFTER:
					this.after.setSelected(true);
					break;
				default:
					throw new IllegalStateException(
							"Unsupported holiday operation.:  "
							+ holidayOperation);
				}
			}else{
				throw new IllegalStateException(
				"Unsupported schedule type.:  ");
			}
		}else{
			// With no task to restore from, perform is the initial choice, so getHolidayOperation
			// finds a selected button.
			this.perform.setSelected(true);
		}
	}

	

	/**
	 * Columns are indent, label, gap, combo, gap and link. Odd rows hold content and even rows are
	 * spacers, so the cc.xyw row numbers below use only odd values.
	 */
	private JPanel createHolidayContent() {

		FormLayout layout = new FormLayout(
				"left:5dlu, left:50dlu, 10px, left:70dlu, 10px, right:80dlu:grow",
				" p, 5px, p, 5px, p, 5px, p, 5px, p, 10px, p, 5px, p, 5px, p, 5px, p, 5px, p:grow");
		CellConstraints cc = new CellConstraints();
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);

		this.perform.setMnemonic(KeyEvent.VK_E);

		// Runs after the constructor has built the four radio buttons. It marks one of them
		// selected before they join the ButtonGroup.
		updateHolidayOperation();
		this.notPerform.setMnemonic(KeyEvent.VK_O);
		this.before.setMnemonic(KeyEvent.VK_P);
		this.after.setMnemonic(KeyEvent.VK_T);
		
		ButtonGroup actionGroup = new ButtonGroup();
		actionGroup.add(perform);
		actionGroup.add(notPerform);
		actionGroup.add(before);
		actionGroup.add(after);

		JRadioButton defaultHoliday = new JRadioButton(Res.getString(LocalKeys.HOLIDAY_KIND_DEFAULT_LABEL));
		defaultHoliday.setMnemonic(KeyEvent.VK_D);
		// Selecting the default kind disables the combo, so getHoliday then reports a null
		// calendar name.
		defaultHoliday.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				HolidaySelectPage.this.holidaySelectCombo.setEnabled(false);
			}
		});
		
		JRadioButton castomHoliday = new JRadioButton(Res.getString(LocalKeys.HOLIDAY_KIND_CUSTOM_LABEL));
		castomHoliday.setMnemonic(KeyEvent.VK_C);
		// Selecting the custom kind enables the combo, so getHoliday then reports the chosen
		// calendar name.
		castomHoliday.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				HolidaySelectPage.this.holidaySelectCombo.setEnabled(true);
			}
		});
		
		ButtonGroup holidayGroup = new ButtonGroup();
		holidayGroup.add(defaultHoliday);
		holidayGroup.add(castomHoliday);
		
		// Starts disabled to match the default kind; the branch at the end re-enables it when the
		// task already uses a custom calendar.
		holidaySelectCombo.setEnabled(false);
		
		HyperLinkButton linkButton = new HyperLinkButton(new HolidayAction());
		
		MessagePane messagePanel = new MessagePane(
				0,
				Res.getString(LocalKeys.HOLIDAY_MESSAGE_TITLE_LABEL),
				Res.getString(LocalKeys.HOLIDAY_MESSAGE_BODY));

		// cc.xyw takes column, row and column span. The section headings start at column 1, and
		// their options are indented to column 2.
		builder.addLabel(Res.getString(LocalKeys.HOLIDAY_HOLIDAYTYPE_LABEL),
				cc.xyw(1, 1, 2));
		builder.add(perform, cc.xyw(2, 3, 3));
		builder.add(notPerform, cc.xyw(2, 5, 3));
		builder.add(before, cc.xyw(2, 7, 3));
		builder.add(after, cc.xyw(2, 9, 3));
		builder.addLabel(Res.getString(LocalKeys.HOLIDAY_KIND_LABEL),
				cc.xyw(1, 11, 2));
		builder.add(defaultHoliday, cc.xyw(2, 13, 3));
		builder.add(castomHoliday, cc.xyw(2, 15, 1));
		// The combo spans columns 4 to 6 on the same row as the custom radio button.
		builder.add(holidaySelectCombo, cc.xyw(4, 15, 3));
		builder.add(linkButton, cc.xyw(6, 17, 1));
		builder.add(messagePanel, cc.xyw(1, 19, 6));

		// Selecting programmatically fires no ActionEvent, so the combo's enabled state is set
		// here directly rather than through the listeners.
		if( isDefaultHolidaySetting() == true ){
			defaultHoliday.setSelected(true);
		}else{
			castomHoliday.setSelected(true);
			holidaySelectCombo.setEnabled(true);
		}

		return builder.getPanel();
	}

	/**
	 * A disabled combo means the default holiday, reported as a null name; an enabled combo
	 * reports the selected calendar name. If custom is chosen but the combo is empty,
	 * the default holiday is reported.
	 */
	public Holiday getHoliday() {
		
		String calendarName = "";
		if( holidaySelectCombo.isEnabled() ) {
			Object selectedItem = holidaySelectCombo.getSelectedItem();
			calendarName = selectedItem == null ? null : selectedItem.toString();
		}else{
        	calendarName = null;			
		}
        Holiday holiday = new HolidayImpl(calendarName);
		return holiday;
	}

	/**
	 * Checks the buttons in a fixed order and returns the code of the first selected one. The
	 * exception is reached only if none is selected, and the page's setup always selects one or
	 * throws.
	 */
	public int getHolidayOperation() {
		if (this.perform.isSelected()) {
			return ScheduleTrigger.HOLIDAY_OPERATION_TYPE_PERFORM;
		}
		if (this.notPerform.isSelected()) {
			return ScheduleTrigger.HOLIDAY_OPERATION_TYPE_NOT_PERFORM;
		}
		if (this.before.isSelected()) {
			return ScheduleTrigger.HOLIDAY_OPERATION_TYPE_BEFORE;
		}
		if (this.after.isSelected()) {
			return ScheduleTrigger.HOLIDAY_OPERATION_TYPE_AFTER;
		}
		throw new IllegalArgumentException(
				"unknown holiday operation type ");
	}
	
	/**
	 * Action behind the hyperlink. It opens the holiday settings frame and refreshes the calendar
	 * combo once that frame closes, so new or removed calendars show up without reopening the
	 * wizard.
	 */
	private class HolidayAction extends AbstractAction{
		private HolidayAction(){
			super();
			putValue(NAME, Res.getString(LocalKeys.HOLIDAY_LINK_LABEL));
			putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_M));
		}
		
		/**
		 * If fetching the calendars throws, including when calendarManager is null, it logs a
		 * warning and leaves the combo as it was. The current selection is saved before
		 * removeAllItems and restored only if a calendar with that name still exists. For example,
		 * with A selected and a new list of B and C, A is not restored.
		 */
		private void updateHolidaySettings(){
			CustomCalendarInfo[] calendarInfos = null;
			try{
			    calendarInfos = calendarManager.getCustomCalendarInfos();
			} catch (Exception ex){
			    Res.studio().fwarn("Couldn't get custom calendar information.", ex);
			    return;
			}
			boolean existSelectedItem = false;
			if(calendarInfos != null){
				Object selectedItem = holidaySelectCombo.getSelectedItem();				
				holidaySelectCombo.removeAllItems();
				for(CustomCalendarInfo info : calendarInfos){
					String item = info.getName();
					// Compared by name, because the items are the calendar name strings added in
					// the constructor.
					if(item.equals(selectedItem)){
						existSelectedItem = true;
					}
					holidaySelectCombo.addItem(item);
				}
				if(selectedItem != null && existSelectedItem){
					holidaySelectCombo.setSelectedItem(selectedItem);
				}
			}
		}

		/**
		 * Builds a launcher from the studio services and creates the frame. If creation fails, it
		 * shows an error dialog over the clicked component and does not open anything.
		 */
		public void actionPerformed(ActionEvent e) {
			StudioService s = (StudioService) services.find(StudioService.class);
			StudioManager mgr = s.getStudioManager();
			LaunchManager lMgr = s.getLaunchManager();
			
			HolidaySettingsLauncher launcher = new HolidaySettingsLauncher(
					mgr, lMgr, s.getStudioContext());
			
			HolidaySettings holidaySettings = null;
			
			try{
				holidaySettings = (HolidaySettings) launcher.createInternalFrame();
			} catch (Exception ex){
				ErrorDialogUtil.showDialog(
						(Component) e.getSource(),
						Messages.getString("HolidaySelectPage.err.title.init"),
						Messages.getString("HolidaySelectPage.err.msg.init"),
						ex);
				return;
			}
			
			Icon smallIcon = launcher.getSmallIcon();
			if(smallIcon != null){
				// The icon is optional, so the frame keeps its own icon when the launcher has
				// none.
				holidaySettings.setFrameIcon(smallIcon);
			}
			// Only the closed event matters, because the user may have added or removed calendars
			// while the frame was open.
			holidaySettings.addInternalFrameListener(new InternalFrameListener(){
				public void internalFrameActivated(InternalFrameEvent e) {};
				public void internalFrameClosed(InternalFrameEvent e) {
					updateHolidaySettings();					
				};
				public void internalFrameClosing(InternalFrameEvent e) {};
				public void internalFrameDeactivated(InternalFrameEvent e) {};
				public void internalFrameDeiconified(InternalFrameEvent e) {};
				public void internalFrameIconified(InternalFrameEvent e) {};
				public void internalFrameOpened(InternalFrameEvent e) {};
			});
			lMgr.showInternalFrame(holidaySettings);
		}
	}
}
