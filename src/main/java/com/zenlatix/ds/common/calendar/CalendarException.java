package com.zenlatix.ds.common.calendar;

/**
 * Thrown by the calendar manager, e.g. for an unknown or already defined calendar.
 */
public class CalendarException extends Exception {

    private static final long serialVersionUID = 7917180426361598563L;

    /**
     * Checked, so callers of the calendar manager must handle or declare it.
     */
    public CalendarException(String message) {
        super(message);
    }
}
