/*
 * Describes a model moving from one container and index to another. The moved model is the event
 * source, and the other four values are fixed at construction. MoveListener receives it in both
 * moving and moved.
 */
package com.zenlatix.ds.gui.core;

import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;

import java.util.EventObject;

public final class MoveEvent extends EventObject {
	private final ClientContainerModel fromContainer;
	private final int fromIndex;
	private final ClientContainerModel toContainer;
	private final int toIndex;
	
	public MoveEvent(ClientContainerModel fromContainer, int fromIndex, ClientModel moved, ClientContainerModel toContainer, int toIndex) {
		super(moved);
		this.fromContainer = fromContainer;
		this.fromIndex = fromIndex;
		this.toContainer = toContainer;
		this.toIndex = toIndex;
	}

	/**
	 * The cast is safe because the constructor only takes a ClientModel as source.
	 */
	public ClientModel getMoved() {
		return (ClientModel) getSource();
	}

	public ClientContainerModel getFromContainer() {
		return fromContainer;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public ClientContainerModel getToContainer() {
		return toContainer;
	}

	public int getToIndex() {
		return toIndex;
	}
}
