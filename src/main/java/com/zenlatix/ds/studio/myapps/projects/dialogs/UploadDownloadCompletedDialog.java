/*
 * Tells the user that an upload or a download finished, with the type code choosing the title and
 * the message. The frame is created with an empty title, which initGUI replaces. The download
 * message includes the project name, which the three-argument constructor leaves null. Pressing
 * OK, pressing Enter through the default button and closing the frame all dispose of it.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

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

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class UploadDownloadCompletedDialog extends StudioInternalFrame {

	/**
	 * These are the only type codes accepted. Any other value makes initGUI throw
	 * IllegalArgumentException, so construction fails.
	 */
	public static final int TYPE_UPLOAD	 = 0x00000000;
	public static final int TYPE_DOWNLOAD = 0x00000001;

	private final static Dimension BUTTON_SIZE = new Dimension(80, 21);

	private JButton okButton;

	/**
	 * Used only as the argument of the download message; the upload message ignores it.
	 */
	private String projectName;

	public UploadDownloadCompletedDialog(int type, StudioManager studioManager, DataSpiderInternalFrame owner) {
		// Suited to uploads, since projectName stays null and the upload message does not use it.
		this(type, studioManager, owner, null);
	}

	public UploadDownloadCompletedDialog(int type, StudioManager studioManager, DataSpiderInternalFrame owner, String projectName) {
		super(
			studioManager, "", owner,
			false, true, false, false);
		this.projectName = projectName;

		initGUI(type);
		addListeners();
	}

	private void ok() {
		dispose();
	}

	private void initGUI(int type) {
		String title = null;
		// An unknown type throws here, before any component is built.
		switch (type) {
		case TYPE_UPLOAD:
			title = ResourceManager.getString(Res.TITLE_UPLOAD_COMPLETED);
			break;
		case TYPE_DOWNLOAD:
			title = ResourceManager.getString(Res.TITLE_DOWNLOAD_COMPLETED);
			break;
		default:
			throw new IllegalArgumentException("Unknown type: " + type);
		}
		setTitle(title);
		setFrameIcon(getStudioResources().getProjectSmallIcon());
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createMessagePanel(type), BorderLayout.CENTER);
		contentPane.add(createBottomPanel(), BorderLayout.SOUTH);

		// Enter activates OK through the default button, and focus is requested after pack so OK
		// starts out focused.
		getRootPane().setDefaultButton(okButton);

		pack();
		okButton.requestFocus();
	}

	private JPanel createMessagePanel(int type) {
		String message = null;
		// createMessagePanel switches on type again itself. For downloads, projectName is
		// formatted into the message.
		switch (type) {
		case TYPE_UPLOAD:
			message = ResourceManager.getString(Res.MESSAGE_UPLOAD_COMPLETED);
			break;
		case TYPE_DOWNLOAD:
			message = ResourceManager.getString(Res.MESSAGE_DOWNLOAD_COMPLETED, projectName);
			break;
		default:
			throw new IllegalArgumentException("Unknown type: " + type);
		}

		JLabel messageLabel = new JLabel(message);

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
		// The default FlowLayout centres the OK button.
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
		addInternalFrameListener(new UploadDownloadCompletedDialogListener());
	}

	//--------------------------------------------------------
	// Handler
	//--------------------------------------------------------

	private class UploadDownloadCompletedDialogListener implements InternalFrameListener {
		@Override
		public void internalFrameActivated(InternalFrameEvent event) {}
		@Override
		public void internalFrameClosed(InternalFrameEvent event) {}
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
			super(UIManager.getString("OptionPane.okButtonText"));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			ok();
		}
	}
}
