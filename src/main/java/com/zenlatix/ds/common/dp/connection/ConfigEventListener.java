/*
 * Callback interface for receiving configuration events through updated.
 */
package com.zenlatix.ds.common.dp.connection;

import java.util.EventListener;

public interface ConfigEventListener extends EventListener {
	public void updated(final ConfigEvent evt);
}
