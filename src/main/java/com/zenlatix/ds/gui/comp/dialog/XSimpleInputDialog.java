/*
 * Lays out an input dialog with a center panel and an OK/Cancel row at the bottom. Subclasses fill
 * the center panel, reached through getCenterPanel, and supply handleUserInput. The buttons are
 * wired to submit and cancel through the inherited listeners.
 */
package com.zenlatix.ds.gui.comp.dialog;

import com.zenlatix.ds.gui.comp.SwingResources;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class XSimpleInputDialog extends XInputDialog {
	private final JPanel centerPanel = new JPanel();
	private final JButton submitButton;
	private final JButton cancelButton;

	protected XSimpleInputDialog(Component owner, String title) {
		super(owner, title);

		// Both buttons must exist before createBottomPanel runs below, because it adds them to the
		// panel.
		this.submitButton = new JButton(SwingResources.OK_BUTTON_TEXT);
		this.cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(centerPanel, BorderLayout.CENTER);
		this.getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);

		// The no-argument constructors bind the listeners to this dialog, so both buttons act on
		// it.
		SubmitListener submitListener = new SubmitListener();
		submitButton.addActionListener(submitListener);
		submitButton.addKeyListener(submitListener);
		CancelListener cancelListener = new CancelListener();
		cancelButton.addActionListener(cancelListener);
		cancelButton.addKeyListener(cancelListener);		
	}

	/**
	 * Links setSubmitEnabled to the OK button, so disabling submit also greys out the button.
	 */
	protected void setSubmitComponentEnabled(boolean b) {
		submitButton.setEnabled(b);
	}
	
	protected JPanel getCenterPanel() {
		return centerPanel;
	}

	/**
	 * Create the dialog bottom part.
	 * 
	 */
	private JPanel createBottomPanel() {
		JPanel panel = new JPanel();

		panel.add(Box.createHorizontalGlue());
		panel.add(submitButton);
		// Puts a 5-pixel gap between OK and Cancel.
		panel.add(Box.createHorizontalStrut(5));
		panel.add(cancelButton);
		panel.add(Box.createHorizontalGlue());

		return panel;
    }
}
