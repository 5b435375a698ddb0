/*
 * Shows a titled message in the base dialog's center panel and reports OK as its result.
 */
package com.zenlatix.ds.studio.common.explorer.dialogs;

import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * A confirmation dialog that shows the given message.
 *
 */
public class RemoveConfDialog extends XSimpleInputDialog {
	public final static Integer OK = new Integer(0);

	public RemoveConfDialog(Component owner, String title, String message) {
		super(owner, title);
		initGUI(message);
	}

	protected Object handleUserInput() {
		// The result is a constant because the dialog has no input to read.
		return OK;
	}

	private void initGUI(String message) {
		getCenterPanel().setBorder(new EmptyBorder(10, 10, 10, 10));
		getCenterPanel().setLayout(new BorderLayout());

		// Added without a constraint, the label goes to BorderLayout's center and fills the padded
		// panel.
		getCenterPanel().add(new JLabel(message));
		pack();
	}
}
