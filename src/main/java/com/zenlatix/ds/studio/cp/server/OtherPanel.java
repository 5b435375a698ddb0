/*
 * Builds the "others" tab of the server manager dialog: three titled sections, each a description
 * label above a right-aligned button, for deleting the server's temporary directory, rebooting the
 * server and shutting it down. Each button's action calls a private method that fetches a server
 * module proxy from the shell, invokes it, and then shows either a completion dialog or an
 * ErrorDialog. Whether a button starts enabled comes from its action's overridden isEnabled, which
 * asks the UserManager proxy whether the logged-in user is root. The panel registers itself with
 * the controller, tells it after a successful reboot or shutdown, and disables all three buttons
 * when it receives a REBOOT or SHUTDOWN state event.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.DataSpiderServerNodeModule;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Title:        others panel of server manager dialog
 * </p>
 */
class OtherPanel extends JPanel implements DSServerStateListener {

	/**
	 * Section titles are resolved once, when the class is loaded; the reboot and shutdown titles
	 * substitute the product abbreviation into their messages.
	 */
	private static final String TITLE_DELETE_TMP_DIR = 
		ResourceManager.getString(Res.TITLE_DELETE_TMP_DIR_TEXT);
	private static final String TITLE_REBOOT = ResourceManager.getString(
		Res.TITLE_REBOOT_TEXT, LocalSystem.getProductionAbbreviation());
	private static final String TITLE_SHUTDOWN = ResourceManager.getString(
		Res.TITLE_SHUTDOWN_TEXT, LocalSystem.getProductionAbbreviation());

	/**
	 * Receives this panel as a state listener and is told about a reboot or shutdown only after
	 * the server call has returned without an exception.
	 */
	private final DSServerManagerController controller;
	/**
	 * Source of the SystemManager, UserManager and DataSpiderServerNodeModule proxies; no proxy is
	 * cached, so each operation and each enabled-state check looks its proxy up again.
	 */
	private final DataSpiderShell shell;

	/**
	 * Assigned by the create*ButtonPanel methods during initGUI, and stateChanged enables and
	 * disables them directly.
	 */
	private JButton deleteTmpDirButton;
	private JButton rebootButton;
	private JButton shutdownButton;

	/**
	 * construct
	 *		@param controller(not null) the controller of server manager dialog
	 *		@param shell(not null) the utility of DataSpider Shell
	 */
	OtherPanel(DSServerManagerController controller, DataSpiderShell shell) {
		Assert.notNull(controller, "DSServerManagerController");
		Assert.notNull(shell, "DataSpiderShell");
		this.controller = controller;
		this.shell = shell;
		// initGUI has to run before the panel registers as a listener, because stateChanged
		// dereferences the button fields that initGUI assigns.
		initGUI();
		controller.addDSServerStateListener(this);
	}

	// interface DSServerStateListener's method
	public void stateChanged(DSServerStateEvent event) {
		DSServerStateEvent.Type type = event.getType();
		// Only these two event types change the buttons, and nothing in this class enables them
		// again, so after a reboot or shutdown the panel stays disabled.
		if (type == DSServerStateEvent.Type.REBOOT ||
				type == DSServerStateEvent.Type.SHUTDOWN) {
			deleteTmpDirButton.setEnabled(false);
			rebootButton.setEnabled(false);
			shutdownButton.setEnabled(false);
		}
	}

	private void initGUI() {
		JPanel deleteTmpDirPanel = new JPanel();
		deleteTmpDirPanel.setBorder(new TitledBorder(TITLE_DELETE_TMP_DIR));
		deleteTmpDirPanel.setLayout(new BoxLayout(deleteTmpDirPanel, BoxLayout.Y_AXIS));
		deleteTmpDirPanel.add(createDeleteTmpDirDescPanel());
		deleteTmpDirPanel.add(createDeleteTmpDirButtonPanel());
		// Capping the maximum height at the preferred height stops the vertical BoxLayout from
		// stretching a section when the tab is taller than needed; the same is done for the other
		// two sections.
		deleteTmpDirPanel.setMaximumSize(new Dimension(
			deleteTmpDirPanel.getMaximumSize().width,
			deleteTmpDirPanel.getPreferredSize().height));

		JPanel rebootPanel = new JPanel();
		rebootPanel.setBorder(new TitledBorder(TITLE_REBOOT));
		rebootPanel.setLayout(new BoxLayout(rebootPanel, BoxLayout.Y_AXIS));
		rebootPanel.add(createRebootDescPanel());
		rebootPanel.add(createRebootButtonPanel());
		rebootPanel.setMaximumSize(new Dimension(rebootPanel.getMaximumSize().width,
			rebootPanel.getPreferredSize().height));

		JPanel shutdownPanel = new JPanel();
		shutdownPanel.setBorder(new TitledBorder(TITLE_SHUTDOWN));
		shutdownPanel.setLayout(new BoxLayout(shutdownPanel, BoxLayout.Y_AXIS));
		shutdownPanel.add(createShutdownDescPanel());
		shutdownPanel.add(createShutdownButtonPanel());
		shutdownPanel.setMaximumSize(new Dimension(
			shutdownPanel.getMaximumSize().width,
			shutdownPanel.getPreferredSize().height));

		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(deleteTmpDirPanel);
		add(rebootPanel);
		add(shutdownPanel);
		// The glue takes up any vertical space left over, so the three fixed-height sections stay
		// packed at the top.
		add(Box.createVerticalGlue());
	}

