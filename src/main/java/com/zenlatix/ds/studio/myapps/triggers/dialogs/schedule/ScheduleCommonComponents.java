/*
 * Builds the Swing controls shared by the schedule-trigger dialogs: an execution-time spinner,
 * start and end date calendars with their radio buttons, interval and time-range spinners, and a
 * message pane. When a task is supplied, initial values are read from its trigger by dispatching
 * on the concrete schedule trigger class; otherwise defaults such as the current time are used.
 * Almost every control's change listener calls setExpString, which refreshes the message pane from
 * the DescriptionMessage given to setDescMessage, so createMessagePane must run before any control
 * fires once a description is set. The start and end calendars bound each other through min and
 * max dates, and the inner actions switch which calendar is enabled and reset those bounds.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.calendar.JCalendarField;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.scheduler.DailyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.IntervalScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.MonthlyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTriggerUtil;
import com.zenlatix.ds.trigger.scheduler.WeeklyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.YearlyScheduleTrigger;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DateComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScheduleCommonComponents {
	/**
	 * Created lazily by createTimeSpinner(Date); the getTimeSpinner methods build it on first
	 * request and return the same instance afterwards.
	 */
	private JSpinner timeSpinner;
	
	/**
	 * Both calendars stay null until createEnableDateComponent runs; isTermEnabled and the
	 * calendar getters depend on that call.
	 */
	private JCalendarField startCalendar;
	
	private JCalendarField endCalendar;
	
	/**
	 * Assigned only by createMessagePane; setExpString writes the description text into it.
	 */
	private MessagePane message;
	
	/**
	 * Null when a new trigger is being created, in which case every builder falls back to defaults
	 * instead of reading a trigger.
	 */
	private Task task;
	
	/**
	 * Source of the text for the message pane; while it is null, setExpString does nothing.
	 */
	private DescriptionMessage descMessage;
	
	ScheduleCommonComponents(Task task) {
		this.task = task;
	}
	
	/**
	 * Gets execute date
	 */
	private Date getExecuteDate(Task task) throws Exception{
		Trigger trigger = task.getTrigger();
		if(trigger instanceof DailyScheduleTrigger){
			DailyScheduleTrigger dailyTrigger = (DailyScheduleTrigger) trigger;
			return judgeFormat(dailyTrigger.getExecutionTime());
		}else if(trigger instanceof WeeklyScheduleTrigger){
			WeeklyScheduleTrigger weeklyTrigger = (WeeklyScheduleTrigger) trigger;
			return judgeFormat(weeklyTrigger.getExecutionTime());
		}else if(trigger instanceof MonthlyScheduleTrigger){
			MonthlyScheduleTrigger monthlyTrigger = (MonthlyScheduleTrigger) trigger;
			return judgeFormat(monthlyTrigger.getExecutionTime());
		}else if(trigger instanceof YearlyScheduleTrigger){
			YearlyScheduleTrigger yearlyTrigger = (YearlyScheduleTrigger) trigger;
			return judgeFormat(yearlyTrigger.getExecutionTime());
		}else if(trigger instanceof IntervalScheduleTrigger){
			IntervalScheduleTrigger intervalTrigger = (IntervalScheduleTrigger)trigger;
			return judgeFormat(intervalTrigger.getExecutionTime());
		}
		else{
			throw new IllegalStateException("Unsupported schedule type.:  ");
		}
		
	}
	
	/**
	 * Accepts both stored forms: "09:30" contains a colon and is parsed as HH:mm, "0930" is parsed
	 * as HHmm. Since only time fields are parsed, both yield 09:30 on 1 January 1970 in the
	 * default time zone.
	 */
	private Date judgeFormat(String time)throws Exception {
        if (time.contains(":")) {
            return new SimpleDateFormat("HH:mm").parse(time);
        } else {
            return new SimpleDateFormat("HHmm").parse(time);
        }
	}
	/**
	 * Gets StartDate
	 */
	private Date getStartDate(Task task) {
		Trigger trigger = task.getTrigger();
		if(trigger instanceof DailyScheduleTrigger){
			DailyScheduleTrigger dailyTrigger = (DailyScheduleTrigger) trigger;
			return dailyTrigger.getStartAvaiablePeriodDate();
		}else if(trigger instanceof WeeklyScheduleTrigger){
			WeeklyScheduleTrigger weeklTrigger = (WeeklyScheduleTrigger) trigger;
			return weeklTrigger.getStartAvaiablePeriodDate();
		}else if(trigger instanceof MonthlyScheduleTrigger){
			MonthlyScheduleTrigger monthlyTrigger = (MonthlyScheduleTrigger) trigger;
			return monthlyTrigger.getStartAvaiablePeriodDate();
		}else if(trigger instanceof YearlyScheduleTrigger){
			YearlyScheduleTrigger yearlyTrigger = (YearlyScheduleTrigger) trigger;
			return yearlyTrigger.getStartAvaiablePeriodDate();
		}else if(trigger instanceof IntervalScheduleTrigger){
			IntervalScheduleTrigger intervalTrigger = (IntervalScheduleTrigger) trigger;
			return intervalTrigger.getStartAvaiablePeriodDate();
		}
		else{
			throw new IllegalStateException("Unsupported schedule type.:  ");
		}
	}

	/**
	 * Gets EndDate
	 */
	private Date getEndDate(Task task) {
		Trigger trigger = task.getTrigger();
		if(trigger instanceof DailyScheduleTrigger){
			DailyScheduleTrigger dailyTrigger = (DailyScheduleTrigger) trigger;
			return dailyTrigger.getEndAvaiablePeriodDate();
		}else if(trigger instanceof WeeklyScheduleTrigger){
			WeeklyScheduleTrigger weeklTrigger = (WeeklyScheduleTrigger) trigger;
			return weeklTrigger.getEndAvaiablePeriodDate();
		}else if(trigger instanceof MonthlyScheduleTrigger){
			MonthlyScheduleTrigger monthlyTrigger = (MonthlyScheduleTrigger) trigger;
			return monthlyTrigger.getEndAvaiablePeriodDate();
		}else if(trigger instanceof YearlyScheduleTrigger){
			YearlyScheduleTrigger yearlyTrigger = (YearlyScheduleTrigger) trigger;
			return yearlyTrigger.getEndAvaiablePeriodDate();
		}else if(trigger instanceof IntervalScheduleTrigger){
			IntervalScheduleTrigger intervalTrigger = (IntervalScheduleTrigger) trigger;
			return intervalTrigger.getEndAvaiablePeriodDate();
		}
		else{
			throw new IllegalStateException("Unsupported schedule type.:  ");
		}
	}

	/**
	 * Creates time spinner
	 */
	private JPanel createTimeSpinner(Date initialDate){
		// Three columns: label, a fixed 15px gap, then the spinner.
		FormLayout layout = new FormLayout(
		"pref, 15px, pref", "pref");
		CellConstraints cc = new CellConstraints();
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		Date date = null;
		if(task == null){
			date = initialDate;
		}else{
			try {
				date = getExecuteDate(task);
			} catch (Exception e) {
				e.printStackTrace();	
			}
		}

		// No minimum or maximum; the step field is Calendar.HOUR, and the editor shows only the
		// fields in the shared time format.
		SpinnerDateModel spinnerModel = new SpinnerDateModel(date, null, null, Calendar.HOUR);
		timeSpinner = new JSpinner(spinnerModel);
		JSpinner.DateEditor editor = new JSpinner.DateEditor(timeSpinner, ScheduleTriggerUtil.getTimeFormat());
		timeSpinner.setEditor(editor);
		timeSpinner.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				setExpString();
			}
		});
		JLabel startTimeLabel = builder.append(Res.getString(LocalKeys.TIMESPINNER_LABEL),
			timeSpinner);
		builder.add(startTimeLabel, cc.xy(1, 1));
		builder.add(timeSpinner, cc.xy(3, 1));
		return builder.getPanel();
	}
	
	/**
	 * Creates Enable Date Component
	 */
	JPanel createEnableDateComponent(){
		FormLayout layout = new FormLayout(
        "left:pref, pref:grow, left:pref, pref:grow, left:pref",
        "pref, 3dlu, pref, 7dlu, pref, 3dlu, pref");		
        CellConstraints cc = new CellConstraints();
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		
		//Start
		Date startDate = null;
		if(task != null){
			startDate = getStartDate(task);
		}
		
		// createJCalendarField substitutes today for a null date, so a calendar always holds a
		// date even while disabled.
		startCalendar = createJCalendarField(startDate);
		// Changing the start moves the end calendar's minimum to the new start while the end is
		// enabled, and clears the minimum when it is not.
		startCalendar.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(endCalendar.isEnabled()){
					Date start = startCalendar.getDate();
					endCalendar.setMinDate(start);
				}else{
					endCalendar.setMinDate(null);
				}
				setExpString();
			}
		});
		if(startDate == null){
			startCalendar.setEnabled(false);
		}else{
			startCalendar.setEnabled(true);
		}
		
        //terminate date
		Date endDate = null;
		if(task != null){
			endDate = getEndDate(task);
		}
		
		endCalendar = createJCalendarField(endDate);
		if(endDate == null){
			endCalendar.setEnabled(false);
		}else{
			endCalendar.setEnabled(true);
		}
		// Mirror of the start listener: an enabled start calendar gets the new end as its maximum,
		// otherwise its maximum is cleared.
		endCalendar.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(startCalendar.isEnabled()){
					Date end = endCalendar.getDate();
					startCalendar.setMaxDate(end);
				}else{
					startCalendar.setMaxDate(null);
				}
				setExpString();
			}
		});
        
        // Each action is given the same two calendar instances so it can toggle one and reset the
        // bounds on the other.
        JRadioButton startOnNow = new JRadioButton(new StartOnNowAction(
        	Res.getString(LocalKeys.STARTDATE_ONNOW_LABEL),
        	'I', startCalendar, endCalendar));
        JRadioButton startOnDate = new JRadioButton(new StartOnDateAction(
        	Res.getString(LocalKeys.STARTDATE_ONDATE_LABEL),
        	'S', startCalendar, endCalendar));
        if(startDate == null){
        	startOnNow.setSelected(true);
        	startOnDate.setSelected(false);
        }else{
        	startOnNow.setSelected(false);
        	startOnDate.setSelected(true);
        }
        JRadioButton endEternal = new JRadioButton(new EndEternalAction(
        	Res.getString(LocalKeys.ENDDATE_ETERNAL_LABEL),
        	'F', startCalendar, endCalendar));
        JRadioButton endOnDate = new JRadioButton(new EndOnDateAction(
        	Res.getString(LocalKeys.ENDDATE_ONDATE_LABEL),
        	'E', startCalendar, endCalendar));
        if(endDate == null){
        	endEternal.setSelected(true);
        	endOnDate.setSelected(false);
        }else{
        	endEternal.setSelected(false);
        	endOnDate.setSelected(true);
        }
        // Grouping makes each start pair and each end pair mutually exclusive; the selections set
        // above already agree with that.
        ButtonGroup endGroup = new ButtonGroup();
        endGroup.add(endEternal);
        endGroup.add(endOnDate);
        ButtonGroup startGroup = new ButtonGroup();
        startGroup.add(startOnNow);
        startGroup.add(startOnDate);
        
        builder.addLabel(Res.getString(LocalKeys.STARTDATE_LABEL), cc.xy(1, 1));
		builder.add(startOnNow, cc.xy(3, 1));
		builder.add(startOnDate, cc.xy(5, 1));
		builder.add(startCalendar, cc.xy(5, 3));
		builder.addLabel(Res.getString(LocalKeys.ENDDATE_LABEL), cc.xy(1, 5));
		builder.add(endEternal, cc.xy(3, 5));
		builder.add(endOnDate, cc.xy(5, 5));
		builder.add(endCalendar, cc.xy(5, 7));
		return builder.getPanel();
	}

	/**
	 * Creates date controller
	 * @param date target date to select calendar default date
	 * @return calendar date controller
	 */
	public DateComboBox createCalendar(Date date){
		if(date == null){
			date = new Date();
		}
		DateComboBox calendar = new DateComboBox();
		calendar.setFormat(new SimpleDateFormat(ScheduleTriggerUtil.getDateFormat()));
		calendar.setDate(date);
		calendar.setEnabled(false);
		calendar.setShowNoneButton(false);
		calendar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setExpString();
			}
		});
		return calendar;
	}
	
	/**
	 * A null date becomes the current date, so the field is never empty initially.
	 */
	public JCalendarField createJCalendarField(Date date){
		if(date == null){
			date = new Date();
		}
		JCalendarField jcalendarField = new JCalendarField();
		jcalendarField.setDate(date);
		return jcalendarField;
	}

	/**
	 * Returns whether the start date is on or after the end date.
	 */
	public boolean isTermEnabled(){
		
		Date start = startCalendar.getDate();
		Date end = endCalendar.getDate();
		return start.compareTo(end) >= 0;
	}
	/**
	 * The current time is the fallback only when there is no task; with a task the trigger's
	 * execution time is used.
	 */
	JPanel createTimeSpinnerPanel(){
		return createTimeSpinner(new Date());
	}
	/**
	 * The first call builds the spinner through a new panel that is not returned, so the spinner
	 * sits in that panel's layout.
	 */
	public JSpinner getTimeSpinner(){
		if(timeSpinner == null){
			createTimeSpinnerPanel();
		}	
		return timeSpinner;			
	}
	/**
	 * The first call creates the spinner, where initialDate is used only without a task; later
	 * calls overwrite the existing spinner's value with initialDate.
	 */
	public JSpinner getTimeSpinner(Date initialDate){
		if(timeSpinner == null){
			createTimeSpinner(initialDate);
		}else{
			timeSpinner.getModel().setValue(initialDate);
		}		
		return timeSpinner;
	}
	public JCalendarField getEndCalendar(){
		return endCalendar;
	}	
	
	public JCalendarField getStartCalendar(){
		return startCalendar;
	} 	
	/**
	 * create Message Pane
	 */
	MessagePane createMessagePane(){
		message = new MessagePane(1,Res.getString(LocalKeys.MESSAGE_TITLE_LABEL), "");
        setExpString();
        return message;
	}
	
	  /**
     * Set Expression String
     */
    void setExpString(){
    	if (descMessage != null ) message.setMessage(descMessage.getDescriptionMessage());
    }
    
    void setDescMessage(DescriptionMessage descMessage){
    	this.descMessage = descMessage;
    }
    /**
	 * Creates interval timer spinner
	 */
	public JSpinner createIntervalSpinner(String interval){	
			
		Date intervalTimer=null;
		   if (task != null){
			   IntervalScheduleTrigger trigger = (IntervalScheduleTrigger)task.getTrigger();	
			 	interval=trigger.getIntervalTime();
		
		   }			
		   if(interval==null){
			   // With no interval the default is one hour: 1 January 1970 01:00:00 local time.
			   // Calendar.set leaves the milliseconds from getInstance in place.
			   Calendar calendar=Calendar.getInstance();
			   calendar.set(1970,0,1,1,0,0);
			   intervalTimer=calendar.getTime();			   
		   }else{
	        SimpleDateFormat intervalFormat = null;
	        if(interval.contains("\'")){
	        	intervalFormat = new SimpleDateFormat(ScheduleTriggerUtil.getTimerFormat());
	        }else{
	        	intervalFormat = new SimpleDateFormat("HHmmss");
	        }
	        try {
					intervalTimer=intervalFormat.parse(interval);
				} catch (ParseException e) {
					e.printStackTrace();
				}
		   }				
			// Step field is HOUR_OF_DAY; there is no upper or lower bound.
			SpinnerDateModel timerSpinnerModel = new SpinnerDateModel(intervalTimer, null, null, Calendar.HOUR_OF_DAY);
			JSpinner intervalSpinner = new JSpinner(timerSpinnerModel);
		
			intervalSpinner.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					setExpString();
				}
			});
		JSpinner.DateEditor editor = new JSpinner.DateEditor(intervalSpinner, ScheduleTriggerUtil.getTimerFormat());
		  
		intervalSpinner.setEditor(editor);			
		return intervalSpinner;
	}	
	/**
	 * Parses an HHmm string, so "0830" starts the spinner at 08:30; an unparsable string falls
	 * back to now. No editor is set here; setSpinnerTimeRelation installs one.
	 */
	public JSpinner createTimeSpinner(String time){
		SimpleDateFormat sdf=new SimpleDateFormat("HHmm");	
		Date date=null;		
		try {
			date=sdf.parse(time);
		} catch (ParseException e1) {
			date=new Date();
		}		
		SpinnerDateModel fromTimeSpinnerModel = new SpinnerDateModel(date, null, null, Calendar.HOUR_OF_DAY);
		JSpinner fromTimeSpinner = new JSpinner(fromTimeSpinnerModel);
		return fromTimeSpinner;
	}
	
	/**
	 * Keeps the from time no later than the to time. Both listeners compare the values as text in
	 * the shared time format, so fields outside that format are ignored. Whichever spinner moves
	 * past the other drags the other to the same value.
	 */
	public void setSpinnerTimeRelation(final JSpinner fromTimeSpinner, final JSpinner toTimeSpinner){
			JSpinner.DateEditor fromEditor = new JSpinner.DateEditor(fromTimeSpinner, ScheduleTriggerUtil.getTimeFormat());
			fromTimeSpinner.setEditor(fromEditor);
			fromTimeSpinner.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					SimpleDateFormat sdf = new SimpleDateFormat(ScheduleTriggerUtil.getTimeFormat());
					Date fromDate = (Date)fromTimeSpinner.getValue();
					Date toDate = (Date)toTimeSpinner.getValue();
					String fromDateStr = sdf.format(fromDate);
					String toDateStr = sdf.format(toDate);
					if(fromDateStr.compareTo(toDateStr) > 0){
						// Setting the to value fires its own listener, which now sees equal texts
						// and does not push back, so the pair settles after one round.
						toTimeSpinner.setValue(fromDate);
					}
					setExpString();
				}
			});
			JSpinner.DateEditor toEditor = new JSpinner.DateEditor(toTimeSpinner, ScheduleTriggerUtil.getTimeFormat());
			toTimeSpinner.setEditor(toEditor);
			toTimeSpinner.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					SimpleDateFormat sdf = new SimpleDateFormat(ScheduleTriggerUtil.getTimeFormat());
					Date fromDate = (Date)fromTimeSpinner.getValue();
					Date toDate = (Date)toTimeSpinner.getValue();
					String fromDateStr = sdf.format(fromDate);
					String toDateStr = sdf.format(toDate);
					if(fromDateStr.compareTo(toDateStr) > 0){
						fromTimeSpinner.setValue(toDate);
					}
					setExpString();
				}
			});
	}

	/**
	 * Disables the start date (start now).
	 */
	public class StartOnNowAction extends AbstractAction {

		/**
		 * Shadows the outer field of the same name. createEnableDateComponent passes the same
		 * instances, and the other actions follow the same pattern.
		 */
		private JCalendarField startCalendar;

		private JCalendarField endCalendar;

		/**
		 * Create new.
		 * @param name action name
		 * @param mnemonic mnemonic keyevent.
		 * @param startCalendar start date calendar
		 * @param endCalendar end date calendar
		 */
		public StartOnNowAction(String name, char mnemonic,
				JCalendarField startCalendar, JCalendarField endCalendar) {
			Assert.notNullNorBlank(name, "name");
			Assert.notNull(startCalendar, "startCalendar");
			Assert.notNull(endCalendar, "endCalendar");
			this.putValue(Action.NAME, name);
			// The mnemonic character is stored as its int code boxed in an Integer, which is how
			// Action.MNEMONIC_KEY is read.
			putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
			this.startCalendar = startCalendar;
			this.endCalendar = endCalendar;
		}

		public void actionPerformed(ActionEvent e) {
			startCalendar.setEnabled(false);
			setExpString();
			setMinCalendarDate(endCalendar);
		}

	}

	/**
	 * Enables the start date.
	 */
	public class StartOnDateAction extends AbstractAction {

		private JCalendarField startCalendar;

		private JCalendarField endCalendar;

		/**
		 * Create new.
		 * @param name action name
		 * @param mnemonic mnemonic keyevent.
		 * @param startCalendar start date calendar
		 * @param endCalendar end date calendar
		 */
		public StartOnDateAction(String name, char mnemonic,
				JCalendarField startCalendar, JCalendarField endCalendar) {
			Assert.notNullNorBlank(name, "name");
			Assert.notNull(startCalendar, "startCalendar");
			Assert.notNull(endCalendar, "endCalendar");
			this.putValue(Action.NAME, name);
			putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
			this.startCalendar = startCalendar;
			this.endCalendar = endCalendar;
		}

		public void actionPerformed(ActionEvent e) {
			startCalendar.setEnabled(true);
			setExpString();
			if(endCalendar.isEnabled()){
				startCalendar.setMaxDate(endCalendar.getDate());
				endCalendar.setMinDate(startCalendar.getDate());
			}else{
				setMinCalendarDate(endCalendar);
			}
		}
	}

	/**
	 * Disables the end date (no end).
	 */
	public class EndEternalAction extends AbstractAction {

		private JCalendarField startCalendar;

		private JCalendarField endCalendar;

		/**
		 * Create new.
		 * @param name action name
		 * @param mnemonic mnemonic keyevent.
		 * @param startCalendar start date calendar
		 * @param endCalendar end date calendar
		 */
		public EndEternalAction(String name, char mnemonic,
				JCalendarField startCalendar, JCalendarField endCalendar) {
			Assert.notNullNorBlank(name, "name");
			Assert.notNull(startCalendar, "startCalendar");
			Assert.notNull(endCalendar, "endCalendar");
			this.putValue(Action.NAME, name);
			putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
			this.startCalendar = startCalendar;
			this.endCalendar = endCalendar;
		}

		public void actionPerformed(ActionEvent e) {
			endCalendar.setEnabled(false);
			setExpString();
			setMaxCalendarDate(startCalendar);
		}

	}

	/**
	 * Enables the end date.
	 */
	public class EndOnDateAction extends AbstractAction {

		private JCalendarField startCalendar;

		private JCalendarField endCalendar;

		/**
		 * Create new.
		 * @param name action name
		 * @param mnemonic mnemonic keyevent.
		 * @param startCalendar start date calendar
		 * @param endCalendar end date calendar
		 */
		public EndOnDateAction(String name, char mnemonic,
				JCalendarField startCalendar, JCalendarField endCalendar) {
			Assert.notNullNorBlank(name, "name");
			Assert.notNull(startCalendar, "startCalendar");
			Assert.notNull(endCalendar, "endCalendar");
			this.putValue(Action.NAME, name);
			putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
			this.startCalendar = startCalendar;
			this.endCalendar = endCalendar;
		}

		public void actionPerformed(ActionEvent e) {
			endCalendar.setEnabled(true);
			setExpString();
			if(startCalendar.isEnabled()){
				endCalendar.setMinDate(startCalendar.getDate());
				startCalendar.setMaxDate(endCalendar.getDate());
			}else{
				setMaxCalendarDate(startCalendar);	
			}
		}

	}
	
	/**
	 * A null maximum leaves the calendar unbounded above.
	 */
	private void setMaxCalendarDate(JCalendarField maxCalendar){
		maxCalendar.setMaxDate(null);
	}
	
	/**
	 * A null minimum leaves the calendar unbounded below.
	 */
	private void setMinCalendarDate(JCalendarField minCalendar){
		minCalendar.setMinDate(null);
	}
	
	/**
	 * Inserts a colon after the first two characters, so "0930" becomes "09:30". A string shorter
	 * than two characters throws StringIndexOutOfBoundsException.
	 */
	public String formatTime(String time){
		String formatedTime = time.substring(0,2) + ":" + time.substring(2);
		return formatedTime;
	}
}
