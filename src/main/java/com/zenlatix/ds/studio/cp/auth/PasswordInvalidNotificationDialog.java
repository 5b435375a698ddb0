/*
 * Shows a small dialog with one centred message and an OK button to report a password problem;
 * PasswordResetDialog opens it with the do-not-match text.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

class PasswordInvalidNotificationDialog extends XInputDialog {

	private JButton okButton;

	PasswordInvalidNotificationDialog(Component owner, String message) {
		super(owner, ResourceManager.getString(Res.DIALOG_PASSWORD_INVALID_TITLE));
		initGUI(message);
		addListeners();
	}

	/**
	 * No input is collected here, so the result is always an empty string.
	 */
	protected Object handleUserInput() {
		return "";
	}

	private void initGUI(String message) {
		JLabel messageLabel = new JLabel(message);
		JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		messagePanel.add(messageLabel);

		// The OK caption comes from the Swing look-and-feel defaults rather than this package's
		// bundle.
		okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mainPanel.add(messagePanel, BorderLayout.NORTH);
		mainPanel.add(buttonPanel, BorderLayout.CENTER);

		Container contentPane = getContentPane();
		contentPane.setLayout(new GridLayout(1, 1));
		contentPane.add(mainPanel);

		// pack sizes the dialog to fit the label and button before resizing is switched off, so a
		// longer message gives a wider dialog.
		pack();
		setResizable(false);
	}

	private void addListeners() {
		// OK is bound to XInputDialog's cancel listener for both clicks and key events and no
		// submit listener is attached, so acknowledging the notice ends the dialog through the
		// cancel path.
		XInputDialog.CancelListener cancelListener = new XInputDialog.CancelListener(this);
		okButton.addActionListener(cancelListener);
		okButton.addKeyListener(cancelListener);
	}

}
