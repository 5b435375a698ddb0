/*
 * Immutable pair of a calendar's name and its last-modified time, built by CalendarView for
 * display.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view;

import java.util.Date;

public class CalendarInfo {
	private final String _name;
	private final Date _modified;

	public CalendarInfo(String name, Date modified) {
		this._name = name;
		this._modified = modified;
	}

	public Date getModified() {
		return _modified;
	}


	public String getName() {
		return _name;
	}
}
