/*
 * Shows a message in a one-button confirmation dialog. The constructor lays out a padded label
 * above an OK button and packs the window. The button sends both its action and key events to a
 * SubmitListener bound to this dialog, and each submission through handleUserInput yields the
 * shared OK value.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

class FileNotExistsConfDialog extends XInputDialog {
    
        /**
         * Shared result for every submission. Because it is the only value the dialog can produce,
         * a caller learns only that the dialog was confirmed.
         */
        static Integer OK = new Integer(0);

	FileNotExistsConfDialog(Component parentComponent, String title, String message) {
		super(parentComponent, title);
		initGUI(message);
	}

	/**
	 * The dialog has no input to validate, so it returns OK whatever the state of its components.
	 */
	protected Object handleUserInput() {
            return OK;
	}

	private void initGUI(String message) {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createMessagePanel(message), BorderLayout.CENTER);
		getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
		// pack() runs after both panels are added, so the window is sized to fit the label and the
		// button.
		pack();
	}

	private JPanel createMessagePanel(String message) {
			JPanel panel = new JPanel();
			panel.setBorder(new EmptyBorder(10, 10, 10, 10));
			panel.setLayout(new BorderLayout());
			panel.add(new JLabel(message));
			return panel;
	}

	private JPanel createBottomPanel() {
		// The label comes from the look-and-feel's standard OK text, so it follows the installed
		// locale rather than a fixed string.
		JButton submitButton = new JButton(UIManager.getString("OptionPane.okButtonText")); //$NON-NLS-1$
		submitButton.addActionListener(new SubmitListener(this));
		submitButton.addKeyListener(new SubmitListener(this));
		
		JPanel panel = new JPanel();
		panel.add(Box.createHorizontalGlue());
		panel.add(submitButton);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}

}
