package com.zenlatix.ds.common.calendar;

import static org.junit.Assert.assertArrayEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class PeriodicHolidayTest {

    /**
     * Parsed in the default time zone, the same one the formatter in calculate uses, so each date
     * comes back as the same text.
     */
    private static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    /**
     * Builds a holiday from one pattern and one period and returns its calculated dates as
     * yyyy-MM-dd text. Without an end date the period is bounded by the repetition count; with
     * one, repetition is ignored.
     */
    private static String[] calculate(boolean monthPattern, HolidayPattern.HolidayDefinition def, String start,
                                      int repetition, String endDate) throws Exception {
        PeriodicHoliday holiday = new PeriodicHoliday();
        holiday.setName("h");
        // The second flag is true exactly when the definition is date based, so the pattern kind
        // always follows the definition passed in.
        HolidayPattern pattern = new HolidayPattern(monthPattern, def instanceof HolidayPattern.DateBaseDefinition);
        pattern.setDefinition(def);
        holiday.setHolidayPattern(pattern);
        HolidayPeriod period = new HolidayPeriod(date(start));
        HolidayPeriod.EndCondition end;
        if (endDate == null) {
            end = new HolidayPeriod.EndCondition(1);
            end.setRepetition(repetition);
        } else {
            end = new HolidayPeriod.EndCondition(2);
            end.setEndDate(date(endDate));
        }
        period.setEndCondition(end);
        holiday.setHolidayPeriod(period);
        holiday.calculate();
        Date[] dates = holiday.getCalculatedHolidays();
        String[] ret = new String[dates.length];
        for (int i = 0; i < dates.length; i++) {
            ret[i] = new SimpleDateFormat("yyyy-MM-dd").format(dates[i]);
        }
        return ret;
    }

    /**
     * Every month on the 31st from January: months without a 31st give no holiday; every 2 months
     * on the 15th: a day before the start date is not counted.
     */
    @Test
    public void monthPatternSkipsMissingDays() throws Exception {
        // From 2026-01-10, three repetitions give January, March and May. February and April have
        // no 31st, are skipped and use up no repetition.
        assertArrayEquals(new String[] { "2026-01-31", "2026-03-31", "2026-05-31" },
            calculate(true, new HolidayPattern.DateBaseDefinition(1, 31), "2026-01-10", 3, null));
        // Every 2 months on the 15th from 2026-01-20: January 15 lies before the start, so the
        // first date is March 15.
        assertArrayEquals(new String[] { "2026-03-15", "2026-05-15" },
            calculate(true, new HolidayPattern.DateBaseDefinition(2, 15), "2026-01-20", 2, null));
    }

    /**
     * The 2nd Monday of January every year; the 5th Friday every month until an end date (inclusive),
     * missing in months with only four Fridays.
     */
    @Test
    public void dayOfWeekPatterns() throws Exception {
        assertArrayEquals(new String[] { "2026-01-12", "2027-01-11", "2028-01-10" },
            calculate(false, new HolidayPattern.DayOfWeekBaseDefinition(Calendar.JANUARY, 2, Calendar.MONDAY),
                "2026-01-01", 3, null));
        // Repetition 0 is ignored because an end date is given. The end date 2026-07-31 is itself
        // a fifth Friday and is included.
        assertArrayEquals(new String[] { "2026-01-30", "2026-05-29", "2026-07-31" },
            calculate(true, new HolidayPattern.DayOfWeekBaseDefinition(1, 5, Calendar.FRIDAY),
                "2026-01-01", 0, "2026-07-31"));
    }

    /**
     * February 29 every year only falls in leap years; a pattern that never meets its day ends.
     */
    @Test
    public void yearPatternOnLeapDayAndNeverMatchingPattern() throws Exception {
        // From 2026, the first two leap days are 2028 and 2032.
        assertArrayEquals(new String[] { "2028-02-29", "2032-02-29" },
            calculate(false, new HolidayPattern.DateBaseDefinition(Calendar.FEBRUARY, 29), "2026-01-01", 2, null));
        // Every 12 months from April lands only on Aprils, which have no 31st. The calculation
        // must end with no dates instead of searching forever.
        assertArrayEquals(new String[0],
            calculate(true, new HolidayPattern.DateBaseDefinition(12, 31), "2026-04-01", 1, null));
    }
}
