/*
 * Schedules a task once a day at a fixed execution time, within an optional start and end period
 * and under a holiday rule. The constructors check every required field before storing them
 * through the ScheduleTrigger setters. nextExecuteDate keeps the last computed date as shared
 * state: the first call derives it from the current time through getFirstDate, and later calls
 * step on from the stored date, writing each result back. calculateNextExecuteDate walks day by
 * day from a base date, applies the holiday rule, and stops at the first time after the base that
 * is not before the period start.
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

public class DailyScheduleTrigger extends ScheduleTrigger {

    /**
     * serialVersion UID
     */
    private static final long serialVersionUID = 909259200860363083L;

    /**
     * will generate ID
     *
     * @param eventName String
     * @param time      String
     * @param config    ScheduleConfiguration
     */
    public DailyScheduleTrigger(String eventName, String time, ScheduleConfiguration config) {
        // Takes a new trigger id from GID.nextID() and passes the rest on to the constructor that
        // reads the settings from config.
        this(GID.nextID(), eventName, time, config);
    }

    /**
     * Constructor of DailyScheduleTrigger.
     *
     * @param triggerId   String
     * @param eventName   String
     * @param time        String
     * @param config      ScheduleConfiguration
     */
    public DailyScheduleTrigger(String triggerId, String eventName, String time, ScheduleConfiguration config) {
        // Every setting except the id, name and time comes from config, so config must be
        // non-null.
        this(triggerId,
                eventName,
                config.getHoliday(),
                config.getStartDate(),
                config.getEndDate(),
                config.getHolidayOperation(),
                config.getArgs(),
                config.getOutput(),
                time,
                config.getUser(),
                config.getPassword());
    }

    public DailyScheduleTrigger(
            String eventName,
            Holiday holiday,
            Date startAvaiablePeriodDate,
            Date endAvaiablePeriodDate,
            int holidayFlag,
            Map args,
            Map output,
            String time,
            String user,
            String pass) {
        this(GID.nextID(),
                eventName,
                holiday,
                startAvaiablePeriodDate,
                endAvaiablePeriodDate,
                holidayFlag,
                args,
                output,
                time,
                user,
                pass);
    }

    /**
     * @param triggerId             String not null
     * @param triggerName           String not null
     * @param holiday               Holiday not null
     * @param startAvaiablePeriodDate Date
     * @param endAvaiablePeriodDate   Date
     * @param holiday_flag          int not null
     * @param args                  Map not null
     * @param output                Map not null
     * @param time                  String not null
     * @param user                  String not null
     * @param pass                  String
     */
    public DailyScheduleTrigger(
            String triggerId,
            String triggerName,
            Holiday holiday,
            Date startAvaiablePeriodDate,
            Date endAvaiablePeriodDate,
            int holiday_flag,
            Map args,
            Map output,
            String time,
            String user,
            String pass) {
        // The required values are checked before any setter runs. The password may be blank but
        // not null, and the start and end dates are not checked here.
        Assert.notNullNorBlank(triggerId, "triggerId");
        Assert.notNull(triggerName, "TriggerName");
        Assert.notNull(holiday, "Holiday");
        Assert.notNull(args, "args");
        Assert.notNull(output, "output");
        Assert.notNullNorBlank(time, "executionTime");
        Assert.notNullNorBlank(user, "user");
        Assert.notNull(pass, "password");
        // Only the perform and not-perform holiday rules are accepted; any other value, including
        // the before and after types, throws IllegalArgumentException.
        if (holiday_flag != HOLIDAY_OPERATION_TYPE_PERFORM
                && holiday_flag != HOLIDAY_OPERATION_TYPE_NOT_PERFORM) {
            throw new IllegalArgumentException("Unknown holiday type:" + holiday_flag);
        }

        setTriggerId(triggerId);
        setTriggerName(triggerName);
        setHoliday(holiday);
        setStartAvaiablePeriodDate(startAvaiablePeriodDate);
        setEndAvaiablePeriodDate(endAvaiablePeriodDate);
        setHolidayOperation(holiday_flag);
        setArgs(args);
        setOutput(output);
        setExecutionTime(time);
        setUser(user);
        setPassword(pass);
    }

    @Override
    public Date nextExecuteDate() throws Exception {
        // A null stored date means nothing has been computed yet, so the search starts from now;
        // otherwise it finds the next daily time after the last run. A null result, meaning past
        // the end date, is stored too.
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

    /**
     * Returns the date unchanged for perform. Under not-perform it returns null on a holiday so
     * the caller skips that day. Under before or after it returns the date moved by
     * getBeforeHoliday or getAfterHoliday.
     */
    private Date applyHolidayExecutionSetting(Date nextDate) throws Exception {
        switch (getHolidayOperation()) {
            // pass through
            case HOLIDAY_OPERATION_TYPE_PERFORM:
                break;
            case HOLIDAY_OPERATION_TYPE_NOT_PERFORM:
                if (isHoliday(getCalendarManager(), nextDate))
                    return null;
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

    public String getDescription() {
        // executionTime is read as hours then minutes; for example 0930 gives 09 and 30, which
        // fill the {0}:{1} slots of the daily message.
        String hour = getExecutionTime().substring(0, 2);
        String minite = getExecutionTime().substring(2);
        return MessageFormat.format(Res.getString(
                LocalKeys.DAILY_DESC_MESSAGE), new String[]{hour, minite}
        );
    }

    @Override
    public String toString() {
        return getDescription();
    }

    @Override
    public Date getFirstDate() throws Exception {
        // The first run is the execution time strictly after the current moment, so a time already
        // past today moves to tomorrow.
        return calculateNextExecuteDate(new Date());
    }

    private Date calculateNextExecuteDate(Date baseDate) throws Exception {
        Assert.notNull(baseDate, "BaseDate");

        Date startAvaiablePeriodDate = getStartAvaiablePeriodDate();
        Date endAvaiablePeriodDate = getEndAvaiablePeriodDate();

        // currentDate is true only on the first pass, so the base day itself is tried before any
        // day is added.
        boolean currentDate = true;
        Date executionDate = baseDate;
        Date tmp = baseDate;
        // each pass continues from the previous candidate before the holiday adjustment
        while (true) {
            executionDate = tmp;
            if (!currentDate) {
                executionDate = ScheduleTriggerUtil.addDate(
                        Calendar.DATE,
                        1,
                        executionDate);
            }

            currentDate = false;
            executionDate = ScheduleTriggerUtil.setTime(executionDate, getExecutionTime());
            tmp = executionDate;
            Date result = applyHolidayExecutionSetting(executionDate);
            // A holiday skipped under not-perform moves on to the following day.
            if (result == null) continue;

            executionDate = result;

            // Trace with a base of 10:00 and an execution time of 09:00: the first pass gives
            // 09:00 today, which is not after the base, so the next pass gives 09:00 tomorrow.
            // That time is kept if no start date is set or it is not before the start date. The
            // loop ends only on such a candidate.
            if (!executionDate.after(baseDate))
                continue;
            if (startAvaiablePeriodDate == null
                    || !executionDate.before(startAvaiablePeriodDate)) {
                break;
            }
        }
        // past the end of the available period
        if (endAvaiablePeriodDate != null
                && executionDate.after(endAvaiablePeriodDate)) {
            // Null tells the caller there is no further run.
            executionDate = null;
        }
        return executionDate;
    }

    @Override
    public int getScheduleType() {
        return SCHEDULE_TYPE_DAILY;
    }

    public Trigger copyTrigger(ITriggerManager triggerManager) throws Exception {
        Task[] taskArray = triggerManager.getAllTasks();
        String eventName = TriggerUtil.newName(taskArray, getTriggerName());
        Holiday holiday = getHoliday();
        Date startDate = ScheduleTriggerUtil.newDateInstance(getStartAvaiablePeriodDate());
        Date endDate = ScheduleTriggerUtil.newDateInstance(getEndAvaiablePeriodDate());
        int holidayManage = getHolidayOperation();
        // New HashMaps hold the same entries, so adding or removing entries on the copy leaves
        // this trigger's maps alone. The map values and the Holiday reference are passed on as
        // they are, and the copy gets a name from TriggerUtil.newName over all of the manager's
        // tasks.
        Map args = new HashMap(getArgs());
        Map output = new HashMap(getOutput());
        String execTime = getExecutionTime();
        String user = getUser();
        String pass = getPassword();
        return new DailyScheduleTrigger(eventName, holiday, startDate, endDate, holidayManage, args, output, execTime, user, pass);

    }
}
