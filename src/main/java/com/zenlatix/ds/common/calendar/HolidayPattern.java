package com.zenlatix.ds.common.calendar;

import java.io.Serializable;

/**
 * How a periodic holiday recurs. A month pattern repeats every {@code month} months (the month of
 * a definition is then an interval, 1 or more); a year pattern repeats every year in the given
 * month (a 0-based Calendar month). A date based definition names the day of the month, a day of
 * week based one the n-th (1 to 5) given weekday (Calendar.SUNDAY to SATURDAY) of the month.
 */
public class HolidayPattern implements Serializable {

    private static final long serialVersionUID = -5016962011405913870L;

    private final boolean monthPattern;
    private final boolean dateBase;
    /**
     * Null until set, and PeriodicHoliday.calculate needs it.
     */
    private HolidayDefinition definition;

    public HolidayPattern(boolean monthPattern, boolean dateBase) {
        this.monthPattern = monthPattern;
        // dateBase is not checked against the definition; PeriodicHoliday.calculate goes by the
        // definition's class.
        this.dateBase = dateBase;
    }

    public boolean isMonthPattern() {
        return monthPattern;
    }

    public boolean isDateBase() {
        return dateBase;
    }

    public HolidayDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(HolidayDefinition definition) {
        this.definition = definition;
    }

    public static abstract class HolidayDefinition implements Serializable {

        private static final long serialVersionUID = 3399187624390649453L;

        /**
         * An interval of 1 or more for a month pattern; a 0-based Calendar month for a year
         * pattern, so 0 is January.
         */
        private final int month;

        /**
         * Package-private, so only the nested subclasses here extend it.
         */
        HolidayDefinition(int month) {
            this.month = month;
        }

        public int getMonth() {
            return month;
        }
    }

    public static class DateBaseDefinition extends HolidayDefinition {

        private static final long serialVersionUID = -1427395302617575549L;

        /**
         * A day of the month from 1 to 31. A month that lacks that day yields no holiday.
         */
        private final int date;

        public DateBaseDefinition(int month, int date) {
            super(month);
            this.date = date;
        }

        public int getDate() {
            return date;
        }
    }

    public static class DayOfWeekBaseDefinition extends HolidayDefinition {

        private static final long serialVersionUID = 8626853394622616316L;

        /**
         * From 1 to 5. With Calendar.MONDAY, occurrence 2 means the second Monday of the month.
         */
        private final int occurrence;
        private final int dayOfWeek;

        public DayOfWeekBaseDefinition(int month, int occurrence, int dayOfWeek) {
            super(month);
            this.occurrence = occurrence;
            this.dayOfWeek = dayOfWeek;
        }

        public int getOccurrence() {
            return occurrence;
        }

        public int getDayOfWeek() {
            return dayOfWeek;
        }
    }
}
