/*
 * Monitors the sessions a SessionManager reports and lets the user end one of them. A one-second
 * Swing timer, started and stopped through startMonitoring and stopMonitoring, reloads the
 * SessionTable on each tick, and a failed reload stops the timer and shows an error dialog. The
 * invalidate button acts on the selected row: it refuses the shell's own session, asks for
 * confirmation, then calls invalidateSession on a SessionManager proxy obtained from the shell. No
 * refresh happens until startMonitoring is called.
 */
package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.SessionInfo;
import com.zenlatix.ds.common.kernel.modules.SessionManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;
import com.zenlatix.ds.gui.comp.dialog.XSimpleMessageDialog;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

class SessionPanel extends TaskManagerPanel {

	private final DataSpiderShell shell;
	/**
	 * Fires every 1000 ms on the Swing event thread; it starts out stopped, so monitoring begins
	 * only with startMonitoring.
	 */
	private Timer timer = new Timer(1000, new SessionInfoUpdateTaskPerformer());
	private SessionTable table;

	/**
	 * Layout failures, including a failed first session query made by the table, are shown in an
	 * error dialog instead of being thrown.
	 */
	SessionPanel(DataSpiderShell shell) {
		Assert.notNull(shell, "DataSpiderShell");
		this.shell = shell;

		try {
			initGUI();
		} catch (Exception e) {
			new ErrorDialog(this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT), ResourceManager.getString(Res.DIALOG_ERROR_MSG_SESSION_TEXT), e, true).show();
		}
	}

	public void startMonitoring() {
		timer.start();
	}

	public void stopMonitoring() {
		if (timer != null) {
			timer.stop();
		}
	}

	/**
	 * Stacks the table, a 5-pixel gap, the description and the button row; the closing glue takes
	 * any extra height.
	 */
	private void initGUI() throws Exception {
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(createSessionTablePanel());
		add(Box.createVerticalStrut(5));
		add(createSessionDescPanel());
		add(createButtonPanel());
		add(Box.createVerticalGlue());
	}

	/**
	 * The table reads the first session list in its constructor, which is why this method can
	 * throw.
	 */
	private JPanel createSessionTablePanel() throws Exception {

		table = new SessionTable(getSessionManager());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.WHITE);

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));
		panel.setBorder(new EmptyBorder(0, 5, 0, 5));
		panel.add(scrollPane);
		return panel;
	}

	private JPanel createSessionDescPanel() {
		MultilineLabel descLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_SESSION_DESC_TEXT));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(0, 5, 0, 5));
		panel.add(descLabel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// Fixes the button width at 175 pixels while keeping the height the look and feel chooses.
		JButton invalidateButton = new JButton(new InvalidateAction()) {
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(175, pref.height);
			}
		};
		panel.add(invalidateButton);
		return panel;
	}

	private void updateCurrentSessionInfo() {
		try {
			table.reload();
		} catch (Exception e) {
			// This runs on every timer tick, so monitoring is stopped before the dialog opens and
			// resumes on the next startMonitoring.
			stopMonitoring();
			new ErrorDialog(this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT), ResourceManager.getString(Res.DIALOG_ERROR_MSG_SESSION_TEXT), e, true).show();
		}
	}

	private boolean invalidate(String sessionID) throws Exception {
		// Asks a SessionManager proxy to invalidate the session with this ID and passes back its
		// boolean result.
		return getSessionManager().invalidateSession(sessionID);
	}

	private SessionManager getSessionManager() throws Exception {
		// Asks the shell for a proxy on each call rather than caching one.
		return (SessionManager) shell.getProxy(SessionManager.class);
	}

	/**
	 * handleUserInput always returns the OK constant, so the action takes any non-null result from
	 * showDialog as confirmation.
	 */
	private class InvalidateConfirmDialog extends XSimpleInputDialog {

		private final Integer OK = Integer.valueOf(0x7F);

		private InvalidateConfirmDialog() {
			super(SessionPanel.this, ResourceManager.getString(Res.DIALOG_TITLE_INVALIDATE_CONFIRM_TEXT));
			initGUI();
		}

		protected Object handleUserInput() {
			return OK;
		}

		private void initGUI() {

			JLabel warningIconLabel = new JLabel(ResourceManager.getWarningIcon());
			warningIconLabel.setVerticalAlignment(SwingConstants.TOP);

			MultilineLabel messageLabel = new MultilineLabel(ResourceManager.getString(Res.DIALOG_MSG_INVALIDATE_CONFIRM_TEXT)) {
				public Dimension getPreferredSize() {
					return new Dimension(300, super.getPreferredSize().height);
				}
			};

			JPanel centerPanel = super.getCenterPanel();
			centerPanel.setLayout(new BorderLayout(5, 5));
			centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
			centerPanel.add(warningIconLabel, BorderLayout.WEST);
			centerPanel.add(messageLabel, BorderLayout.CENTER);

			// The size is fixed at 400 by 150 after packing, with the message wrapped at a width
			// of 300 pixels.
			pack();
			setSize(400, 150);
			setResizable(false);
		}

	}

	/**
	 * Tells the user the current session cannot be invalidated; it is laid out the same way as the
	 * confirmation dialog.
	 */
	private class CannotInvalidateSelfDialog extends XSimpleMessageDialog {

		private CannotInvalidateSelfDialog() {
			super(SessionPanel.this, ResourceManager.getString(Res.DIALOG_TITLE_CANNOT_INVALIDATE_SELF_TEXT));
			initGUI();
		}

		private void initGUI() {

			JLabel warningIconLabel = new JLabel(ResourceManager.getWarningIcon());
			warningIconLabel.setVerticalAlignment(SwingConstants.TOP);

			MultilineLabel messageLabel = new MultilineLabel(ResourceManager.getString(Res.DIALOG_MSG_CANNOT_INVALIDATE_SELF_TEXT)) {
				public Dimension getPreferredSize() {
					return new Dimension(300, super.getPreferredSize().height);
				}
			};

			JPanel centerPanel = super.getCenterPanel();
			centerPanel.setLayout(new BorderLayout(5, 5));
			centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
			centerPanel.add(warningIconLabel, BorderLayout.WEST);
			centerPanel.add(messageLabel, BorderLayout.CENTER);

			pack();
			setSize(400, 150);
			setResizable(false);
		}

	}

	private class SessionInfoUpdateTaskPerformer implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			updateCurrentSessionInfo();
		}

	}

	private class InvalidateAction extends AbstractAction {

		private InvalidateAction() {
			super(ResourceManager.getString(Res.BUTTON_INVALIDATE_TEXT));
		}

		/**
		 * Does nothing without a selection. The shell's own session is refused before any
		 * confirmation is asked, and a failed invalidation is shown in an error dialog while the
		 * timer keeps running.
		 */
		public void actionPerformed(ActionEvent e) {

			int row = table.getSelectedRow();
			if (row != -1) {
				SessionInfo sessionInfo = table.getSessionInfoAt(row);
				if (sessionInfo.getSessionID().equals(shell.getSessionID())) {
					new CannotInvalidateSelfDialog().show();
					return;
				}

				InvalidateConfirmDialog dialog = new InvalidateConfirmDialog();
				Object result = dialog.showDialog();
				if (result != null) {
					try {
						invalidate(sessionInfo.getSessionID());
					} catch (Exception ex) {
						new ErrorDialog(SessionPanel.this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT), ResourceManager.getString(Res.DIALOG_ERROR_MSG_INVALIDATE_TEXT), ex, true).show();
					}
				}
			}
		}

	}

}
