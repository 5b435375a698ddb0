/*
 * Supplies the English message patterns for the LocalKeys entries as a list resource bundle, keyed
 * by each ResourceKey's key string.
 */
package com.zenlatix.ds.dp.modules.adapter.charconv;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys,
		Serializable {
	public static final String[][] values = {
			{ START_CONVERT.key, "Starting to convert from {0} to {1}..." },
			{ MSG_CONVERT_NUM.key, "Converted {0} characters." },
			{ CONVERT_CHAR.key, "Converted {0} to {1}." } };

	/* (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Returns the static table itself rather than a copy.
		return values;
	}
}
