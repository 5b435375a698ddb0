/*
 * Spinner for a scale value that starts at 0 and steps by 1 within the range 0 to 9999, with a
 * localized label.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

@SuppressWarnings("serial")
public class ScaleFieldEditor extends JSpinner {

	private static final String LABEL = Messages.getString("ScaleFieldEditor.0"); //$NON-NLS-1$
	
	public ScaleFieldEditor() {
		super(new SpinnerNumberModel(0, 0, 9999, 1));
	}
	
	public String getLabel() {
		return LABEL;
	}
}
