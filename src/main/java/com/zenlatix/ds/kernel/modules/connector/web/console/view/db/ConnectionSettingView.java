/*
 * Holds an immutable set of connection-pool settings for the web console: the constructor copies
 * six values into final fields and the getters only read them back, so each instance is a fixed
 * snapshot.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.db;

public class ConnectionSettingView {

	private final int connectionSize;
	private final int initCapacity;
	private final int maxCapacity;
	private final long poolObjLife;
	private final long gcInterval;
	private final boolean available;
	
	public ConnectionSettingView(	int connectionSize,
									int initCapacity,
									int maxcapacity,
									long poolObjLife,
									long gcInterval,
									boolean available) {
		this.connectionSize = connectionSize;
		this.initCapacity = initCapacity;
		// The lower-case constructor parameter maxcapacity is the value stored in maxCapacity and
		// returned by getMaxCapacity.
		this.maxCapacity = maxcapacity;
		this.poolObjLife = poolObjLife;
		this.gcInterval = gcInterval;
		this.available = available;
	}
	
	public boolean isAvailable() {
		return available;
	}
	
	public int getConnectionSize() {
		return connectionSize;
	}
	
	public long getGcInterval() {
		return gcInterval;
	}
	
	public int getInitCapacity() {
		return initCapacity;
	}
	
	public int getMaxCapacity() {
		return maxCapacity;
	}
	
	public long getPoolObjLife() {
		return poolObjLife;
	}
}
