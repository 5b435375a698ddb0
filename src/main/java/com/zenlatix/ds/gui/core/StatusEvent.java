/*
 * Pairs an arbitrary source with a non-null Status. The source is not typed, and there is no model
 * accessor.
 */
package com.zenlatix.ds.gui.core;

import com.zenlatix.ds.common.fw.Assert;

import java.util.EventObject;

public final class StatusEvent extends EventObject {
	private final Status status;
	
	public StatusEvent(Object source, Status status) {
		super(source);
		Assert.notNull(status, "Status");
		this.status = status;
	}
	
	public Status getStatus() {
		return status;			
	}

}
