/*
 * Reports that a model was disposed, carrying the container and the position it was removed from.
 * The disposed model is the event source.
 */
package com.zenlatix.ds.gui.core;

import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;

import java.util.EventObject;

public final class DisposeEvent extends EventObject {
	/**
	 * Not final, but nothing in the class reassigns it after construction.
	 */
	private ClientContainerModel fromContainer;
	private int fromIndex;
	
	public DisposeEvent(ClientContainerModel fromContainer, int fromIndex, ClientModel disposed) {
		super(disposed);
		this.fromContainer = fromContainer;
		this.fromIndex = fromIndex;
	}

	/**
	 * The constructor only accepts a ClientModel as source, so this cast holds.
	 */
	public ClientModel getDisposed() {
		return (ClientModel) getSource();
	}

	public ClientContainerModel getFromContainer() {
		return fromContainer;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public String toString() {
		// Reads the source field that EventObject keeps.
		return "DisposeEvent[source=" + source + ", fromContainer=" + fromContainer + ", fromIndex=" + fromIndex + "]"; 
	}
}
