/*
 * Each test builds a schedule trigger with a ScheduleConfiguration, sets a given last run as its
 * next execute date, and asks nextExecuteDate for the following run, formatted to the minute,
 * where null means no further run. Setup installs the CalendarManager of a test kernel into
 * ScheduleTriggerUtil, and teardown removes it. Holidays added to that kernel drive the holiday
 * operations.
 */
package com.zenlatix.ds.trigger.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.kernel.share.trigger.TriggerTestKernel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Next fire times of the schedule triggers, each computed from a given last run.
 */
public class ScheduleTriggerNextDateTest {

    /**
     * Minute precision in the default time zone; each date in these tests is a local wall-clock
     * time.
     */
    private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TriggerTestKernel kernel;

    @Before
    public void setUp() {
        kernel = new TriggerTestKernel(TriggerTestKernel.ROOT);
        // Static setter, so the manager is shared by every trigger built in the test.
        ScheduleTriggerUtil.setCalendarManager((CalendarManager) kernel.getModule(CalendarManager.class));
    }

    @After
    public void tearDown() {
        // Cleared so the kernel of one test is not seen by later ones.
        ScheduleTriggerUtil.setCalendarManager(null);
    }

    private ScheduleConfiguration config(int holidayOperation, String start, String end) throws Exception {
        ScheduleConfiguration config = new ScheduleConfiguration();
        config.setHoliday(new HolidayImpl("jp"));
        config.setHolidayOperation(holidayOperation);
        // Bounds are taken at midnight of the given day, and null leaves that side of the period
        // open.
        config.setStartDate(start == null ? null : fmt.parse(start + " 00:00"));
        config.setEndDate(end == null ? null : fmt.parse(end + " 00:00"));
        config.setArgs(new HashMap());
        config.setOutput(new HashMap());
        config.setUser("alice");
        config.setPassword("pw");
        return config;
    }

    /** Next run after the given last run. */
    private String next(ScheduleTrigger trigger, String last) throws Exception {
        // The last run is passed as the trigger's current next execute date; nextExecuteDate then
        // computes the run that follows it.
        trigger.setNextExecuteDate(fmt.parse(last));
        Date next = trigger.nextExecuteDate();
        return next == null ? null : fmt.format(next);
    }

    @Test
    public void eachKindComputesItsNextRun() throws Exception {
        assertEquals("2024-03-11 09:30", next(new DailyScheduleTrigger("d", "0930", config(0, null, null)), "2024-03-10 09:30"));
        // Friday 2024-03-15 -> Monday
        int[] monFri = { Calendar.MONDAY, Calendar.FRIDAY };
        // Saturday and Sunday are not in the day set, so the run after Friday the 15th is Monday
        // the 18th.
        assertEquals("2024-03-18 09:00", next(new WeeklyScheduleTrigger("w", monFri, "0900", config(0, null, null)), "2024-03-15 09:00"));
        assertEquals("2024-04-15 08:00",
                next(new MonthlyScheduleTrigger("m", 15, MonthlyScheduleTrigger.OPERATION_NONE, "0800", config(0, null, null)), "2024-03-15 08:00"));
        assertEquals("2025-03-01 07:15", next(new YearlyScheduleTrigger("y", "0301", "0715", config(0, null, null)), "2024-03-01 07:15"));
        // every 90 minutes between 09:00 and 17:00; a step past the window rolls to 09:00 next day
        IntervalScheduleTrigger interval = new IntervalScheduleTrigger("i", "0900", "1700", "013000", false, config(0, null, null));
        assertEquals("2024-03-11 10:30", next(interval, "2024-03-11 09:00"));
        // 16:00 plus 1:30 is 17:30, past the 17:00 end, so the run rolls to 09:00 the next day.
        assertEquals("2024-03-12 09:00", next(interval, "2024-03-11 16:00"));
    }

    @Test
    public void intervalStepPastMidnightStartsTheDayAtFromTime() throws Exception {
        // every 2.5 hours between 09:00 and 23:00; 21:30 + 2.5 h is 00:00 of the next day
        IntervalScheduleTrigger interval = new IntervalScheduleTrigger("i", "0900", "2300", "023000", false, config(0, null, null));
        assertEquals("2024-03-12 09:00", next(interval, "2024-03-11 21:30"));
    }

    @Test
    public void firstRunIsLaterTheSameDayWhenTheTimeIsStillAhead() throws Exception {
        // 18:00 is still ahead of the 09:00 last run, so the next run is the same day.
        assertEquals("2024-03-10 18:00", next(new DailyScheduleTrigger("d", "1800", config(0, null, null)), "2024-03-10 09:00"));
        // Monday 2024-03-18 09:00 last run; the same weekday later that day is taken
        assertEquals("2024-03-18 20:00",
                next(new WeeklyScheduleTrigger("w", new int[] { Calendar.MONDAY }, "2000", config(0, null, null)), "2024-03-18 09:00"));
    }

    @Test
    public void weeklyRunsOnlyOnItsDaysAndWrapsTheWeek() throws Exception {
        WeeklyScheduleTrigger sunday = new WeeklyScheduleTrigger("w", new int[] { Calendar.SUNDAY }, "0600", config(0, null, null));
        // Sunday 2024-03-17 06:00 -> next Sunday
        assertEquals("2024-03-24 06:00", next(sunday, "2024-03-17 06:00"));
        // year end: Sunday 2023-12-31 -> Sunday 2024-01-07
        assertEquals("2024-01-07 06:00", next(sunday, "2023-12-31 06:00"));
        // With no weekdays at all there is no next run.
        assertNull(next(new WeeklyScheduleTrigger("w", new int[0], "0600", config(0, null, null)), "2024-03-17 06:00"));
    }

