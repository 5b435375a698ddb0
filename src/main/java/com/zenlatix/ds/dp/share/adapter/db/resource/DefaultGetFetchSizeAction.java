/*
 * Resolves the fetch size once, at construction, and run returns that same value every time,
 * whatever the resource.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.common.ComponentProperties;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;

/**
 * フェッチサイズです。モジュールの component.properties の "action.fetchsize" があればそれを、
 * なければ既定値を使います。0 はドライバの既定値のままにすることを表します。
 */
public class DefaultGetFetchSizeAction implements Actions.GetFetchSize {

	private static final String KEY_FETCH_SIZE = "action.fetchsize";

	private final int fetchSize;

	public DefaultGetFetchSizeAction(DataProcessingModuleContext context, String defaultFetchSize) {
		String value = defaultFetchSize;
		// If component.properties cannot be read, a warning is logged and defaultFetchSize is
		// used.
		try {
			value = new ComponentProperties(context).getProperty(KEY_FETCH_SIZE, defaultFetchSize);
		} catch (Exception e) {
			context.log().warn("component.properties could not be read.", e);
		}
		int size = 0;
		// A null or blank value leaves 0. For example, " 500 " trims to 500. A non-numeric value
		// makes the constructor throw NumberFormatException.
		if (value != null && value.trim().length() > 0) {
			size = Integer.parseInt(value.trim());
		}
		this.fetchSize = size;
	}

	public int run(DBResourceImpl resource) throws Exception {
		return fetchSize;
	}
}
