/*
 * Announces that a model's status changed and carries the new non-null Status. The constructor
 * accepts any source, but getModel casts it to ClientModel.
 */
package com.zenlatix.ds.gui.core;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.model.ClientModel;

import java.util.EventObject;

public final class StatusChangeEvent extends EventObject {
	private final Status status;
	
	public StatusChangeEvent(Object model, Status status) {
		super(model);
		Assert.notNull(status, "Status");
		this.status = status;
	}
	
	public Status getStatus() {
		return status;			
	}
	
	/**
	 * Throws ClassCastException if the event was built with a source that is not a ClientModel.
	 */
	public ClientModel getModel() {
		return (ClientModel) getSource();
	}
}
