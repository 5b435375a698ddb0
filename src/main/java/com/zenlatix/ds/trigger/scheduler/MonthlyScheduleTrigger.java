/*
 * Computes run times for a trigger that fires once a month on a fixed day at a fixed time, within
 * an optional availability period and under a holiday rule. The constructors validate and store
 * the settings. nextExecuteDate then advances the next date cached in the superclass, starting
 * from the current time when nothing is cached. calculateNextExecuteDate walks month by month: it
 * asks applyExecutionDay for the day in each month, stamps the execution time, and passes the
 * result through applyHolidayExecutionSetting until a date after the base date is found.
 * copyTrigger builds a separate trigger with a fresh id and name.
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

public class MonthlyScheduleTrigger extends ScheduleTrigger {

    private static final long serialVersionUID = 6920901238768091977L;

    /**
     * 実行日が存在しない場合スキップ
     */
    public static final int OPERATION_NONE = 0;

    /**
     * 実行日が存在しない場合その月の最終日
     */
    public static final int OPERATION_BEFORE = 1;

    /**
     * 実行日が存在しない場合によって翌月の1日
     */
    public static final int OPERATION_AFTER = 2;

    /**
     * Day of month from 1 to 31; only the full constructor checks this range, setExecutionDay
     * stores any value.
     */
    private int executionDay;

    /**
     * One of the OPERATION_ constants, consulted by applyExecutionDay when a month lacks
     * executionDay; any other value makes applyExecutionDay throw.
     */
    private int lastDayOperation;

    /**
     * Takes its settings from config and a newly generated id from GID.nextID().
     */
    public MonthlyScheduleTrigger(String triggerName, int executionDay, int lastDayOperation, String executionTime, ScheduleConfiguration config) {
        this(GID.nextID(), triggerName, executionDay, lastDayOperation, executionTime, config);
    }

    public MonthlyScheduleTrigger(String triggerId, String triggerName, int executionDay, int lastDayOperation, String executionTime,
            ScheduleConfiguration config) {
        // The start and end dates in config may be null, meaning no bound; the remaining values
        // must pass the asserts in the full constructor.
        this(triggerId, triggerName, config.getHoliday(), config.getStartDate(), config.getEndDate(), config.getHolidayOperation(), config.getArgs(),
                config.getOutput(), executionDay, lastDayOperation, executionTime, config.getUser(), config.getPassword());
    }

    public MonthlyScheduleTrigger(String triggerName, Holiday holiday, Date startAvaiablePeriodDate, Date endAvaiablePeriodDate, int holidayOperation,
            Map args, Map output, int executionDay, int lastDayOperation, String executionTime, String user, String password) {
        this(GID.nextID(), triggerName, holiday, startAvaiablePeriodDate, endAvaiablePeriodDate, holidayOperation, args, output, executionDay,
                lastDayOperation, executionTime, user, password);
    }

    public MonthlyScheduleTrigger(String triggerId, String triggerName, Holiday holiday, Date startAvaiablePeriodDate, Date endAvaiablePeriodDate,
            int holidayOperation, Map args, Map output, int executionDay, int lastDayOperation, String executionTime, String user, String password) {
        Assert.notNullNorBlank(triggerId, "triggerId");
        Assert.notNull(triggerName, "triggerName");
        Assert.notNull(holiday, "holiday");
        Assert.notNull(args, "args");
        Assert.notNull(output, "output");
        Assert.notNullNorBlank(executionTime, "executionTime");
        Assert.notNullNorBlank(user, "user");
        Assert.notNull(password, "password");

        // Only the 1 to 31 range is checked here; a day missing from a particular month, such as
        // 30 in February, is resolved per month through lastDayOperation.
        if (executionDay > 31 || executionDay < 1) {
            throw new IllegalArgumentException("invalid day of month:" + executionDay);
        }

        if ((lastDayOperation != OPERATION_NONE) && (lastDayOperation != OPERATION_AFTER) && (lastDayOperation != OPERATION_BEFORE)) {
            throw new IllegalArgumentException("invalid operation:" + lastDayOperation);
        }

        if ((holidayOperation != HOLIDAY_OPERATION_TYPE_PERFORM) && (holidayOperation != HOLIDAY_OPERATION_TYPE_NOT_PERFORM)
                && (holidayOperation != HOLIDAY_OPERATION_TYPE_BEFORE) && (holidayOperation != HOLIDAY_OPERATION_TYPE_AFTER)) {
            throw new IllegalArgumentException("Unknown holiday type:" + holidayOperation);
        }

        // The period dates go through the superclass setters, which store trimmed copies made by
        // ScheduleTriggerUtil rather than the given instances.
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

        setExecutionDay(executionDay);
        setLastDayOperation(lastDayOperation);
    }

    public Date nextExecuteDate() throws Exception {
        // A null cached date, as left by recalculate, restarts the search from now; otherwise the
        // search continues from the previous result, so each call steps one run forward and stores
        // it. The stored value becomes null once the next run would fall after the period end.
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
        // The base is the current time, so a run due today whose time has already passed moves to
        // a later month because the result must be strictly after the base.
        return calculateNextExecuteDate(new Date());
    }

    private Date calculateNextExecuteDate(Date baseDate) throws Exception {
        Assert.notNull(baseDate, "BaseDate");

        Date availablePeriodStart = getStartAvaiablePeriodDate();
        Date availablePeriodEnd = getEndAvaiablePeriodDate();

        boolean currentMonth = true;

        Date candidateDate = baseDate;
        // 利用可能期間内の処理.
        if (availablePeriodStart != null) {
            // 基準日が利用可能期間開始日より過去の場合.
            if (candidateDate.before(availablePeriodStart)) {
                // 基準日を利用可能期間開始日に補正する.
                candidateDate = availablePeriodStart;
            }
        }

        // 月を進める際の基準となる日付.
        Date previousCandidateDate = candidateDate;
        // The first pass tries the base date's own month and each later pass moves one month on.
        // Example with executionDay 31, OPERATION_NONE and base 10 Feb 2023: February has no 31st,
        // so applyExecutionDay returns null, the loop advances to March and yields 31 Mar 2023 at
        // the execution time.
        while (true) {
            candidateDate = previousCandidateDate;
            if (!currentMonth) {
                candidateDate = addMonth(candidateDate);
            }
            currentMonth = false;
            // The month anchor is saved before the day is applied, so when OPERATION_AFTER or a
            // holiday shift moves the candidate into the next month, the following pass still
            // advances from the right month.
            previousCandidateDate = candidateDate;

            // 次回実行可能日を取得する.
            candidateDate = applyExecutionDay(candidateDate);
            if (candidateDate == null) {
                continue;
            }
            // 次回実行可能日の時分を設定する.
            candidateDate = ScheduleTriggerUtil.setTime(candidateDate, getExecutionTime());

            // 休日を考慮した実行可能日を取得する.
            Date holidayAppliedDate = applyHolidayExecutionSetting(candidateDate);
            if (holidayAppliedDate == null) {
                continue;
            }

            candidateDate = holidayAppliedDate;
            // 実行可能日が基準日後かつ利用可能期間内の場合.
            if (candidateDate.after(baseDate) && ((availablePeriodStart == null) || !candidateDate.before(availablePeriodStart))) {
                break;
            }
        }

        // 利用可能期間内の場合.
        if (availablePeriodEnd != null) {
            // 実行可能日が利用可能期間終了日より後の場合
            if (candidateDate.after(availablePeriodEnd)) {
                // 実行可能日を無効にする.
                candidateDate = null;
            }
        }

        // Null when the first acceptable date lies after the period end; the loop itself ignores
        // the end date and only this final check applies it.
        return candidateDate;
    }

    private Date addMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // Calendar.roll on MONTH never changes the year, so for December the year is rolled first:
        // 15 Dec 2023 becomes 15 Dec 2024 and then 15 Jan 2024. Rolling the month also pins the
        // day to the new month's length, for example 31 Jan to 28 Feb 2023, which is harmless
        // because applyExecutionDay resets the day.
        if (c.get(Calendar.MONTH) == Calendar.DECEMBER) {
            // この処理で、年も回る.
            c.roll(Calendar.YEAR, true);
        }

        c.roll(Calendar.MONTH, true);

        return c.getTime();
    }

    private Date applyExecutionDay(Date lastDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(lastDate);

        // Fails for days past the month's end, for example 31 in April or 29 in February 2023.
        boolean validDay = validate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), executionDay);
        if (!validDay) {
            switch (lastDayOperation) {
            case OPERATION_NONE:
                return null;
            case OPERATION_BEFORE: {
                // その月の最終日を設定.
                c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
                return c.getTime();
            }
            case OPERATION_AFTER: {
                // その月の最終日の翌日を設定.
                c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
                Date nextDate = c.getTime();
                // Example: executionDay 31 in April 2024 gives 30 Apr plus one day, 1 May; the
                // caller then replaces the time of day with the execution time.
                return ScheduleTriggerUtil.addDate(Calendar.DATE, 1, nextDate);
            }
            default:
                throw new IllegalArgumentException("invaild last day operation type:" + lastDayOperation);
            }
        }

        // The time of day is still that of lastDate here; calculateNextExecuteDate overwrites it
        // with the execution time.
        c.set(Calendar.DATE, executionDay);
        return c.getTime();
    }

    /**
     * 有効な日付かどうかの判定
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    private boolean validate(int year, int month, int day) {
        // With lenient mode off, getTime throws IllegalArgumentException for an out-of-range field
        // such as (2023, FEBRUARY, 30), which becomes false; a lenient calendar would silently
        // roll that to 2 March.
        Calendar calendar = Calendar.getInstance();
        // 厳密な判定を行う.
        calendar.setLenient(false);

        calendar.set(year, month, day);
        try {
            calendar.getTime();
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    private Date applyHolidayExecutionSetting(Date nextDate) throws Exception {
        // Depending on the holiday rule, returns the date unchanged, shifts it to the nearest
        // earlier or later non-holiday, or returns null so the caller skips the month; holidays
        // are checked through the CalendarManager from ScheduleTriggerUtil.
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
        String dayOfMonth = String.valueOf(executionDay);
        // executionTime is read as two hour characters followed by the minutes, for example 0930
        // gives 09 and 30; a value shorter than two characters makes substring throw.
        String hour = getExecutionTime().substring(0, 2);
        String minite = getExecutionTime().substring(2);

        // The day, hour and minute fill arguments {0}, {1} and {2} of the localized pattern.
        return MessageFormat.format(Res.getString(LocalKeys.MONTHLY_DESC_MESSAGE), new String[] { dayOfMonth, hour, minite, });
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public int getScheduleType() {
        return SCHEDULE_TYPE_MONTHLY;
    }

    public int getExecutionDay() {
        return executionDay;
    }

    public void setExecutionDay(int day) {
        this.executionDay = day;
    }

    public int getLastDayOperation() {
        return lastDayOperation;
    }

    public void setLastDayOperation(int operation) {
        this.lastDayOperation = operation;
    }

    public Trigger copyTrigger(ITriggerManager triggerManager) throws Exception {
        // The name comes from TriggerUtil.newName applied to all existing tasks and this name; the
        // id comes from GID.nextID() through the constructor without an id.
        Task[] allTasks = triggerManager.getAllTasks();
        String triggerName = TriggerUtil.newName(allTasks, getTriggerName());

        Holiday holiday = getHoliday();
        Date startAvaiablePeriodDate = ScheduleTriggerUtil.newDateInstance(getStartAvaiablePeriodDate());
        Date endAvaiablePeriodDate = ScheduleTriggerUtil.newDateInstance(getEndAvaiablePeriodDate());
        int holidayOperation = getHolidayOperation();
        // New HashMaps keep later map edits on either trigger apart, while the keys, values and
        // the Holiday instance stay shared.
        Map args = new HashMap(getArgs());
        Map output = new HashMap(getOutput());
        int executionDay = getExecutionDay();
        int lastDayOperation = getLastDayOperation();
        String executionTime = getExecutionTime();

        String user = getUser();
        String password = getPassword();

        // nextExecuteDate is not carried over, so the first nextExecuteDate call on the copy
        // searches from the current time.
        return new MonthlyScheduleTrigger(triggerName, holiday, startAvaiablePeriodDate, endAvaiablePeriodDate, holidayOperation, args, output,
                executionDay, lastDayOperation, executionTime, user, password);
    }

}
