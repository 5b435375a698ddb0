/*
 * Drag payload that carries a ClientModel array under one class flavor. getTransferData returns
 * the stored array for that flavor and null for any other.
 */
package com.zenlatix.ds.gui.comp.dnd;

import com.zenlatix.ds.gui.core.model.ClientModel;

/**
 * Transferable model of ClientModel[].
 */
public class ClientModelSelection extends DraggingObjectModel {	
	private final ClientModel[] selectedModel;

	public ClientModelSelection(ClientModel[] selectedModel) {
		super(new Class[] { ClientModel[].class });
		this.selectedModel = selectedModel;
	}

	public Object getTransferData(Class classFlavor) {
		if (classFlavor == ClientModel[].class) {
			return selectedModel;
		}

		return null;
	}
}
