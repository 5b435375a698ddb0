/*
 * Converts CustomCalendarInfo entries one-for-one and in the same order into CalendarInfo objects.
 * Each modified value becomes a Date, read as milliseconds since the epoch, and an empty input
 * gives an empty array.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view;

import com.zenlatix.ds.common.calendar.CustomCalendarInfo;

import java.util.Date;

public class CalendarView {
	private final CalendarInfo[] _calendarInfos;
	
	public CalendarView(CustomCalendarInfo[] customCalendarInfos) {
		_calendarInfos = new CalendarInfo[customCalendarInfos.length];
		
		for (int i = 0; i < customCalendarInfos.length; i++) {
			final CustomCalendarInfo info = customCalendarInfos[i];
			_calendarInfos[i] = new CalendarInfo(info.getName(), new Date(info.getModified()));
		}
	}

	public CalendarInfo[] getCalendarInfos() {
		return _calendarInfos;
	}
}
