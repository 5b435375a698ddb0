/*
 * Drives a wizard that creates a schedule-triggered task or edits an existing one, depending on
 * whether a task was given at construction. In creation mode, init builds every schedule-type page
 * and five page lists that share one chooser, holiday, execution and option page; setSchedulePage
 * swaps in the list for the chosen type. In edit mode, only the page for the existing trigger's
 * type is built, with no chooser. On finish, values are read back from the pages into a new or
 * existing task, which is then passed to the trigger manager. The page fields are filled only by
 * init, so finish and setSchedulePage depend on init having succeeded first.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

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
import com.zenlatix.ds.trigger.scheduler.DailyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.Holiday;
import com.zenlatix.ds.trigger.scheduler.IntervalScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.MonthlyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleConfiguration;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.WeeklyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.YearlyScheduleTrigger;
import com.jidesoft.dialog.PageList;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ScheduleTriggerWizardDialog extends BasicWizardDialogPane {

	/**
	 * Null means creation mode and non-null means edit mode. The same reference is handed to every
	 * page so each one can work from the existing task.
	 */
	private final Task task;
	
	/**
	 * Assigned only in creation mode. Each list holds the same shared page instances, so input on
	 * the holiday and execution pages survives a change of schedule type.
	 */
	private PageList dailyPageList;
	private PageList weeklyPageList;
	private PageList monthlyPageList;
	private PageList yearlyPageList;
	private PageList intervalPageList;
	
	/**
	 * In edit mode only the page matching the task's trigger type is created, and the other
	 * schedule-type pages stay null.
	 */
	private ScheduleChooseTypePage choosePage;
	private DailySchedulePage dailyPage;
	private HolidaySelectPage holidayPage;
	private WeeklySchedulePage weeklyPage;
	private MonthlySchedulePage monthlyPage;
	private YearlySchedulePage yearlyPage;
	private IntervalSchedulePage intervalPage;
	private ScriptExecutionConfigPage execPage;
	private ScriptExecutionOptionConfigPage execOptionPage;
	
	/**
	 * Private, so callers pick a mode through one of the two factory methods.
	 */
	private ScheduleTriggerWizardDialog(Task task) {
		super(Res.getString(LocalKeys.TITLE_LABEL));
		this.task = task;
	}
	
	/**
	 * A null task makes init build the full multi-type wizard and makes finish add a new task.
	 */
	public static ScheduleTriggerWizardDialog createCreationDialog() {
		return new ScheduleTriggerWizardDialog(null);
	}
	
	/**
	 * The task's trigger must be a daily, weekly, monthly, yearly or interval schedule trigger.
	 * Any other type makes init throw IllegalStateException, which init catches and reports in an
	 * error dialog.
	 */
	public static ScheduleTriggerWizardDialog createConfigDialog(Task task) {
		return new ScheduleTriggerWizardDialog(task);
	}
	
	/**
	 * Creates one instance of every page, then assembles five alternative page lists. Every list
	 * follows the same order: chooser, type page, holiday, execution, options. Only the middle
	 * page differs between them.
	 */
	private void generateNewSchedulePages(Icon scheduleTriggerIcon, BasicPageList pageList) throws Exception {
		
		choosePage = new ScheduleChooseTypePage(this, scheduleTriggerIcon);
		dailyPage = new DailySchedulePage(getServices(), task, scheduleTriggerIcon);
		holidayPage = new HolidaySelectPage(getServices(), task, scheduleTriggerIcon);
		weeklyPage = new WeeklySchedulePage(getServices(), task, scheduleTriggerIcon);
		monthlyPage = new MonthlySchedulePage(getServices(), task, scheduleTriggerIcon);
		yearlyPage = new YearlySchedulePage(getServices(), task, scheduleTriggerIcon);
		intervalPage = new IntervalSchedulePage(getServices(), task, scheduleTriggerIcon);
		execPage = new ScriptExecutionConfigPage(getServices(), task, scheduleTriggerIcon, Trigger.SCHEDULE_TRIGGER);
		execOptionPage = new ScriptExecutionOptionConfigPage(getServices(), task, scheduleTriggerIcon);
	
		// The same holidayPage, execPage and execOptionPage objects appear in all five lists.
		// Values read in finish therefore come from one place, whichever list is active.
		dailyPageList = new PageList();
		dailyPageList.append(choosePage);
		dailyPageList.append(dailyPage);
		dailyPageList.append(holidayPage);
		dailyPageList.append(execPage);
		dailyPageList.append(execOptionPage);
		
		weeklyPageList = new PageList();
		weeklyPageList.append(choosePage);
		weeklyPageList.append(weeklyPage);
		weeklyPageList.append(holidayPage);
		weeklyPageList.append(execPage);
		weeklyPageList.append(execOptionPage);
		
		monthlyPageList = new PageList();
		monthlyPageList.append(choosePage);
		monthlyPageList.append(monthlyPage);
		monthlyPageList.append(holidayPage);
		monthlyPageList.append(execPage);
		monthlyPageList.append(execOptionPage);
		
		yearlyPageList = new PageList();
		yearlyPageList.append(choosePage);
		yearlyPageList.append(yearlyPage);
		yearlyPageList.append(holidayPage);
		yearlyPageList.append(execPage);
		yearlyPageList.append(execOptionPage);
		
		intervalPageList = new PageList();
		intervalPageList.append(choosePage);
		intervalPageList.append(intervalPage);
		intervalPageList.append(holidayPage);
		intervalPageList.append(execPage);
		intervalPageList.append(execOptionPage);
		
		// The wizard starts with the same page sequence as dailyPageList. These pages go into the
		// BasicPageList the wizard was given, not into one of the lists built above.
		pageList.append(choosePage);
		pageList.append(dailyPage);
		pageList.append(holidayPage);
		pageList.append(execPage);
		pageList.append(execOptionPage);
	}
	
	/**
	 * Edit mode. The schedule type is fixed by the class of the existing trigger, so the wizard
	 * starts directly at the type page and the chooser is left out of the list.
	 */
	private void generateSchedulePages(Icon scheduleTriggerIcon, BasicPageList pageList) throws Exception {
		
		Trigger trigger = task.getTrigger();
		choosePage = new ScheduleChooseTypePage(this, scheduleTriggerIcon);
		holidayPage = new HolidaySelectPage(getServices(), task, scheduleTriggerIcon);
		execPage = new ScriptExecutionConfigPage(getServices(), task, scheduleTriggerIcon, Trigger.SCHEDULE_TRIGGER);
		execOptionPage = new ScriptExecutionOptionConfigPage(getServices(), task, scheduleTriggerIcon);
		
		// Builds only the matching type page and appends it in front of the three shared pages.
		// The page field read later in finish is non-null only for this branch.
		if (trigger instanceof DailyScheduleTrigger) {
			dailyPage = new DailySchedulePage(getServices(), task, scheduleTriggerIcon);
			pageList.append(dailyPage);
			pageList.append(holidayPage);
			pageList.append(execPage);
			pageList.append(execOptionPage);
		} else if (trigger instanceof WeeklyScheduleTrigger) {
			weeklyPage = new WeeklySchedulePage(getServices(), task, scheduleTriggerIcon);
			pageList.append(weeklyPage);
			pageList.append(holidayPage);
			pageList.append(execPage);
			pageList.append(execOptionPage);
		} else if (trigger instanceof MonthlyScheduleTrigger) {		 
			monthlyPage = new MonthlySchedulePage(getServices(), task, scheduleTriggerIcon);
			pageList.append(monthlyPage);
			pageList.append(holidayPage);
			pageList.append(execPage);
			pageList.append(execOptionPage);
		} else if (trigger instanceof YearlyScheduleTrigger) {
			yearlyPage = new YearlySchedulePage(getServices(), task, scheduleTriggerIcon);
			pageList.append(yearlyPage);
			pageList.append(holidayPage);
			pageList.append(execPage);
			pageList.append(execOptionPage);
		} else if (trigger instanceof IntervalScheduleTrigger) {
			intervalPage = new IntervalSchedulePage(getServices(), task, scheduleTriggerIcon);
			pageList.append(intervalPage);
			pageList.append(holidayPage);
			pageList.append(execPage);
			pageList.append(execOptionPage);
		} else {
			throw new IllegalStateException("Unsupported schedule type.:  ");
		}
		
	}
	
	/**
	 * Looks up StudioService to get the icons: the small one for the dialog and the large one for
	 * every page. It then builds pages for the current mode. It returns true on success; any
	 * exception is shown in an initialization error dialog and the method returns false.
	 */
	protected boolean init(BasicPageList pageList) {
		
		try {
			StudioService desktopService = (StudioService)getServices().find(StudioService.class);
			
            StudioContext studioContext = desktopService.getStudioContext();
			StudioResources resources = studioContext.getStudioResources();
			
			Icon scheduleTriggerIcon = resources.getScheduleTriggerIcon();
			Icon scheduleTriggerSmallIcon = resources.getScheduleTriggerSmallIcon();
			
			setIcon(scheduleTriggerSmallIcon);

			// The mode test here matches the one in finish. A null task always leads to the full
			// page set with the chooser.
			if (task==null) {
				generateNewSchedulePages(scheduleTriggerIcon, pageList);
			} else {
				generateSchedulePages(scheduleTriggerIcon, pageList);
			}

			return true;
			
		} catch(Exception e) {
			ErrorDialogUtil.showDialog(this, 
					   Res.getString(Res.DIALOG_TITLE_INITIALIZE_ERROR), 
				 	   Res.getString(Res.DIALOG_MSG_INITIALIZE_ERROR), 
				 	   e);
		}
		return false;
	}
	
	
	/**
	 * Asks whether to enable the task before reading any page. YES enables it; any other answer
	 * still saves the task, but disabled. New tasks go to addTask and existing ones are changed in
	 * place and passed to updateTask. Any exception is shown in a setup error dialog and makes the
	 * method return false.
	 */
	protected boolean finish() {
		
		try {
			
			StudioService studioService = (StudioService)getServices().find(StudioService.class);
			// The trigger manager comes from the shell as a proxy for ITriggerManager, not as a
			// direct instance.
			ITriggerManager triggerManager = (ITriggerManager)studioService.getShell().getProxy(ITriggerManager.class);
			// Only JOptionPane.YES_OPTION counts as consent. If NO is chosen or the dialog is
			// closed, result differs from YES_OPTION and setEnabled(false) follows.
			int result = studioService.showConfirmationDialog(Res.getString(Res.DIALOG_TITLE_ENABLE_CONFIRM), Res.getString(Res.DIALOG_MSG_ENABLE_COMFIRM)); 

			// Owner and login user are read once and used in both branches. The login user becomes
			// the creator of a new task or the modifier of an existing one.
			String owner = execPage.getTriggerOwner();
			String loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
			
			if (task == null) {
				
				ScheduleTrigger newTrigger = createScheduleTrigger();
				// This local variable hides the task field. The field stays null, and the new Task
				// exists only through the addTask call below.
				Task task = new Task(execPage.getProjectName(), execPage.getScriptName(), newTrigger);
				task.setEnabled(result == JOptionPane.YES_OPTION);
				task.setOwner(owner);
				task.setCreator(loginUser);
				task.setType(execOptionPage.getType());
				task.setTypeSwitchEnabled(execOptionPage.isTypeSwitchEnabled());
				task.setXMLLogEnabled(execOptionPage.isXmlLogEnabled());
				task.setLogLevel(execOptionPage.getLogLevel());
				triggerManager.addTask(task);
				
			} else {
				
				// An edit can move the task to a different project or script. Those values come
				// from the execution page, just as they do for a new task.
				task.setProjectName(execPage.getProjectName());
				task.setScriptName(execPage.getScriptName());
				task.setType(execOptionPage.getType());
				task.setTypeSwitchEnabled(execOptionPage.isTypeSwitchEnabled());
				task.setXMLLogEnabled(execOptionPage.isXmlLogEnabled());
				task.setLogLevel(execOptionPage.getLogLevel());
				task.setOwner(owner);
				// Stamped with the current epoch milliseconds, along with the modifier, only when
				// an existing task is updated.
				task.setModified(System.currentTimeMillis());
				task.setModifier(loginUser);
				
				// The existing trigger object is updated in place rather than replaced, so its
				// concrete class decides which page is read. That page is the only type page init
				// built in edit mode.
				Trigger trigger = task.getTrigger();
				if (trigger instanceof DailyScheduleTrigger) {
					DailyScheduleTrigger dailyTrigger = (DailyScheduleTrigger)trigger;
					setDailyPagePropertiesToScheduleTrigger(dailyTrigger);
				} else if (trigger instanceof WeeklyScheduleTrigger) {
					WeeklyScheduleTrigger weeklyTrigger = (WeeklyScheduleTrigger)trigger;
					setWeeklyPagePropertiesToScheduleTrigger(weeklyTrigger);
				} else if (trigger instanceof MonthlyScheduleTrigger) {
					MonthlyScheduleTrigger monthlyTrigger = (MonthlyScheduleTrigger)trigger;
					setMonthlyPagePropertiesToScheduleTrigger(monthlyTrigger);
				} else if (trigger instanceof YearlyScheduleTrigger) {
					YearlyScheduleTrigger yearlyTrigger = (YearlyScheduleTrigger)trigger;
					setYearlyPagePropertiesToScheduleTrigger(yearlyTrigger);
				} else if (trigger instanceof IntervalScheduleTrigger) {
					IntervalScheduleTrigger intervalTrigger = (IntervalScheduleTrigger)trigger;
					setIntervalPagePropertiesToScheduleTrigger(intervalTrigger);
				} else {
					throw new IllegalStateException("Unsupported schedule type.:  ");
				}
				
				// The enabled flag is set after the trigger update, just before updateTask, so a
				// failure in the trigger update never reaches the manager.
				task.setEnabled(result == JOptionPane.YES_OPTION);
				triggerManager.updateTask(task);
			}
			
			return true;
			
		} catch(Exception e) {

			ErrorDialogUtil.showDialog(this, 
									   Res.getString(Res.DIALOG_TITLE_SETUP_ERROR), 
									   Res.getString(Res.DIALOG_MSG_SETUP_ERROR), 
									   e);
		}
		
		return false;
	}
	
	/**
	 * Copies the daily page's period, name and time into the existing trigger. It also copies the
	 * user, password, arguments and output from the execution page and the holiday settings from
	 * the shared holiday page. The other four set methods follow the same pattern with their own
	 * type-specific fields.
	 */
	private void setDailyPagePropertiesToScheduleTrigger(DailyScheduleTrigger dailyTrigger) {
		dailyTrigger.setStartAvaiablePeriodDate(dailyPage.getStartDate());
		dailyTrigger.setEndAvaiablePeriodDate(dailyPage.getEndDate());
		dailyTrigger.setTriggerName(dailyPage.getTriggerName());
		dailyTrigger.setExecutionTime(dailyPage.getTime());
		dailyTrigger.setUser(execPage.getUserName());
		dailyTrigger.setPassword(execPage.getPassword());
		dailyTrigger.setArgs(execPage.getArguments());
		dailyTrigger.setOutput(execPage.getOutArguments());
		dailyTrigger.setHoliday(getHoliday());
		dailyTrigger.setHolidayOperation(getHolidayOperation());		
	}
	
	/**
	 * On top of the common fields, weekly triggers take the selected days of the week from
	 * getDayOfWeeks.
	 */
	private void setWeeklyPagePropertiesToScheduleTrigger(WeeklyScheduleTrigger weeklyTrigger) {
		weeklyTrigger.setStartAvaiablePeriodDate(weeklyPage.getStartDate());
		weeklyTrigger.setEndAvaiablePeriodDate(weeklyPage.getEndDate());
		weeklyTrigger.setTriggerName(weeklyPage.getTriggerName());
		weeklyTrigger.setExecutionWeeks(weeklyPage.getDayOfWeeks());
		weeklyTrigger.setExecutionTime(weeklyPage.getTime());
		weeklyTrigger.setUser(execPage.getUserName());
		weeklyTrigger.setPassword(execPage.getPassword());
		weeklyTrigger.setArgs(execPage.getArguments());
		weeklyTrigger.setOutput(execPage.getOutArguments());
		weeklyTrigger.setHoliday(getHoliday());
		weeklyTrigger.setHolidayOperation(getHolidayOperation());
	}
	
	/**
	 * Monthly triggers store both the day of the month and the separate last-day operation from
	 * the monthly page.
	 */
	private void setMonthlyPagePropertiesToScheduleTrigger(MonthlyScheduleTrigger monthlyTrigger) {
		monthlyTrigger.setStartAvaiablePeriodDate(monthlyPage.getStartDate());
		monthlyTrigger.setEndAvaiablePeriodDate(monthlyPage.getEndDate());
		monthlyTrigger.setTriggerName(monthlyPage.getTriggerName());
		monthlyTrigger.setExecutionDay(monthlyPage.getDayOfMonth());
		monthlyTrigger.setLastDayOperation(monthlyPage.lastDayOperation());
		monthlyTrigger.setExecutionTime(monthlyPage.getTime());
		monthlyTrigger.setUser(execPage.getUserName());
		monthlyTrigger.setPassword(execPage.getPassword());
		monthlyTrigger.setArgs(execPage.getArguments());
		monthlyTrigger.setOutput(execPage.getOutArguments());
		monthlyTrigger.setHoliday(getHoliday());
		monthlyTrigger.setHolidayOperation(getHolidayOperation());
	}
	
	/**
	 * Yearly triggers take a combined month and day from getMonthDay as their execution date.
	 */
	private void setYearlyPagePropertiesToScheduleTrigger(YearlyScheduleTrigger yearlyTrigger) {
		yearlyTrigger.setStartAvaiablePeriodDate(yearlyPage.getStartDate());
		yearlyTrigger.setEndAvaiablePeriodDate(yearlyPage.getEndDate());
		yearlyTrigger.setTriggerName(yearlyPage.getTriggerName());
		yearlyTrigger.setExecutionDate(yearlyPage.getMonthDay());
		yearlyTrigger.setExecutionTime(yearlyPage.getTime());
		yearlyTrigger.setUser(execPage.getUserName());
		yearlyTrigger.setPassword(execPage.getPassword());
		yearlyTrigger.setArgs(execPage.getArguments());
		yearlyTrigger.setOutput(execPage.getOutArguments());
		yearlyTrigger.setHoliday(getHoliday());
		yearlyTrigger.setHolidayOperation(getHolidayOperation());
	}
	
	/**
	 * Interval triggers have no single execution time. They store the interval length, a from/to
	 * time window and the wait-mode flag instead.
	 */
	private void setIntervalPagePropertiesToScheduleTrigger(IntervalScheduleTrigger intervalTrigger) {
		intervalTrigger.setStartAvaiablePeriodDate(intervalPage.getStartDate());
		intervalTrigger.setEndAvaiablePeriodDate(intervalPage.getEndDate());
		intervalTrigger.setTriggerName(intervalPage.getTriggerName());
		intervalTrigger.setIntervalTime(intervalPage.getIntervalTime());
		intervalTrigger.setFromTime(intervalPage.getFromTime());
		intervalTrigger.setToTime(intervalPage.getToTime());
		intervalTrigger.setWaitMode(intervalPage.isWaitMode());
		intervalTrigger.setUser(execPage.getUserName());
		intervalTrigger.setPassword(execPage.getPassword());
		intervalTrigger.setArgs(execPage.getArguments());
		intervalTrigger.setOutput(execPage.getOutArguments());	
		intervalTrigger.setHoliday(getHoliday());
		intervalTrigger.setHolidayOperation(getHolidayOperation());
	}
	
	/**
	 * Used only in creation mode, where every type page exists. It fills one ScheduleConfiguration
	 * with the fields shared by all types, then switches on the chooser's type. That type decides
	 * which page supplies the start and end dates and which trigger constructor is called. For
	 * example, SCHEDULE_TYPE_WEEKLY takes both dates from weeklyPage and builds a
	 * WeeklyScheduleTrigger with its days and time.
	 */
	private ScheduleTrigger createScheduleTrigger() {
		
		ScheduleTrigger trigger = null;
		ScheduleConfiguration config = new ScheduleConfiguration();
		config.setUser(execPage.getUserName());
		config.setPassword(execPage.getPassword());
		config.setArgs(execPage.getArguments());
		config.setOutput(execPage.getOutArguments());
		config.setHoliday(getHoliday());
		config.setHolidayOperation(getHolidayOperation());
		// The chooser page is the only source of the type here. The active page list does not
		// affect which type page is read.
		int scheduleType = choosePage.getScheduleType();
		
		switch(scheduleType) {
		case ScheduleTrigger.SCHEDULE_TYPE_DAILY:
			config.setStartDate(dailyPage.getStartDate());
			config.setEndDate(dailyPage.getEndDate());
			trigger = new DailyScheduleTrigger(dailyPage.getTriggerName(), dailyPage.getTime(), config);
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_WEEKLY:
			config.setStartDate(weeklyPage.getStartDate());
			config.setEndDate(weeklyPage.getEndDate());
			trigger = new WeeklyScheduleTrigger(weeklyPage.getTriggerName(), 
												weeklyPage.getDayOfWeeks(), 
												weeklyPage.getTime(),
												config);
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_MONTHLY:
			config.setStartDate(monthlyPage.getStartDate());
			config.setEndDate(monthlyPage.getEndDate());
			trigger = new MonthlyScheduleTrigger(monthlyPage.getTriggerName(), 
												 monthlyPage.getDayOfMonth(), 
												 monthlyPage.lastDayOperation(),
												 monthlyPage.getTime(),
												 config);
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_YEARLY:
			config.setStartDate(yearlyPage.getStartDate());
			config.setEndDate(yearlyPage.getEndDate());
			trigger = new YearlyScheduleTrigger(yearlyPage.getTriggerName(), 
												yearlyPage.getMonthDay(), 
												yearlyPage.getTime(), 
												config);
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_INTERVAL:
			config.setStartDate(intervalPage.getStartDate());
			config.setEndDate(intervalPage.getEndDate());
			trigger = new IntervalScheduleTrigger(intervalPage.getTriggerName(), 
												  intervalPage.getFromTime(),
												  intervalPage.getToTime(),
												  intervalPage.getIntervalTime(),
												  intervalPage.isWaitMode(),
												  config);  
			break;
		default:
			// An unknown type throws here. finish catches it and shows the setup error dialog, so
			// no task is added.
			throw new IllegalStateException("Unsupported schedule type.:  " + scheduleType);
		}
		
		return trigger;
	}
	
	/**
	 * Both holiday getters read the single shared holiday page, so every schedule type gets its
	 * holiday settings from the same place.
	 */
	private Holiday getHoliday() {
		return holidayPage.getHoliday();
	}
	
	private int getHolidayOperation() {
		return holidayPage.getHolidayOperation();
	}
	
	/**
	 * Package-private hook that switches the wizard to the page list for a schedule type. It also
	 * tells the holiday page which type is active so it can adjust its before/after-holiday
	 * setting. An unknown type throws IllegalArgumentException.
	 */
	void setSchedulePage(int scheduleType) {
		
		PageList pageList = null;
		
		switch (scheduleType) {
		case ScheduleTrigger.SCHEDULE_TYPE_DAILY:
			pageList = dailyPageList;
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_WEEKLY:
			pageList = weeklyPageList;
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_MONTHLY:
			pageList = monthlyPageList;
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_YEARLY:
			pageList = yearlyPageList;
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_INTERVAL:
			pageList = intervalPageList;
			break;
		default:
			throw new IllegalArgumentException("schedule type is " + scheduleType);
		}
		
		// The page list is swapped first and the holiday page updated after it. Both steps use the
		// same scheduleType value.
		setPageList(pageList);
		holidayPage.setEnabledBeforeAfterHolidaySetting(scheduleType);

	}

}
