/*
 * Works out the yearly run dates of a trigger that fires on a fixed month and day ("MMdd") at a
 * set time. The constructors check and store the settings. nextExecuteDate starts from the current
 * time on its first call and from the stored next date after that. Both paths go through
 * calculateNextExecuteDate, which steps year by year, skips years that lack the day, applies the
 * holiday operation and keeps the result inside the available period. Each result is stored back,
 * so repeated calls step forward one occurrence at a time.
 */
package com.zenlatix.ds.trigger.scheduler;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 毎年、指定した月日 ("MMdd") の指定時刻に起動するトリガです. 2月29日は閏年にだけ実行されます.
 */
public class YearlyScheduleTrigger extends ScheduleTrigger {

    private static final long serialVersionUID = 4730329447025918164L;

    /**
     * Parsed again by getMonth and getDay on every calculation; only the full constructor checks
     * it, so a value given through setExecutionDate is not checked.
     */
    private String executionDate;

    public YearlyScheduleTrigger(String triggerName, String executionDate, String executionTime, ScheduleConfiguration config) {
        // Delegates with a fresh id from GID.nextID(); the copies made by copyTrigger get their id
        // this way too.
        this(GID.nextID(), triggerName, executionDate, executionTime, config);
    }

    public YearlyScheduleTrigger(String triggerId, String triggerName, String executionDate, String executionTime,
            ScheduleConfiguration config) {
        // Unpacks every setting from the configuration, so config itself must not be null.
        this(triggerId, triggerName, config.getHoliday(), config.getStartDate(), config.getEndDate(), config.getHolidayOperation(),
                config.getArgs(), config.getOutput(), executionDate, executionTime, config.getUser(), config.getPassword());
    }

    public YearlyScheduleTrigger(String triggerName, Holiday holiday, Date startAvaiablePeriodDate, Date endAvaiablePeriodDate,
            int holidayOperation, Map args, Map output, String executionDate, String executionTime, String user, String password) {
        this(GID.nextID(), triggerName, holiday, startAvaiablePeriodDate, endAvaiablePeriodDate, holidayOperation, args, output,
                executionDate, executionTime, user, password);
    }

    public YearlyScheduleTrigger(String triggerId, String triggerName, Holiday holiday, Date startAvaiablePeriodDate,
            Date endAvaiablePeriodDate, int holidayOperation, Map args, Map output, String executionDate, String executionTime,
            String user, String password) {
        // The period start and end dates are not checked; either may be null, which leaves that
        // side of the period open.
        Assert.notNullNorBlank(triggerId, "triggerId");
        Assert.notNull(triggerName, "triggerName");
        Assert.notNull(holiday, "holiday");
        Assert.notNull(args, "args");
        Assert.notNull(output, "output");
        Assert.notNullNorBlank(executionDate, "executionDate");
        Assert.notNullNorBlank(executionTime, "executionTime");
        Assert.notNullNorBlank(user, "user");
        Assert.notNull(password, "password");

        // The month and day must exist in some year, e.g. "0229" is accepted and "0230" is not.
        if (executionDate.length() != 4 || !validate(2000, getMonth(executionDate), getDay(executionDate))) {
            // The check uses year 2000, a leap year, so any day that exists in some year passes;
            // text that is not numeric makes parseInt throw NumberFormatException instead.
            throw new IllegalArgumentException("invalid execution date:" + executionDate);
        }

        // Only the four known holiday operations are accepted, so a bad value fails here rather
        // than on the first schedule calculation.
        if ((holidayOperation != HOLIDAY_OPERATION_TYPE_PERFORM) && (holidayOperation != HOLIDAY_OPERATION_TYPE_NOT_PERFORM)
                && (holidayOperation != HOLIDAY_OPERATION_TYPE_BEFORE) && (holidayOperation != HOLIDAY_OPERATION_TYPE_AFTER)) {
            throw new IllegalArgumentException("Unknown holiday type:" + holidayOperation);
        }

        setTriggerId(triggerId);
        setTriggerName(triggerName);
        setHoliday(holiday);
        setStartAvaiablePeriodDate(startAvaiablePeriodDate);
        setEndAvaiablePeriodDate(endAvaiablePeriodDate);
        setHolidayOperation(holidayOperation);
        setArgs(args);
        setOutput(output);
        setExecutionTime(executionTime);
        setUser(user);
        setPassword(password);
        // Stored last, after the length and calendar checks above have passed.
        setExecutionDate(executionDate);
    }

    /**
     * A stored null means no date has been worked out yet. A null result, which means past the
     * period end, is stored as well, so the next call starts again from the current time.
     */
    public Date nextExecuteDate() throws Exception {
        Date oldNextExecuteDate = getNextExecuteDate();
        Date newNextExecuteDate = null;
        if (oldNextExecuteDate == null) {
            newNextExecuteDate = getFirstDate();
        } else {
            newNextExecuteDate = calculateNextExecuteDate(oldNextExecuteDate);
        }
        setNextExecuteDate(newNextExecuteDate);
        return newNextExecuteDate;
    }

    public Date getFirstDate() throws Exception {
        // The candidate must be strictly after this base, so a run due at this exact moment is not
        // chosen.
        return calculateNextExecuteDate(new Date());
    }

