/*
 * Asks the user to confirm overwriting a file; the constructor lays the given message out in a
 * padded label and sizes the window with pack.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

class OverwriteConfDialog extends XSimpleInputDialog {
	static Integer OK = new Integer(0);
	
	OverwriteConfDialog(Component parent, String title, String message) {
		super(parent, title);
		initGUI(message);
	}
	
	/**
	 * Nothing is typed in, so the shared OK value is returned as is.
	 */
	protected Object handleUserInput() {
		return OK;
	}
	
	private void initGUI(String message) {
		getCenterPanel().setBorder(new EmptyBorder(10, 10, 10, 10));
		getCenterPanel().setLayout(new BorderLayout());
		getCenterPanel().add(new JLabel(message));
		pack();
	}
}
