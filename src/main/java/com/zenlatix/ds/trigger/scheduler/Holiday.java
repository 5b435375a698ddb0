/*
 * Decides through a CalendarManager whether a date is a holiday, and gives a name.
 */
package com.zenlatix.ds.trigger.scheduler;

import com.zenlatix.ds.common.kernel.modules.CalendarManager;

import java.io.Serializable;
import java.util.Date;

public interface Holiday extends Serializable {
    boolean isHoliday(CalendarManager manager, Date date) throws Exception;

    String getHolidayName();
}
