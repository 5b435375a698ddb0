/*
 * Shows a confirmation frame with a message label and OK/Cancel buttons, and records which button
 * closed it. A click, or Enter while a button has focus, goes through that button's listener to
 * ok() or cancel(). Each of these sets retValue and then disposes the frame. The caller then reads
 * getReturnValue(): the string "OK" after OK, and null after Cancel or if neither handler ran.
 */
package com.zenlatix.ds.studio.cp.calendar;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class DeleteConfDialog extends StudioInternalFrame {

	/**
	 * Value stored in retValue on OK; the caller in HolidaySettings treats any non-null result as
	 * confirmation.
	 */
	private final static String OK          = "OK";

	/**
	 * Stays null unless ok() runs, so closing the frame any other way reads as a cancel.
	 */
	private Object retValue        = null;

	private JButton okButton;
	private JButton cancelButton;
	
	DeleteConfDialog(StudioManager studioManager, DataSpiderInternalFrame owner, String dialogTitle, String message) {
		// The title is passed empty to the superclass and set from dialogTitle on the next line.
		super(studioManager, "", owner, false, true, false, false);
		setTitle(dialogTitle);
		Assert.notNull(message,"Message");
		initGUI(message);
	}

	/**
	 * Names the OK button as the focus target; with focus there, Enter goes to OKButtonListener
	 * and confirms.
	 */
	protected Component getRequestFocusComponent() {
		return okButton;
	}

	/**
	 * 결과값을 반환한다.
	 */
	Object getReturnValue() {
		return retValue;
	}

	/*-----------------------------------------------------------------------------------*
	 | init GUI methods
	 *-----------------------------------------------------------------------------------*/

	private void initGUI(String message) {
		setFrameIcon(ResourceManager.getImage(Res.ICON_HOLIDAY_SETTINGS_SMALL));
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createMessagePanel(message), BorderLayout.CENTER);
		contentPane.add(createBottomPanel(), BorderLayout.SOUTH);
		// pack() sizes the frame to the message label and the button row rather than to a fixed
		// size.
		pack();
	}

	private JPanel createMessagePanel(String message) {
		JPanel panel = new JPanel();
		panel.setBorder( new EmptyBorder(10, 10, 10, 10) );
		panel.setLayout( new BorderLayout() );
		panel.add(new JLabel(message));
		return panel;
	}

	private JPanel createBottomPanel() {


		OKButtonListener okButtonListener = new OKButtonListener();
		okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
		okButton.addActionListener(okButtonListener);
		okButton.addKeyListener(okButtonListener);

		CancelButtonListener cancelButtonListener = new CancelButtonListener();
		cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);
		cancelButton.addActionListener(cancelButtonListener);
		cancelButton.addKeyListener(cancelButtonListener);

		JPanel buttonPanel = new JPanel();
		// One row of two cells gives both buttons the same width, and the FlowLayout wrapper keeps
		// the pair centred at its preferred size.
		buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		p.add(buttonPanel);
		return p;
	}

	/*-----------------------------------------------------------------------------------*
	 | button handlers
	 *-----------------------------------------------------------------------------------*/

	private void ok() {
		// retValue is set before dispose() so it is already in place when the caller reads it.
		retValue = OK;
		dispose();
	}

	private void cancel() {
		retValue = null;
		dispose();
	}

	/*-----------------------------------------------------------------------------------*
	 | inner classes
	 *-----------------------------------------------------------------------------------*/

	private class OKButtonListener
		extends KeyAdapter
		implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			ok();
		}

		public void keyPressed(KeyEvent e) {
			// Enter on the focused OK button confirms, the same as a click; other keys are
			// ignored.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				ok();
			}
		}
	} // end of OKButtonListener

	private class CancelButtonListener
		extends KeyAdapter
		implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			cancel();
		}

		public void keyPressed(KeyEvent e) {
			// Enter here cancels, so the key acts on whichever button has focus.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				cancel();
			}
		}
	} // end of CancelButtonListener

}
