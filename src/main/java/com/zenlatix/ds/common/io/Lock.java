/*
 * Holds an immutable lock identified by owner and a timestamp rounded down to whole seconds. Two
 * locks are equal only when both the owner and the rounded timestamp match.
 */
package com.zenlatix.ds.common.io;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public class Lock implements Serializable {
	private static final long serialVersionUID = 1518361538583508727L;

	private final long timestamp;
	private final String owner;
	
	public Lock(long timestamp, String owner) {
		// The timestamp must not be negative, and owner must not be null.
		Assert.notLessThan(0.0, timestamp, "Timestamp");
		Assert.notNull(owner, "LockOwner");
		
		// Cuts off milliseconds, e.g. 1234567 becomes 1234000, so timestamps within the same
		// second compare equal.
		this.timestamp = (timestamp / 1000) * 1000;
		this.owner = owner;
	}
	
	public String getOwner() {
		return owner;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public boolean equals(Object obj) {
        if (obj == this) return true;

        if (obj == null || !(obj instanceof Lock)) return false;

        Lock lock = (Lock)obj;

        return timestamp == lock.timestamp && owner.equals(lock.owner);
	}
	
	/**
	 * Uses only the timestamp, which equal locks always share.
	 */
	public int hashCode() {
		return (int)timestamp;
	}
	
	public String toString() {
		return new StringBuffer().append("<lock owner=\"").append(owner)
								 .append("\" timestamp=\"").append(timestamp)
								 .append("\"/>")
								 .toString();
	}
}
