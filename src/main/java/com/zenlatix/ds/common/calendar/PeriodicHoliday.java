package com.zenlatix.ds.common.calendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A named holiday that recurs by a {@link HolidayPattern} over a {@link HolidayPeriod}. The dates
 * are worked out by {@link #calculate()}.
 */
public class PeriodicHoliday implements Serializable {

    private static final long serialVersionUID = -8412226893446406474L;

    /**
     * Upper bound of the months or years looked at, so a pattern that never meets its day (such as
     * the 31st every 12 months from April) still ends.
     */
    private static final int MAX_CYCLES = 10000;

    private String name;
    private HolidayPattern holidayPattern;
    private HolidayPeriod holidayPeriod;
    private Date[] calculatedHolidays = new Date[0];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HolidayPattern getHolidayPattern() {
        return holidayPattern;
    }

    public void setHolidayPattern(HolidayPattern holidayPattern) {
        this.holidayPattern = holidayPattern;
    }

    public HolidayPeriod getHolidayPeriod() {
        return holidayPeriod;
    }

    public void setHolidayPeriod(HolidayPeriod holidayPeriod) {
        this.holidayPeriod = holidayPeriod;
    }

    /**
     * The dates of the last {@link #calculate()}, at midnight, in ascending order.
     */
    public Date[] getCalculatedHolidays() {
        return calculatedHolidays;
    }

    /**
     * Works out the holidays: one candidate per cycle (every n months from the start month for a
     * month pattern, every year from the start year for a year pattern); a cycle whose day does not
     * exist (the 31st of a short month, a missing 5th weekday, February 29 outside leap years) or
     * lies before the start date gives none. Ends after the given number of holidays (type 1) or
     * after the end date (type 2).
     */
    public void calculate() {
        HolidayPattern.HolidayDefinition definition = holidayPattern.getDefinition();
        HolidayPeriod.EndCondition end = holidayPeriod.getEndCondition();
        boolean monthPattern = holidayPattern.isMonthPattern();

        // Midnight, so a holiday on the start day counts even when the start date has a time.
        Calendar start = midnight(holidayPeriod.getStartDate());
        Calendar last = null;
        // Left at the maximum for type 2, so only the end date or MAX_CYCLES stops the loop.
        int repetition = Integer.MAX_VALUE;
        switch (end.getType()) {
            case 1:
                repetition = end.getRepetition();
                break;
            case 2:
                // Midnight, so a holiday on the end day itself is included.
                last = midnight(end.getEndDate());
                break;
            default:
                throw new IllegalArgumentException("unknown end condition: " + end.getType());
        }
        // An interval below 1 would never move the month forward.
        if (monthPattern && definition.getMonth() < 1) {
            throw new IllegalArgumentException("invalid month interval: " + definition.getMonth());
        }

        List<Date> list = new ArrayList<Date>();
        int year = start.get(Calendar.YEAR);
        // A month pattern starts in the start date's month; a year pattern uses its fixed month
        // from the start year.
        int month = monthPattern ? start.get(Calendar.MONTH) : definition.getMonth();

        for (int cycle = 0; cycle < MAX_CYCLES && list.size() < repetition; cycle++) {
            Calendar candidate = dayOf(year, month, definition);
            // A candidate before the start is skipped but still uses up its cycle.
            if (candidate != null && !candidate.before(start)) {
                // Candidates only move forward, so the first one past the end date ends the
                // search.
                if (last != null && candidate.after(last)) {
                    break;
                }
                list.add(candidate.getTime());
            }
            else if (last != null && firstOfMonth(year, month).after(last)) {
                break;
            }
            if (monthPattern) {
                month += definition.getMonth();
                // Example: month 10 (November) plus interval 3 gives 13, so the year goes up by 1
                // and month becomes 1 (February).
                year += month / 12;
                month = month % 12;
            }
            else {
                year++;
            }
        }
        // Replaces any earlier result. The dates ascend because each cycle is later than the last.
        calculatedHolidays = list.toArray(new Date[list.size()]);
    }

    /**
     * The day the definition names in the given month, or null when that month has no such day.
     */
    private static Calendar dayOf(int year, int month, HolidayPattern.HolidayDefinition definition) {
        Calendar cal = firstOfMonth(year, month);
        // The real length of this month, so 28, 29, 30 and 31 day months are handled.
        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day;
        if (definition instanceof HolidayPattern.DateBaseDefinition) {
            day = ((HolidayPattern.DateBaseDefinition) definition).getDate();
        }
        else {
            HolidayPattern.DayOfWeekBaseDefinition dow = (HolidayPattern.DayOfWeekBaseDefinition) definition;
            int first = cal.get(Calendar.DAY_OF_WEEK);
            // Example: the 1st is a Wednesday (4) and Monday (2) is wanted: (2 - 4 + 7) % 7 = 5,
            // so the first Monday is the 6th and the second is the 13th.
            day = 1 + (dow.getDayOfWeek() - first + 7) % 7 + (dow.getOccurrence() - 1) * 7;
        }
        // Covers a fifth weekday past month end (up to day 35) and dates like April 31.
        if (day < 1 || day > max) {
            return null;
        }
        cal.set(Calendar.DAY_OF_MONTH, day);
        return cal;
    }

    private static Calendar firstOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Clearing zeroes the time fields, so candidates fall at midnight like start and last.
        // Without it, the current time would leak in.
        cal.clear();
        cal.set(year, month, 1);
        return cal;
    }

    private static Calendar midnight(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * The name, as the studio's list of periodic holidays shows it.
     */
    public String toString() {
        return name;
    }
}
