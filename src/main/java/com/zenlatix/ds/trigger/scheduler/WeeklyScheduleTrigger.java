/*
 * Schedule trigger that runs on chosen days of the week at one HHmm time, inside an optional
 * available period. Holidays are handled by one of four operations. Every constructor reaches the
 * full one, which validates before storing anything. nextExecuteDate searches day by day from the
 * stored next date, or from now on first use. It applies the holiday rule and stores the result,
 * with null meaning no run is left.
 */
package com.zenlatix.ds.trigger.scheduler;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 毎週、指定した曜日の指定時刻に起動するトリガです. 曜日は Calendar.DAY_OF_WEEK の値
 * (日曜=1 ～ 土曜=7) で持ちます.
 */
public class WeeklyScheduleTrigger extends ScheduleTrigger {

    private static final long serialVersionUID = -3917436452402542786L;

    private int[] executionWeeks;

    public WeeklyScheduleTrigger(String triggerName, int[] executionWeeks, String executionTime, ScheduleConfiguration config) {
        this(GID.nextID(), triggerName, executionWeeks, executionTime, config);
    }

    public WeeklyScheduleTrigger(String triggerId, String triggerName, int[] executionWeeks, String executionTime,
            ScheduleConfiguration config) {
        // Unpacks the configuration into the full constructor, so the same checks apply.
        this(triggerId, triggerName, config.getHoliday(), config.getStartDate(), config.getEndDate(), config.getHolidayOperation(),
                config.getArgs(), config.getOutput(), executionWeeks, executionTime, config.getUser(), config.getPassword());
    }

    public WeeklyScheduleTrigger(String triggerName, Holiday holiday, Date startAvaiablePeriodDate, Date endAvaiablePeriodDate,
            int holidayOperation, Map args, Map output, int[] executionWeeks, String executionTime, String user, String password) {
        this(GID.nextID(), triggerName, holiday, startAvaiablePeriodDate, endAvaiablePeriodDate, holidayOperation, args, output,
                executionWeeks, executionTime, user, password);
    }

    public WeeklyScheduleTrigger(String triggerId, String triggerName, Holiday holiday, Date startAvaiablePeriodDate,
            Date endAvaiablePeriodDate, int holidayOperation, Map args, Map output, int[] executionWeeks, String executionTime,
            String user, String password) {
        Assert.notNullNorBlank(triggerId, "triggerId");
        Assert.notNull(triggerName, "triggerName");
        Assert.notNull(holiday, "holiday");
        Assert.notNull(args, "args");
        Assert.notNull(output, "output");
        Assert.notNull(executionWeeks, "executionWeeks");
        Assert.notNullNorBlank(executionTime, "executionTime");
        Assert.notNullNorBlank(user, "user");
        Assert.notNull(password, "password");

        // Values outside 1 to 7 are rejected. An empty array passes, and such a trigger gets no
        // run, because the search returns null at once.
        for (int week : executionWeeks) {
            if (week < Calendar.SUNDAY || week > Calendar.SATURDAY) {
                throw new IllegalArgumentException("invalid day of week:" + week);
            }
        }

        // Only the four known operations are accepted here, so applyHolidayExecutionSetting's
        // default branch is not reached for a value set by this constructor.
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
        setExecutionWeeks(executionWeeks);
    }

    public Date nextExecuteDate() throws Exception {
        Date oldNextExecuteDate = getNextExecuteDate();
        Date newNextExecuteDate = null;
        // With no stored date, the search starts from the current time. Once a null result has
        // been stored, the next call starts from now again.
        if (oldNextExecuteDate == null) {
            newNextExecuteDate = getFirstDate();
        } else {
            // Searching from the previous run and requiring a strictly later result keeps the same
            // run from being returned twice.
            newNextExecuteDate = calculateNextExecuteDate(oldNextExecuteDate);
        }
        setNextExecuteDate(newNextExecuteDate);
        return newNextExecuteDate;
    }

    public Date getFirstDate() throws Exception {
        return calculateNextExecuteDate(new Date());
    }

