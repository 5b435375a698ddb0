/*
 * Carries four reconnect settings, two counts each paired with a long interval, as final fields
 * set once in the constructor and read back unchanged by the getters; nothing here checks ranges,
 * so zero or negative values pass through as given.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.db;

public class ReconnectSettingView {
	
	private final int testConnectCount;
	private final long testConnectInterval;
	private final int reconnectCount;
	private final long reconnectInterval;
	
	public ReconnectSettingView(	int testConnectCount,
									long testConnectInterval,
									int reconnectCount,
									long reconnectInterval){
		this.testConnectCount = testConnectCount;
		this.testConnectInterval = testConnectInterval;
		this.reconnectCount = reconnectCount;
		this.reconnectInterval = reconnectInterval;
	}
	
	public int getReconnectCount() {
		return reconnectCount;
	}
	
	public long getReconnectInterval() {
		return reconnectInterval;
	}
	
	public int getTestConnectCount() {
		return testConnectCount;
	}
	
	public long getTestConnectInterval() {
		return testConnectInterval;
	}
}
