/*
 * Describes one ClientModel being inserted into a container, holding the child, its position after
 * insertion, and the container as the event source.
 */
package com.zenlatix.ds.gui.core.model;

import java.util.EventObject;

/**
 * Event for ClientContiainerListener.
 * 
 */
public class ClientContainerEvent extends EventObject {
	private final int toIndex;
	private final ClientModel added;

	/**
	 * The container becomes the EventObject source, which is why getToContainer casts getSource
	 * back instead of keeping its own field.
	 */
	public ClientContainerEvent(ClientModel added, ClientContainerModel toContainer, int toIndex) {
		super(toContainer);
		this.added = added;
		this.toIndex = toIndex;
	}

	/**
	 * 追加されたClientModelを返します。
	 * 
	 * @return 子ClientModel
	 */
	public ClientModel getAdded() {
		return added;
	}

	public ClientContainerModel getToContainer() {
		return (ClientContainerModel)getSource();
	}

	public int getToIndex() {
		return toIndex;
	}

	public String toString() {
		return "ClientContainerEvent[added=" + added + ", toIndex=" + toIndex + ", source=" + source + "]";
	}

}
