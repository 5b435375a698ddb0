/*
 * Declares the lookup keys for calendar labels: seven weekday names, the year and month markers
 * and the today label. LocalStrings implements this interface so its table can name each key by
 * constant.
 */
package com.zenlatix.ds.gui.comp.calendar;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    /**
     * Interface fields are implicitly public, static and final.
     */
    ResourceKey CALENDAR_SUNDAY = new ResourceKey("calendar.sunday");
    ResourceKey CALENDAR_MONDAY = new ResourceKey("calendar.monday");
    ResourceKey CALENDAR_TUESDAY = new ResourceKey("calendar.tuesday");
    ResourceKey CALENDAR_WEDNESDAY = new ResourceKey("calendar.wednesday");
    ResourceKey CALENDAR_THURSDAY = new ResourceKey("calendar.thursday");
    ResourceKey CALENDAR_FRIDAY = new ResourceKey("calendar.friday");
    ResourceKey CALENDAR_SATURDAY = new ResourceKey("calendar.saturday");

    ResourceKey CALENDAR_YEAR = new ResourceKey("calendar.year");
    ResourceKey CALENDAR_MONTH = new ResourceKey("calendar.month");

    ResourceKey CALENDAR_TODAY = new ResourceKey("calendar.today");
}