    /**
     * Returns the first run strictly after baseDate on one of the week days, within the available
     * period, or null when none is left. Without any week day there is no run.
     */
    private Date calculateNextExecuteDate(Date baseDate) throws Exception {
        Assert.notNull(baseDate, "BaseDate");
        if (executionWeeks.length == 0) {
            return null;
        }

        Date availablePeriodStart = getStartAvaiablePeriodDate();
        Date availablePeriodEnd = getEndAvaiablePeriodDate();

        Date candidateDay = baseDate;
        // A base date before the available period is lifted to the period start, so the search
        // begins on that day.
        if (availablePeriodStart != null && candidateDay.before(availablePeriodStart)) {
            candidateDay = availablePeriodStart;
        }

        // The first pass tests the starting day itself, so a run later the same day can be found.
        // Every later pass moves one day ahead.
        boolean currentDay = true;
        Date candidateDate = null;
        while (true) {
            if (!currentDay) {
                candidateDay = ScheduleTriggerUtil.addDate(Calendar.DATE, 1, candidateDay);
            }
            currentDay = false;

            // 曜日を判定する前の、休日補正なしの日付で終了判定を行う.
            candidateDate = ScheduleTriggerUtil.setTime(candidateDay, getExecutionTime());
            // The test uses the start of the candidate day, so the last day in the period is still
            // tried even if its run time is later than the end. The check after the loop drops
            // such a run.
            if (availablePeriodEnd != null && ScheduleTriggerUtil.startDateTrim(candidateDate).after(availablePeriodEnd)) {
                return null;
            }
            if (!isExecutionWeek(candidateDate)) {
                continue;
            }

            Date holidayAppliedDate = applyHolidayExecutionSetting(candidateDate);
            // NOT_PERFORM gives null for a holiday, so that day is skipped and the search moves
            // on.
            if (holidayAppliedDate == null) {
                continue;
            }
            candidateDate = holidayAppliedDate;
            // A result at or before the base date, or before the period start, is skipped.
            // Example: base Wednesday 10:00, weeks {Wednesday}, time 0930: Wednesday 09:30 is not
            // after the base, so the loop goes on to the next Wednesday 09:30. If getBeforeHoliday
            // moves a Monday run to an earlier day, the next call starts from that day and meets
            // the same Monday again. That Monday gives the same shifted result, and this test
            // rejects it.
            if (candidateDate.after(baseDate) && ((availablePeriodStart == null) || !candidateDate.before(availablePeriodStart))) {
                break;
            }
        }

        // A shift from getAfterHoliday, or a run time later on the last day, can pass the period
        // end; such a result becomes null.
        if (availablePeriodEnd != null && candidateDate.after(availablePeriodEnd)) {
            candidateDate = null;
        }
        return candidateDate;
    }

    private boolean isExecutionWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Uses the default time zone, giving 1 for Sunday through 7 for Saturday, as stored in
        // executionWeeks.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        for (int week : executionWeeks) {
            if (week == dayOfWeek) {
                return true;
            }
        }
        return false;
    }

    private Date applyHolidayExecutionSetting(Date nextDate) throws Exception {
        // PERFORM keeps the date, and NOT_PERFORM returns null on a holiday. BEFORE and AFTER
        // replace a holiday with the date from getBeforeHoliday or getAfterHoliday. Non-holidays
        // pass through unchanged.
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

    public String getDescription() {
        // Day names follow the default locale, e.g. {2, 6} gives "Mon,Fri" in English.
        StringBuilder weeks = new StringBuilder();
        // Setting DAY_OF_WEEK on the current date stays within the current week. Only the day name
        // is printed, so which week it is does not matter.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("E");
        for (int i = 0; i < executionWeeks.length; i++) {
            if (i != 0) {
                weeks.append(",");
            }
            c.set(Calendar.DAY_OF_WEEK, executionWeeks[i]);
            weeks.append(sdf.format(c.getTime()));
        }
        // Example: 0930 splits into 09 and 30, which become the second and third message arguments
        // after the day list.
        String hour = getExecutionTime().substring(0, 2);
        String minite = getExecutionTime().substring(2);
        return MessageFormat.format(Res.getString(LocalKeys.WEEKLY_DESC_MESSAGE), new String[] { weeks.toString(), hour, minite });
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public int getScheduleType() {
        return SCHEDULE_TYPE_WEEKLY;
    }

    public int[] getExecutionWeeks() {
        return executionWeeks;
    }

    public void setExecutionWeeks(int[] executionWeeks) {
        this.executionWeeks = executionWeeks;
    }

    public Trigger copyTrigger(ITriggerManager triggerManager) throws Exception {
        // The existing tasks are passed so TriggerUtil.newName can derive the copy's name from
        // them.
        Task[] allTasks = triggerManager.getAllTasks();
        String triggerName = TriggerUtil.newName(allTasks, getTriggerName());
        // Dates, maps and the weeks array are copied, so edits to the copy do not reach this
        // trigger. The holiday object and the map values stay shared.
        Date startDate = ScheduleTriggerUtil.newDateInstance(getStartAvaiablePeriodDate());
        Date endDate = ScheduleTriggerUtil.newDateInstance(getEndAvaiablePeriodDate());
        Map args = new HashMap(getArgs());
        Map output = new HashMap(getOutput());
        int[] weeks = getExecutionWeeks().clone();
        // The short constructor gives the copy a new id from GID and repeats every validation.
        return new WeeklyScheduleTrigger(triggerName, getHoliday(), startDate, endDate, getHolidayOperation(), args, output, weeks,
                getExecutionTime(), getUser(), getPassword());
    }
}