	private JPanel createDeleteTmpDirDescPanel() {
		MultilineLabel deleteTmpDirDescLabel = new MultilineLabel(
			ResourceManager.getString(Res.LABEL_DELETE_TMP_DIR_TEXT));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(deleteTmpDirDescLabel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createDeleteTmpDirButtonPanel() {
		// Giving the button the action makes it take its label from the action and its initial
		// enabled state from the action's isEnabled, that is, from whether the current user is
		// root.
		deleteTmpDirButton = new JButton(new DeleteTmpDirAction()) {
			// The width is fixed at 175 pixels while the height comes from the look and feel, so
			// all three buttons have the same width whatever their label length.
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(175, pref.height);
			}
		};
		SwingUtil.addEnterKeyListener(deleteTmpDirButton);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(deleteTmpDirButton);
		return panel;
	}

	private JPanel createRebootDescPanel() {
		MultilineLabel rebootDescLabel = new MultilineLabel(
			ResourceManager.getString(Res.LABEL_REBOOT_TEXT, 
			LocalSystem.getProductionAbbreviation()));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(rebootDescLabel, BorderLayout.CENTER);
		return panel;
	}
	
	private JPanel createRebootButtonPanel() {
		rebootButton = new JButton(new RebootAction()) {
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(175, pref.height);
			}
		};
		SwingUtil.addEnterKeyListener(rebootButton);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(rebootButton);
		return panel;
	}

	private JPanel createShutdownDescPanel() {
		MultilineLabel shutdownDescLabel = new MultilineLabel(
			ResourceManager.getString(Res.LABEL_SHUTDOWN_TEXT, 
			LocalSystem.getProductionAbbreviation()));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(shutdownDescLabel, BorderLayout.CENTER);
		return panel;
	}
	
