/*
 * Supplies default English text for the package's resource keys: the default group label and the
 * labels and descriptions for the get, put and convert operations.
 */
package com.zenlatix.ds.dp.spi;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * This local resources class.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

	/** The Constant values. */
	public static final String[][] values = {
		{ GROUP_DEFAULT_LABEL.key,						"Required Settings" },
		{ OPERATION_GET_LABEL.key,						"GET" },
		{ OPERATION_GET_DESCRIPTION.key,				"Get data from the source." },
		{ OPERATION_PUT_LABEL.key,						"PUT" },
		{ OPERATION_PUT_DESCRIPTION.key,				"Put data into the destination." },
		{ OPERATION_CONVERT_LABEL.key,					"CONVERT" },
		{ OPERATION_CONVERT_DESCRIPTION.key,			"Convert data." },
	};

	/* (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	@Override
	public Object[][] getContents() {
		// Returns values directly; each row pairs a key string with its text.
		return values;
	}
}
