/*
 * Contract for a base holiday calendar and named custom calendars. Callers can list their info,
 * fetch, add, update and remove a calendar by name, and test a date against a named calendar.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.calendar.CalendarException;
import com.zenlatix.ds.common.calendar.CustomCalendar;
import com.zenlatix.ds.common.calendar.CustomCalendarInfo;
import com.zenlatix.ds.common.calendar.HolidayCalendar;

import java.util.Date;

public interface CalendarManager {

    public CustomCalendarInfo[] getCustomCalendarInfos() throws Exception;
    
    public HolidayCalendar getBaseCalendar() throws Exception;

    public CustomCalendar getCustomCalendar(String name) throws CalendarException, Exception;

    public void addCustomCalendar(CustomCalendar calendar) throws CalendarException, Exception;

    /**
     * The calendar to replace is named by oldName, apart from the name the passed calendar
     * carries.
     */
    public void updateCustomCalendar(String oldName, CustomCalendar calendar) throws CalendarException, Exception;

    public void removeCustomCalendar(String name) throws Exception;

    public boolean isHoliday(String name, Date date) throws CalendarException, Exception;

}