	private JPanel createShutdownButtonPanel() {
		shutdownButton = new JButton(new ShutdownAction()) {
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(175, pref.height);
			}
		};
		SwingUtil.addEnterKeyListener(shutdownButton);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(shutdownButton);
		return panel;
	}

	/**
	 * Does nothing when the proxy lookup failed, because getSystemManager has already shown its
	 * own error dialog and returned null. If the deletion succeeds a completion dialog is shown;
	 * if it throws, the exception goes into an ErrorDialog instead.
	 */
	private void deleteTmpDir() {
		SystemManager systemManager = getSystemManager();
		if (systemManager != null) {
			try {
				systemManager.deleteTmpDir();
				new DeleteTmpDirCompletedDialog().show();
			} catch (Exception e) {
				new ErrorDialog(
					this,
					ResourceManager.getString(Res.ERROR_TITLE_GENERAL),
					ResourceManager.getString(Res.ERROR_MSG_DELETE_TMP_DIR),
					e,
					true)
				.show();
			}
		}
	}

	/**
	 * Reboot and shutdown differ only in the boolean passed to shutdown: true here and false in
	 * shutdownDataSpiderServer, with the same first argument in both.
	 */
	private void rebootDataSpiderServer() {
		DataSpiderServerNodeModule dsServerNodeModule = getDSServerNodeModule();
		if (dsServerNodeModule != null) {
			try {
				dsServerNodeModule.shutdown(1000L, true);
				new RebootCompletedDialog().show();
				// The controller is notified only after the shutdown call has returned and the
				// completion dialog's show() has returned; an exception skips both steps.
				controller.fireDSServerRebooted();
			} catch (Exception e) {
				new ErrorDialog(
					this,
					ResourceManager.getString(Res.ERROR_TITLE_GENERAL),
					ResourceManager.getString(Res.ERROR_MSG_REBOOT),
					e,
					true)
				.show();
			}			
		}
	}

	private void shutdownDataSpiderServer() {
		DataSpiderServerNodeModule dsServerNodeModule = getDSServerNodeModule();
		if (dsServerNodeModule != null) {
			try {
				dsServerNodeModule.shutdown(1000L, false);
				new ShutdownCompletedDialog().show();
				// As with reboot, the controller hears of the shutdown only when the server call
				// succeeded.
				controller.fireDSServerShutdowned();
			} catch (Exception e) {
				new ErrorDialog(
					this,
					ResourceManager.getString(Res.ERROR_TITLE_GENERAL),
					ResourceManager.getString(Res.ERROR_MSG_SHUTDOWN),
					e,
					true)
				.show();
			}
		}
	}

	/**
	 * Returns null when the shell cannot supply the proxy, after reporting the cause in an
	 * ErrorDialog; callers treat null as already reported and do nothing more.
	 */
	private SystemManager getSystemManager() {
		SystemManager systemManager = null;
		try {
			systemManager = (SystemManager) shell.getProxy(SystemManager.class);
		} catch (Exception e) {
			new ErrorDialog(
				this,				
				ResourceManager.getString(Res.ERROR_TITLE_GENERAL),
				ResourceManager.getString(Res.ERROR_MSG_SYSTEM_MANAGER),
				e,
				true)
			.show();
		}
		return systemManager;
	}

	/**
	 * Has the same null-on-failure contract as getSystemManager; because isLoginUserRoot calls it,
	 * a failing lookup can open an error dialog whenever an action's enabled state is queried.
	 */
	private UserManager getUserManager() {
		UserManager userManager = null;
		try {
			userManager = (UserManager) shell.getProxy(UserManager.class);
		} catch (Exception e) {
			new ErrorDialog(
				this,				
				ResourceManager.getString(Res.ERROR_TITLE_GENERAL),
				ResourceManager.getString(Res.ERROR_MSG_USER_MANAGER),
				e,
				true)
			.show();			
		}
		return userManager;
	}

	/**
	 * Returns false when no UserManager is available or no one is logged in
	 * (LoginIsRequiredException); any other exception from getUser or isRoot is not caught here.
	 */
	private boolean isLoginUserRoot() {
		UserManager userManager = getUserManager();
		if (userManager != null) {
			try {
				return userManager.getUser().isRoot();
			} catch (LoginIsRequiredException lire) {
				return false;
			}
		}
		else
			return false;
	}

	/**
	 * Works like getSystemManager, with an error message that includes the product abbreviation.
	 */
	private DataSpiderServerNodeModule getDSServerNodeModule() {
		DataSpiderServerNodeModule dsServerNodeModule = null;
		try {
			dsServerNodeModule = (DataSpiderServerNodeModule) shell
				.getProxy(DataSpiderServerNodeModule.class);
		} catch (Exception e) {
			new ErrorDialog(
				this,
				ResourceManager.getString(Res.ERROR_TITLE_GENERAL),
				ResourceManager.getString(
					Res.ERROR_MSG_DSSERVER_NODE_MODULE,
					LocalSystem.getProductionAbbreviation()),
				e,
				true)
			.show();
		}
		return dsServerNodeModule;
	}

	/**
	 * <p>
	 * Title:        action when the user press delete temporary dir button
	 * </p>
	 */
	private class DeleteTmpDirAction extends AbstractAction {

		private DeleteTmpDirAction() {
			super(ResourceManager.getString(Res.BUTTON_DELETE_TMP_DIR_TEXT));
		}

		/**
		 * Swing delivers button actions on the event dispatch thread, so the server call below
		 * blocks the UI until it returns.
		 */
		public void actionPerformed(ActionEvent event) {
			deleteTmpDir();
		}

		/**
		 * isEnabled is overridden instead of calling setEnabled, so every query checks root status
		 * again through a new proxy lookup; the enabled flag stored by AbstractAction is never
		 * consulted.
		 */
		public boolean isEnabled() {
			return isLoginUserRoot();
		}
	}

	/**
	 * <p>
	 * Title:        action when the user press reboot button
	 * </p>
	 */
	private class RebootAction extends AbstractAction {

		private RebootAction() {
			super(ResourceManager.getString(Res.BUTTON_REBOOT_TEXT, 
				LocalSystem.getProductionAbbreviation()));
		}

		public void actionPerformed(ActionEvent event) {
			rebootDataSpiderServer();
		}

		public boolean isEnabled() {
			// Uses the same root-only rule as the other two actions.
			return isLoginUserRoot();
		}
	}

	/**
	 * <p>
	 * Title:        action when the user press shutdown button
	 * </p>
	 */
	private class ShutdownAction extends AbstractAction {

		private ShutdownAction() {
			super(ResourceManager.getString(Res.BUTTON_SHUTDOWN_TEXT,
				LocalSystem.getProductionAbbreviation()));
		}

		public void actionPerformed(ActionEvent event) {
			shutdownDataSpiderServer();
		}

		public boolean isEnabled() {
			return isLoginUserRoot();
		}
	}

	/**
	 * <p>
	 * Title:        dialog which notify deletion of temporary dir has
	 *               successfully finished
	 * </p>
	 */
	private class DeleteTmpDirCompletedDialog extends XInputDialog {

		/**
		 * The dialog is built and packed in its constructor, so the caller only has to show it.
		 */
		private DeleteTmpDirCompletedDialog() {
			super(OtherPanel.this, 
				ResourceManager.getString(Res.DIALOG_TITLE_DELETE_TMP_DIR));
			initGUI();
		}

		/**
		 * The dialog has no input fields, so this always returns a constant empty string.
		 */
		protected Object handleUserInput() {
			return "";
		}

		private void initGUI() {
			JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
			mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
			mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
			mainPanel.add(createButtonPanel(), BorderLayout.CENTER);
			// A 1x1 GridLayout makes mainPanel fill the whole content pane; pack then sizes the
			// dialog to it, and setResizable(false) keeps that size.
			getContentPane().setLayout(new GridLayout(1, 1));
			getContentPane().add(mainPanel);
			pack();
			setResizable(false);
		}
		
		private JPanel createMessagePanel() {
			JLabel messageLabel = 
				new JLabel(ResourceManager.getString(Res.DIALOG_MSG_DELETE_TMP_DIR));
			JPanel panel =  new JPanel();
			panel.add(messageLabel);
			return panel;
		}

		private JPanel createButtonPanel() {
			JButton okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
			okButton.addActionListener(new CancelListener(this));
			SwingUtil.addEnterKeyListener(okButton);
			JPanel panel = new JPanel();
			panel.add(okButton);
			return panel;
		}
	}

	/**
	 * <p>
	 * Title:        dialog which notify reboot of DataSpider Server has
	 *               successfully finished
	 * </p>
	 */
	private class RebootCompletedDialog extends XInputDialog {

		private RebootCompletedDialog() {
			super(OtherPanel.this, ResourceManager.getString(Res.DIALOG_TITLE_REBOOT));
			initGUI();
		}

		protected Object handleUserInput() {
			return "";
		}

		private void initGUI() {
			JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
			mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
			mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
			mainPanel.add(createButtonPanel(), BorderLayout.CENTER);
			getContentPane().setLayout(new GridLayout(1, 1));
			getContentPane().add(mainPanel);
			pack();
			setResizable(false);
		}
		
		/**
		 * Uses the same layout as DeleteTmpDirCompletedDialog, except that the message is two
		 * labels stacked in BorderLayout NORTH and CENTER.
		 */
		private JPanel createMessagePanel() {
			JLabel messageLabel1 = new JLabel(ResourceManager.getString(
				Res.DIALOG_MSG_REBOOT_1, LocalSystem.getProductionAbbreviation()));
			JLabel messageLabel2 = new JLabel(ResourceManager.getString(
				Res.DIALOG_MSG_REBOOT_2, LocalSystem.getProductionAbbreviation()));
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout(5, 5));
			panel.add(messageLabel1, BorderLayout.NORTH);
			panel.add(messageLabel2, BorderLayout.CENTER);
			return panel;
		}

		private JPanel createButtonPanel() {
			JButton okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
			okButton.addActionListener(new CancelListener(this));
			SwingUtil.addEnterKeyListener(okButton);
			JPanel panel = new JPanel();
			panel.add(okButton);
			return panel;
		}
	}

	/**
	 * <p>
	 * Title:        dialog which notify shutdown of DataSpider Server has
	 *               successfully finished
	 * </p>
	 */
	private class ShutdownCompletedDialog extends XInputDialog {

		private ShutdownCompletedDialog() {
			super(OtherPanel.this, ResourceManager.getString(Res.DIALOG_TITLE_SHUTDOWN));
			initGUI();			
		}

		protected Object handleUserInput() {
			return "";
		}

		private void initGUI() {
			JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
			mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
			mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
			mainPanel.add(createButtonPanel(), BorderLayout.CENTER);
			getContentPane().setLayout(new GridLayout(1, 1));
			getContentPane().add(mainPanel);
			pack();
			setResizable(false);
		}
		
		/**
		 * A single label carries the shutdown message with the product abbreviation substituted.
		 */
		private JPanel createMessagePanel() {
			JLabel messageLabel = new JLabel(ResourceManager.getString(
				Res.DIALOG_MSG_SHUTDOWN, LocalSystem.getProductionAbbreviation()));
			JPanel panel =  new JPanel();
			panel.add(messageLabel);
			return panel;
		}

		private JPanel createButtonPanel() {
			JButton okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
			okButton.addActionListener(new CancelListener(this));
			SwingUtil.addEnterKeyListener(okButton);
			JPanel panel = new JPanel();
			panel.add(okButton);
			return panel;
		}		
	}
}
