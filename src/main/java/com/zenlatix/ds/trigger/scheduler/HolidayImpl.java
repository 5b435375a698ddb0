/*
 * A Holiday backed by one named calendar: each check forwards the stored name and the date to
 * CalendarManager.isHoliday, and getHolidayName returns that same name.
 */
package com.zenlatix.ds.trigger.scheduler;

import com.zenlatix.ds.common.kernel.modules.CalendarManager;

import java.util.Date;

public class HolidayImpl implements Holiday {

    /**
     * serialVersion UID
     */
    private static final long serialVersionUID = 2552995221612526172L;

    private final String calendarName;

    public HolidayImpl(String name) {
        this.calendarName = name;
    }

    public boolean isHoliday(CalendarManager manager, Date date)
            throws Exception {
        return manager.isHoliday(calendarName, date);
    }

    public String getHolidayName() {
        return calendarName;
    }
}
