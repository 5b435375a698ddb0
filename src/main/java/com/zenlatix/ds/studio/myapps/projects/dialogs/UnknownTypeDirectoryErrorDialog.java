/*
 * Shows an error about the given file, with its name formatted into the unknown-type-directory
 * message and a single OK button. The constructor stores the file, builds the message and button
 * panels, and attaches a frame listener. Pressing OK and closing the frame both just dispose of
 * the frame, so it reports nothing back.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class UnknownTypeDirectoryErrorDialog extends StudioInternalFrame {

	public static final int OVERWRITE	= 0x00000008;
	public static final int NEW_NAME	= 0x00000040;

	public static final int CANCEL = 0x00000000;

	private final static Dimension BUTTON_SIZE = new Dimension(80, 21);

	private final File file;

	private JButton okButton;

	public UnknownTypeDirectoryErrorDialog(
			StudioManager studioManager,
			DataSpiderInternalFrame owner,
			File file)
		{
		super(
			studioManager,
			ResourceManager.getString(Res.UNKNOWN_TYPE_DIR_ERROR_TITLE),
			owner,
			false, true, false, false);

		// file must be non-null, and it is stored before initGUI because createMessagePanel calls
		// file.getName() to build the message.
		Assert.notNull(file, "File");
		this.file = file;

		initGUI();
		addListeners();
	}

	private void ok() {
		dispose();
	}

	private void initGUI() {
		setFrameIcon(getStudioResources().getProjectSmallIcon());
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createMessagePanel(), BorderLayout.CENTER);
		contentPane.add(createBottomPanel(), BorderLayout.SOUTH);

		// pack sizes the frame to the message label and the OK button.
		pack();
	}

	private JPanel createMessagePanel() {
		JLabel messageLabel = new JLabel(ResourceManager.getString(Res.UNKNOWN_TYPE_DIR_ERROR_MSG, file.getName()));

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		panel.add(messageLabel);

		return panel;
	}

	private JPanel createBottomPanel() {
		okButton = new JButton(new OKAction());
		okButton.setPreferredSize(BUTTON_SIZE);

		JPanel panel = new JPanel();
		// The default FlowLayout centres the single OK button.
		panel.setLayout(new FlowLayout());
		panel.add(okButton);

		return panel;
	}

	private StudioResources getStudioResources() {
		return studioManager.getStudioContext().getStudioResources();
	}

	//--------------------------------------------------------
	// Listener
	//--------------------------------------------------------

	private void addListeners() {
		addInternalFrameListener(new UnknownTypeDirectoryErrorDialogListener());
	}

	//--------------------------------------------------------
	// Handler
	//--------------------------------------------------------

	private class UnknownTypeDirectoryErrorDialogListener implements InternalFrameListener {
		@Override
		public void internalFrameActivated(InternalFrameEvent event) {}
		@Override
		public void internalFrameClosed(InternalFrameEvent event) {}
		/**
		 * Closing the frame takes the same ok path as the button, so there is no separate cancel
		 * outcome.
		 */
		@Override
		public void internalFrameClosing(InternalFrameEvent event) {
			ok();
		}
		@Override
		public void internalFrameDeactivated(InternalFrameEvent event) {}
		@Override
		public void internalFrameDeiconified(InternalFrameEvent event) {}
		@Override
		public void internalFrameIconified(InternalFrameEvent event) {}
		@Override
		public void internalFrameOpened(InternalFrameEvent event) {}
	}

	//--------------------------------------------------------
	// Action
	//--------------------------------------------------------

	private class OKAction extends AbstractAction {
		private OKAction() {
			// Uses the look and feel's standard OK label.
			super(UIManager.getString("OptionPane.okButtonText"));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			ok();
		}
	}
}
