/*
 * Schedules a task repeatedly at a fixed interval inside a daily window from fromTime to toTime,
 * within an optional validity period and under a holiday rule. nextExecuteDate keeps the last run
 * in the shared next-execute date. The first call asks getFirstDate for a start relative to the
 * current time, and later calls step from the stored date through nextExecuteDateInterval. Each
 * step adds the interval with addTime, pulls the result into the window or rolls it to the next
 * day's fromTime, and then lets checkHolidayOperation skip holidays. A date outside the validity
 * period becomes null and ends the schedule.
 */
package com.zenlatix.ds.trigger.scheduler;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IntervalScheduleTrigger extends ScheduleTrigger {

	/**
	 * serialVersion UID
	 */
	private static final long serialVersionUID = 4057144227707281433L;

	private String fromTime;
	private String toTime;
	private String intervalTime;
	private boolean waitMode;

	public IntervalScheduleTrigger(String eventName, String fromTime, String toTime, String intervalTime,
								   boolean waitMode, ScheduleConfiguration config) {
		// Takes a new id from GID.nextID(); the other settings come from config, which must be
		// non-null.
		this(GID.nextID(), eventName, fromTime, toTime, intervalTime, waitMode, config);
	}

	/**
	 * Constructor of IntervalScheduleTrigger.
	 *
	 * @param triggerId    String
	 * @param eventName    String
	 * @param fromTime     String
	 * @param toTime       String
	 * @param intervalTime String
	 * @param waitMode     boolean
	 * @param config       ScheduleConfiguration
	 */
	public IntervalScheduleTrigger(String triggerId, String eventName,
								   String fromTime, String toTime,
								   String intervalTime, boolean waitMode,
								   ScheduleConfiguration config) {
		this(triggerId, eventName,
				config.getHoliday(),
				config.getStartDate(),
				config.getEndDate(),
				config.getHolidayOperation(),
				config.getArgs(),
				config.getOutput(),
				fromTime,
				toTime,
				intervalTime,
				waitMode,
				config.getUser(),
				config.getPassword());
	}

	public IntervalScheduleTrigger(String eventName, Holiday holiday,
								   Date startAvaiablePeriodDate, Date endAvaiablePeriodDate, int holidayFlag,
								   Map args, Map output, String fromTime,
								   String toTime, String intervalTime, boolean waitMode, String user,
								   String pass) {
		this(GID.nextID(), eventName, holiday, startAvaiablePeriodDate, endAvaiablePeriodDate,
				holidayFlag, args, output, fromTime, toTime, intervalTime, waitMode,
				user, pass);
	}

	/**
	 * @param triggerId             String not null
	 * @param triggerName           String not null
	 * @param holiday               Holiday not null
	 * @param startAvaiablePeriodDate Date
	 * @param endAvaiablePeriodDate   Date
	 * @param holidayFlag           int not null
	 * @param args                  Map not null
	 * @param output                Map not null
	 * @param fromTime              String not null
	 * @param toTime                String not null
	 * @param intervalTime          String not null
	 * @param waitMode              boolean
	 * @param user                  String not null
	 * @param pass                  String
	 */
	public IntervalScheduleTrigger(
			String triggerId,
			String triggerName,
			Holiday holiday,
			Date startAvaiablePeriodDate,
			Date endAvaiablePeriodDate,
			int holidayFlag,
			Map args,
			Map output,
			String fromTime,
			String toTime,
			String intervalTime,
			boolean waitMode,
			String user,
			String pass) {
		// The window bounds and the interval must be non-blank, the password only non-null, and
		// the validity dates are not checked here.
		Assert.notNullNorBlank(triggerId, "triggerId");
		Assert.notNull(triggerName, "triggerName");
		Assert.notNull(holiday, "holiday");
		Assert.notNull(args, "args");
		Assert.notNull(output, "output");
		Assert.notNullNorBlank(fromTime, "from time");
		Assert.notNullNorBlank(toTime, "to time");
		Assert.notNullNorBlank(intervalTime, "interval time");
		Assert.notNullNorBlank(user, "user");
		Assert.notNull(pass, "password");
		// Only the perform and not-perform holiday rules pass; any other value throws
		// IllegalArgumentException.
		if(holidayFlag != HOLIDAY_OPERATION_TYPE_PERFORM
				&& holidayFlag != HOLIDAY_OPERATION_TYPE_NOT_PERFORM) {
			throw new IllegalArgumentException("invalid holiday type:" + holidayFlag);
		}
		setTriggerId(triggerId);
		setTriggerName(triggerName);
		setHoliday(holiday);
		setStartAvaiablePeriodDate(startAvaiablePeriodDate);
		setEndAvaiablePeriodDate(endAvaiablePeriodDate);
		setHolidayOperation(holidayFlag);
		setArgs(args);
		setOutput(output);
		setUser(user);
		setPassword(pass);
		setFromTime(fromTime);
		setToTime(toTime);
		setIntervalTime(intervalTime);
		setWaitMode(waitMode);
	}

	@Override
	public Date nextExecuteDate() throws Exception {
		// With no stored date the schedule has not started yet, so getFirstDate, which applies its
		// own validity check, supplies the first run.
		if(getNextExecuteDate() == null) {
			setNextExecuteDate(getFirstDate());
			return getNextExecuteDate();
		}
		Date nextDay = nextExecuteDateInterval(getNextExecuteDate());
		// A step that lands outside the validity period stores null, which ends the run sequence.
		if (!ScheduleTriggerUtil.isTermOfValidity(getStartAvaiablePeriodDate(), getEndAvaiablePeriodDate(), nextDay)) {
			nextDay = null;
		}

		setNextExecuteDate(nextDay);
		return nextDay;
	}

	private Date nextExecuteDateInterval(Date lastDate) throws Exception {
		Date nextDate = lastDate;

		// A window of 00:00 to 23:59 counts as all day, so the interval is added without window
		// checks and runs cross midnight freely.
		if (isAlways()) {
			nextDate = addTime(nextDate);
		} else {
			// Moves forward one interval; a date before fromTime is brought into the window at its
			// start.
			nextDate = addTime(nextDate);
			if (this.isBeforeExecTime(nextDate)) {
				nextDate = ScheduleTriggerUtil.setTime(nextDate, fromTime);
			}
			// For example, with a window of 09:00 to 17:00 and an interval of 003000, a last run
			// at 16:45 steps to 17:15. That is past toTime, so it becomes 09:00 the next day.
			if (this.isAfterExecTime(nextDate)) {
				nextDate = ScheduleTriggerUtil.addDate(Calendar.DATE, 1, nextDate);
				nextDate = ScheduleTriggerUtil.setTime(nextDate , fromTime);
			}
		}

		//workday, holiday
		nextDate = checkHolidayOperation(nextDate);

		return nextDate;
	}

	/**
	 * Only not-perform changes the date. A holiday moves it to fromTime on the next day, and the
	 * check recurses until it finds a non-holiday, one call per consecutive holiday. Perform,
	 * before and after leave the date unchanged.
	 */
	private Date checkHolidayOperation(Date nextDate) throws Exception{
		switch (getHolidayOperation()) {
			// pass through
			case HOLIDAY_OPERATION_TYPE_PERFORM:
			case HOLIDAY_OPERATION_TYPE_BEFORE:
			case HOLIDAY_OPERATION_TYPE_AFTER:
				break;
			case HOLIDAY_OPERATION_TYPE_NOT_PERFORM:
				if (isHoliday(getCalendarManager(), nextDate)) {
					nextDate = ScheduleTriggerUtil.addDate(Calendar.DATE, 1, nextDate);
					nextDate = ScheduleTriggerUtil.setTime(nextDate, fromTime);
					nextDate = checkHolidayOperation(nextDate);
				}

				break;
			default:
				throw new IllegalArgumentException("Unknown holiday type:" + this.getHolidayOperation());
		}
		return nextDate;
	}

	/**
	 * Parses intervalTime as HHmmss and adds those fields to targetDate; for example, 013000 adds
	 * 1 hour 30 minutes. On a parse failure it prints the stack trace and returns null.
	 */
	private Date addTime(Date targetDate) {
		Calendar calendar = Calendar.getInstance();
		Date tmpDate = null;
		try {
			tmpDate = new SimpleDateFormat("HHmmss").parse(intervalTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null ;
		}
		calendar.setTime(tmpDate);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minit = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// A zero interval is raised to one second so each step moves forward. Without this, the
		// stepping loop in getFirstDate could never get past the current time.
		if (hour == 0 && minit == 0 && second == 0) {
			second = 1;
		}

		calendar.setTime(targetDate);
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		calendar.add(Calendar.MINUTE, minit);
		calendar.add(Calendar.SECOND, second);
		return calendar.getTime();
	}

	private boolean isBeforeExecTime(Date targetDate) {
		// True only when targetDate is strictly earlier than fromTime on its own day; exactly
		// fromTime counts as inside the window.
		Date from = ScheduleTriggerUtil.setTime(targetDate, fromTime);
		if(targetDate.compareTo(from) >= 0) {
			return false;
		}
		return true;
	}

	private boolean isAfterExecTime(Date targetDate) {
		// True only when targetDate is strictly later than the bound that setTimeForMax builds
		// from toTime on the same day.
		Date to = ScheduleTriggerUtil.setTimeForMax(targetDate, toTime);
		if (targetDate.compareTo(to) <= 0) {
			return false;
		}
		return true;
	}

	private boolean isExecTime(Date targetDate) {
		if(isBeforeExecTime(targetDate) || isAfterExecTime(targetDate)) {
			return false;
		}
		return true;
	}

	private boolean isAlways() {
		// Today's date serves only to read back the hour and minute of each bound; the day plays
		// no part.
		Date from = ScheduleTriggerUtil.setTime(new Date(), fromTime);
		Date to = ScheduleTriggerUtil.setTime(new Date(), toTime);

		Calendar fromCal = Calendar.getInstance();
		fromCal.setTime(from);
		int fromHour = fromCal.get(Calendar.HOUR_OF_DAY);
		int fromMin = fromCal.get(Calendar.MINUTE);

		Calendar toCal = Calendar.getInstance();
		toCal.setTime(to);
		int toHour = toCal.get(Calendar.HOUR_OF_DAY);
		int toMin = toCal.get(Calendar.MINUTE);

		if (fromHour == 0 && fromMin == 0
				&& toHour == 23
				&& toMin == 59) {
			return true;
		}
		return false;
	}

	public String getDescription() {
		// intervalTime is split as HHmmss, so 013000 gives 01, 30 and 00.
		String hour = intervalTime.substring(0, 2);
		String minite = intervalTime.substring(2, 4);
		String second = intervalTime.substring(4);
		return MessageFormat.format(Res.getString(
				LocalKeys.INTERVAL_DESC_MESSAGE), new String[]{hour, minite, second}
		);
	}

	@Override
	public String toString() {
		return getDescription();
	}

	@Override
	public Date getFirstDate() throws Exception {
		Date now = new Date();

		//today at the start time
		Date firstDate = ScheduleTriggerUtil.setTime(now , fromTime);

		// Before the validity period starts, the first run is fromTime on the start date.
		if (ScheduleTriggerUtil.isBefore(firstDate, getStartAvaiablePeriodDate())) {
			//when it is before the term execution
			Date startDate = getStartAvaiablePeriodDate();
			firstDate = ScheduleTriggerUtil.setTime(startDate, fromTime);
		} else {
			// When now is past toTime, one interval step from now normally rolls over to fromTime
			// on the next day, with the holiday rule applied.
			if(isAfterExecTime(now)) {
				//when the current time is over final execution time
				firstDate = nextExecuteDateInterval(now);
			} else {
				// Inside the window, runs are laid out from fromTime in interval steps and the
				// first one not before now is taken. For example, from 09:00 with interval 003000
				// and now 10:10, the steps give 09:30, 10:00 and then 10:30.
				if (now.after(firstDate)) {
					do {
						//advance by the interval until past the current time
						firstDate = nextExecuteDateInterval(firstDate);
					} while (now.after(firstDate));
				} else {
					// Now is at or before today's fromTime, so that time is used unless the
					// holiday rule moves it.
					firstDate = checkHolidayOperation(firstDate);
				}
			}
		}

		// Every branch ends here, so a first date outside the validity period yields null.
		if (!ScheduleTriggerUtil.isTermOfValidity(getStartAvaiablePeriodDate(), getEndAvaiablePeriodDate(), firstDate)) {
			firstDate = null;
		}
		return firstDate;
	}

	public boolean isWaitMode() {
		return waitMode;
	}

	public void setWaitMode(boolean waitMode) {
		this.waitMode = waitMode;
	}

	@Override
	public int getScheduleType() {
		return SCHEDULE_TYPE_INTERVAL;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(String intervalTime) {
		this.intervalTime = intervalTime;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public Trigger copyTrigger(ITriggerManager triggerManager)
			throws Exception {
		// The copy gets a new name derived from all of the manager's tasks and a new id through
		// the GID-based constructor. The maps go into new HashMaps, while the Holiday reference
		// and the strings are passed as they are.
		Task[] taskArray = triggerManager.getAllTasks();
		String eventName = TriggerUtil.newName(taskArray, getTriggerName());
		Holiday holiday = getHoliday();
		Date startDate = ScheduleTriggerUtil.newDateInstance(getStartAvaiablePeriodDate());
		Date endDate = ScheduleTriggerUtil.newDateInstance(getEndAvaiablePeriodDate());
		int holidayManage = getHolidayOperation();
		Map args = new HashMap(getArgs());
		Map output = new HashMap(getOutput());
		String fromTime = getFromTime();
		String toTime = getToTime();
		String intervalTime = getIntervalTime();
		boolean waitMode = isWaitMode();

		String user = getUser();
		String pass = getPassword();
		return new IntervalScheduleTrigger(eventName, holiday, startDate, endDate, holidayManage, args, output, fromTime, toTime, intervalTime, waitMode, user, pass);
	}
}