    /**
     * Tries the execution day in the year of baseDate (or of the period start) and in each
     * following year; a year without that day (Feb 29) is skipped.
     */
    private Date calculateNextExecuteDate(Date baseDate) throws Exception {
        Assert.notNull(baseDate, "BaseDate");

        Date availablePeriodStart = getStartAvaiablePeriodDate();
        Date availablePeriodEnd = getEndAvaiablePeriodDate();

        // The anchor only picks the year to start from; the test that accepts a candidate still
        // compares against baseDate.
        Date anchor = baseDate;
        if (availablePeriodStart != null && anchor.before(availablePeriodStart)) {
            anchor = availablePeriodStart;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(anchor);
        // For example, with base 2023-06-01 and "0301", the date 2023-03-01 is not after the base,
        // so the loop moves on to 2024-03-01.
        int year = c.get(Calendar.YEAR);
        int month = getMonth(executionDate);
        int day = getDay(executionDate);

        Date candidateDate = null;
        // Ends only by the break once a candidate qualifies, or by returning null once the raw
        // date passes the period end.
        for (;; year++) {
            // For example, "0229" fails for 2023, so the loop tries 2024.
            if (!validate(year, month, day)) {
                continue;
            }
            // clear drops the time and other fields left from the anchor, so only the year, month
            // and day set next count.
            c.clear();
            c.set(year, month, day);
            candidateDate = ScheduleTriggerUtil.setTime(c.getTime(), getExecutionTime());
            // Later years only move further out, so once the raw date passes the period end no
            // year can qualify and null is returned.
            if (availablePeriodEnd != null && ScheduleTriggerUtil.startDateTrim(candidateDate).after(availablePeriodEnd)) {
                return null;
            }

            // A null result means that year's run is skipped on a holiday, and the next year is
            // tried.
            Date holidayAppliedDate = applyHolidayExecutionSetting(candidateDate);
            if (holidayAppliedDate == null) {
                continue;
            }
            candidateDate = holidayAppliedDate;
            // A date moved earlier for a holiday may fall on or before the base or before the
            // period start; the loop then tries the next year.
            if (candidateDate.after(baseDate) && ((availablePeriodStart == null) || !candidateDate.before(availablePeriodStart))) {
                break;
            }
        }

        // A date moved later for a holiday can pass the period end even when the raw date did not,
        // so the end is checked again.
        if (availablePeriodEnd != null && candidateDate.after(availablePeriodEnd)) {
            candidateDate = null;
        }
        return candidateDate;
    }

    /**
     * Zero-based Calendar month of "MMdd".
     */
    private static int getMonth(String monthDay) {
        return Integer.parseInt(monthDay.substring(0, 2)) - 1;
    }

    /**
     * For "0229" this gives 29; getMonth gives 1.
     */
    private static int getDay(String monthDay) {
        return Integer.parseInt(monthDay.substring(2, 4));
    }

    /**
     * A non-lenient calendar throws from getTime when a field is out of range. For example, (2023,
     * 1, 29) returns false and (2024, 1, 29) returns true.
     */
    private static boolean validate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(year, month, day);
        try {
            calendar.getTime();
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the date unchanged, null (skip this year), or a date moved before or after a
     * holiday, as the holiday operation says.
     */
    private Date applyHolidayExecutionSetting(Date nextDate) throws Exception {
        switch (getHolidayOperation()) {
        case HOLIDAY_OPERATION_TYPE_PERFORM:
            break;
        case HOLIDAY_OPERATION_TYPE_NOT_PERFORM:
            if (isHoliday(getCalendarManager(), nextDate)) {
                return null;
            }
            break;
        case HOLIDAY_OPERATION_TYPE_BEFORE:
            if (isHoliday(getCalendarManager(), nextDate)) {
                nextDate = getBeforeHoliday(getCalendarManager(), nextDate);
            }
            break;
        case HOLIDAY_OPERATION_TYPE_AFTER:
            if (isHoliday(getCalendarManager(), nextDate)) {
                nextDate = getAfterHoliday(getCalendarManager(), nextDate);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown holiday type:" + getHolidayOperation());
        }
        return nextDate;
    }

    /**
     * Splits "MMdd" and the execution time at two characters. For example, "0315" and "0930" fill
     * the message with "03", "15", "09", "30".
     */
    public String getDescription() {
        String month = executionDate.substring(0, 2);
        String day = executionDate.substring(2);
        String hour = getExecutionTime().substring(0, 2);
        String minite = getExecutionTime().substring(2);
        return MessageFormat.format(Res.getString(LocalKeys.YEARLY_DESC_MESSAGE), new String[] { month, day, hour, minite });
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public int getScheduleType() {
        return SCHEDULE_TYPE_YEARLY;
    }

    /**
     * @return month and day as "MMdd"
     */
    public String getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(String executionDate) {
        this.executionDate = executionDate;
    }

    /**
     * The copy gets a name not used by any existing task and a new id. Its args and output are new
     * HashMaps with the same entries, so adding or removing entries does not touch this trigger.
     */
    public Trigger copyTrigger(ITriggerManager triggerManager) throws Exception {
        Task[] allTasks = triggerManager.getAllTasks();
        String triggerName = TriggerUtil.newName(allTasks, getTriggerName());
        Date startDate = ScheduleTriggerUtil.newDateInstance(getStartAvaiablePeriodDate());
        Date endDate = ScheduleTriggerUtil.newDateInstance(getEndAvaiablePeriodDate());
        Map args = new HashMap(getArgs());
        Map output = new HashMap(getOutput());
        return new YearlyScheduleTrigger(triggerName, getHoliday(), startDate, endDate, getHolidayOperation(), args, output,
                getExecutionDate(), getExecutionTime(), getUser(), getPassword());
    }
}
