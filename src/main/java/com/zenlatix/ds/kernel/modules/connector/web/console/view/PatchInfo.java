/*
 * Immutable name and date pair for a patch; the date is kept as a string and never parsed.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view;

public class PatchInfo {
	private final String _name;
	private final String _date;
	
	public PatchInfo(String name, String date) {
		_name = name;
		_date = date;
	}

	public String getName() {
		return _name;
	}

	public String getDate() {
		return _date;
	}

}
