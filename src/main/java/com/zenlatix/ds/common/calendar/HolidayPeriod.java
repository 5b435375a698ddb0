/*
 * PeriodicHoliday.calculate reads the start date and the end condition. It uses repetition only
 * for type 1 and endDate only for type 2, and throws IllegalArgumentException for any other type.
 * The end condition is set after construction and must be present before calculate runs, or
 * calculate fails with a NullPointerException.
 */
package com.zenlatix.ds.common.calendar;

import java.io.Serializable;
import java.util.Date;

/**
 * The range over which a periodic holiday recurs: from the start date until a number of holidays
 * has been reached (type 1) or until an end date (type 2, inclusive).
 */
public class HolidayPeriod implements Serializable {

    private static final long serialVersionUID = -4710716384758779005L;

    private final Date startDate;
    private EndCondition endCondition;

    public HolidayPeriod(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public EndCondition getEndCondition() {
        return endCondition;
    }

    public void setEndCondition(EndCondition endCondition) {
        this.endCondition = endCondition;
    }

    public static class EndCondition implements Serializable {

        private static final long serialVersionUID = 1265346802226932449L;

        private final int type;
        /**
         * When unset, repetition is 0, and under type 1 calculate then finds no holidays, because
         * its loop never starts.
         */
        private int repetition;
        /**
         * calculate compares this date at midnight, so a holiday that falls on the end date is
         * included.
         */
        private Date endDate;

        public EndCondition(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public int getRepetition() {
            return repetition;
        }

        public void setRepetition(int repetition) {
            this.repetition = repetition;
        }

        public Date getEndDate() {
            return endDate;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }
    }
}
