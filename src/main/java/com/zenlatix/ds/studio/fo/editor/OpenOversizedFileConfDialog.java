/*
 * Asks the user, with Yes and No buttons, whether to open a file larger than the editor's read
 * limit. The constructor builds a message panel with the question icon and the formatted size
 * text, plus a centered button row. It wires listeners that store YES or NO in returnValue before
 * passing the event to SubmitListener, then packs the dialog. handleUserInput returns whatever was
 * stored, which is null if neither button fired. TextEditorLauncher compares the dialog's result
 * with YES to decide on read-only opening.
 */
package com.zenlatix.ds.studio.fo.editor;

import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

class OpenOversizedFileConfDialog extends XInputDialog {
	/**
	 * Built with new Integer, so each constant is a distinct object; the launcher's == test
	 * matches only this exact instance.
	 */
	public static final Integer YES = new Integer(+1);

	public static final Integer NO = new Integer(-1);

	/**
	 * Stays null until a Yes or No listener sets it.
	 */
	private Integer returnValue;

	private JButton yesButton;

	private JButton noButton;

	OpenOversizedFileConfDialog(long fileSize, long maxSize) {
		super(null, ResourceManager.getString(Res.DIALOG_OPEN_OVERSIZED_FILE_CONF_TITLE));
		JPanel centerPanel = createCenterPanel(fileSize, maxSize);
		yesButton = new JButton(getString("OptionPane.yesButtonText"));
		yesButton.setMnemonic(getMnemonic("OptionPane.yesButtonMnemonic"));
		noButton = new JButton(getString("OptionPane.noButtonText"));
		noButton.setMnemonic(getMnemonic("OptionPane.noButtonMnemonic"));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);

		YesButtonListener yesButtonListener = new YesButtonListener();
		yesButton.addActionListener(yesButtonListener);
		yesButton.addKeyListener(yesButtonListener);
		NoButtonListener noButtonListener = new NoButtonListener();
		noButton.addActionListener(noButtonListener);
		noButton.addKeyListener(noButtonListener);

		// Enforces a 400-pixel width floor while keeping the computed height; for example, a
		// preferred width of 320 becomes 400.
		int minimumWidth = 400;
		if (getMinimumSize().width < minimumWidth) {
			setMinimumSize(new Dimension(minimumWidth, super.getMinimumSize().height));
		}
		if (getPreferredSize().width < minimumWidth) {
			setPreferredSize(new Dimension(minimumWidth,
				getPreferredSize().height));
		}
		// No is the default button, so Enter on the dialog declines opening the large file.
		getRootPane().setDefaultButton(noButton);
		// Packs after the size floors are set, so the 400-pixel preferred width takes effect.
		pack();
	}

	protected Object handleUserInput() {
		return returnValue;
	}

	private JPanel createCenterPanel(long fileSize, long maxSize) {
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		JLabel iconLabel = new JLabel(UIManager.getIcon("OptionPane.questionIcon"));
		panel.add(iconLabel, BorderLayout.WEST);
		// The sizes are passed as plain decimal strings, for example 52428800, to fill {0} and
		// {1}.
		MultilineLabel messageLabel = new MultilineLabel(ResourceManager.getString(Res.DIALOG_OPEN_OVERSIZED_FILE_CONF_MESSAGE, String.valueOf(fileSize), String.valueOf(maxSize)));
		panel.add(messageLabel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createBottomPanel() {
		JPanel panel = new JPanel();
		panel.add(Box.createHorizontalGlue());
		panel.add(yesButton);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(noButton);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}

	private String getString(String key) {
		return UIManager.getString(key);
	}
	/**
	 * Reads the look-and-feel mnemonic as a numeric key code; a missing or non-numeric value gives
	 * 0, meaning no mnemonic.
	 */
	private int getMnemonic(String key) {
		String value = (String) UIManager.get(key);
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	private class YesButtonListener extends SubmitListener {
		private YesButtonListener() {
			super(OpenOversizedFileConfDialog.this);
		}

		/**
		 * Records the choice before delegating, so the value is in place when SubmitListener ends
		 * the dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			returnValue = YES;
			super.actionPerformed(e);
		}

		/**
		 * Only Enter records a choice and is forwarded; other keys are ignored.
		 */
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				returnValue = YES;
				super.keyPressed(e);
			}
		}
	}

	private class NoButtonListener extends SubmitListener {
		private NoButtonListener() {
			super(OpenOversizedFileConfDialog.this);
		}

		public void actionPerformed(ActionEvent e) {
			returnValue = NO;
			super.actionPerformed(e);
		}

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				returnValue = NO;
				super.keyPressed(e);
			}
		}
	}

}
