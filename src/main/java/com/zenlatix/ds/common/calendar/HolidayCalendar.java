/*
 * Holds a base calendar's name and its holidays. The array is stored and returned as given, not
 * copied, so a change made by either side is seen by both.
 */
package com.zenlatix.ds.common.calendar;

import java.io.Serializable;
import java.util.Date;

/**
 * A named set of holidays (the base calendar).
 */
public class HolidayCalendar implements Serializable {

    private static final long serialVersionUID = -3151848290683436791L;

    private final String name;
    private final Date[] holidays;

    public HolidayCalendar(String name, Date[] holidays) {
        this.name = name;
        this.holidays = holidays;
    }

    public String getName() {
        return name;
    }

    public Date[] getHolidays() {
        return holidays;
    }
}
