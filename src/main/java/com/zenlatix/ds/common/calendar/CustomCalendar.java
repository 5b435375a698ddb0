package com.zenlatix.ds.common.calendar;

import java.io.Serializable;
import java.util.Date;

/**
 * A user defined holiday calendar. The holidays hold every holiday of the calendar, including the
 * base calendar's and the periodic ones the studio has merged in; the periodic holidays are kept
 * so that they can be edited again.
 */
public class CustomCalendar implements Serializable {

    private static final long serialVersionUID = -1848795656036575858L;

    private final String name;
    /**
     * Both arrays start empty and stay non-null unless a setter is given null.
     */
    private Date[] holidays = new Date[0];
    private boolean baseCalendarUsed;
    private PeriodicHoliday[] periodicHolidays = new PeriodicHoliday[0];

    public CustomCalendar(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Date[] getHolidays() {
        // Returns the stored array itself; changing its elements changes the calendar.
        return holidays;
    }

    public void setHolidays(Date[] holidays) {
        // Stored as given, not copied.
        this.holidays = holidays;
    }

    public boolean isBaseCalendarUsed() {
        return baseCalendarUsed;
    }

    public void setBaseCalendarUsed(boolean baseCalendarUsed) {
        this.baseCalendarUsed = baseCalendarUsed;
    }

    public PeriodicHoliday[] getPeriodicHolidays() {
        return periodicHolidays;
    }

    public void setPeriodicHolidays(PeriodicHoliday[] periodicHolidays) {
        // Stored as given, not copied.
        this.periodicHolidays = periodicHolidays;
    }
}
