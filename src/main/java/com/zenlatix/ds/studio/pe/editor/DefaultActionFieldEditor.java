/*
 * An ActionFieldEditor whose button listener is a DefaultActionRequestListener built on the value
 * holder and whose property listener is a new DefaultActionResultListener.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import java.awt.event.ActionListener;

class DefaultActionFieldEditor extends ActionFieldEditor {

	DefaultActionFieldEditor(PropertyValueHolder valueHolder)
			throws Exception{
		super(valueHolder);
	}
	
	protected ActionListener createButtonActionListener() throws Exception {
		return new DefaultActionRequestListener(getValueHolder());
	}

	protected PropertyEventListener createPropertyEventListener() throws Exception {
		return new DefaultActionResultListener();
	}


}