    @Test
    public void monthlyDay31FollowsTheLastDayOperation() throws Exception {
        // With OPERATION_NONE, February has no day 31 and is skipped, so the run after January 31
        // is March 31.
        assertEquals("2024-03-31 10:00",
                next(new MonthlyScheduleTrigger("m", 31, MonthlyScheduleTrigger.OPERATION_NONE, "1000", config(0, null, null)), "2024-01-31 10:00"));
        // leap year February has 29 days
        assertEquals("2024-02-29 10:00",
                next(new MonthlyScheduleTrigger("m", 31, MonthlyScheduleTrigger.OPERATION_BEFORE, "1000", config(0, null, null)), "2024-01-31 10:00"));
        // Day 30 with OPERATION_BEFORE falls back to February 28 in a non-leap year.
        assertEquals("2023-02-28 10:00",
                next(new MonthlyScheduleTrigger("m", 30, MonthlyScheduleTrigger.OPERATION_BEFORE, "1000", config(0, null, null)), "2023-01-30 10:00"));
        // OPERATION_AFTER moves the missing February 31 forward to March 1.
        assertEquals("2023-03-01 10:00",
                next(new MonthlyScheduleTrigger("m", 31, MonthlyScheduleTrigger.OPERATION_AFTER, "1000", config(0, null, null)), "2023-01-31 10:00"));
        // December to January crosses the year
        assertEquals("2024-01-15 10:00",
                next(new MonthlyScheduleTrigger("m", 15, MonthlyScheduleTrigger.OPERATION_NONE, "1000", config(0, null, null)), "2023-12-15 10:00"));
    }

    @Test
    public void yearlyFebruary29RunsInLeapYearsOnly() throws Exception {
        YearlyScheduleTrigger leap = new YearlyScheduleTrigger("y", "0229", "1200", config(0, null, null));
        // 2025 to 2027 are not leap years, so the run after 2024-02-29 is 2028-02-29.
        assertEquals("2028-02-29 12:00", next(leap, "2024-02-29 12:00"));
        assertEquals("2024-02-29 12:00", next(leap, "2023-06-01 12:00"));
        assertEquals("2025-12-31 23:59", next(new YearlyScheduleTrigger("y", "1231", "2359", config(0, null, null)), "2024-12-31 23:59"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void yearlyRefusesADayNoYearHas() throws Exception {
        // No year has February 30, so the constructor throws IllegalArgumentException.
        new YearlyScheduleTrigger("y", "0230", "1200", config(0, null, null));
    }

    @Test
    public void periodBoundsStartAndEndTheSchedule() throws Exception {
        DailyScheduleTrigger daily = new DailyScheduleTrigger("d", "0930", config(0, "2024-04-01", "2024-04-02"));
        // A last run before the start date gives the start date itself at the set time.
        assertEquals("2024-04-01 09:30", next(daily, "2024-03-10 09:30"));
        // the end day itself still runs, the day after does not
        assertEquals("2024-04-02 09:30", next(daily, "2024-04-01 09:30"));
        // After the end day has run, no further run is left.
        assertNull(next(daily, "2024-04-02 09:30"));
        // The next February 29, in 2028, lies past the 2027 end, so null.
        assertNull(next(new YearlyScheduleTrigger("y", "0229", "1200", config(0, null, "2027-12-31")), "2024-02-29 12:00"));
    }

    @Test
    public void holidaysAreSkippedOrMoved() throws Exception {
        // Wednesday 2024-05-01 is a holiday, and so is Thursday 2024-05-02
        kernel.holidays.add("20240501");
        // Holidays are keyed as yyyyMMdd text.
        kernel.holidays.add("20240502");
        int[] wed = { Calendar.WEDNESDAY };
        // NOT_PERFORM drops the holiday Wednesday, May 1, so the next run is Wednesday, May 8.
        assertEquals("2024-05-08 09:00",
                next(new WeeklyScheduleTrigger("w", wed, "0900", config(ScheduleTrigger.HOLIDAY_OPERATION_TYPE_NOT_PERFORM, null, null)), "2024-04-24 09:00"));
        // BEFORE moves the run to Tuesday, April 30.
        assertEquals("2024-04-30 09:00",
                next(new WeeklyScheduleTrigger("w", wed, "0900", config(ScheduleTrigger.HOLIDAY_OPERATION_TYPE_BEFORE, null, null)), "2024-04-24 09:00"));
        // AFTER skips May 2 as well, since it is also a holiday, and lands on May 3.
        assertEquals("2024-05-03 09:00",
                next(new WeeklyScheduleTrigger("w", wed, "0900", config(ScheduleTrigger.HOLIDAY_OPERATION_TYPE_AFTER, null, null)), "2024-04-24 09:00"));
        // The daily run after April 30 skips both holidays and lands on May 3.
        assertEquals("2024-05-03 09:00",
                next(new DailyScheduleTrigger("d", "0900", config(ScheduleTrigger.HOLIDAY_OPERATION_TYPE_NOT_PERFORM, null, null)), "2024-04-30 09:00"));
        // a monthly run moved back before a holiday stays in the previous month
        kernel.holidays.add("20240601");
        // From May 3 the next day-1 run is June 1, a holiday, so BEFORE moves it to May 31.
        assertEquals("2024-05-31 09:00",
                next(new MonthlyScheduleTrigger("m", 1, MonthlyScheduleTrigger.OPERATION_NONE, "0900", config(ScheduleTrigger.HOLIDAY_OPERATION_TYPE_BEFORE, null, null)), "2024-05-03 09:00"));
    }
}
