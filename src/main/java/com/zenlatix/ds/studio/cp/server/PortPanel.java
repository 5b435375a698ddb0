/*
 * Builds the port tab of the server manager dialog: a description label and a text field showing
 * the web container's current port. The field is filled from the WebContainer proxy and enabled
 * according to the user's root status before a document listener is attached. After that, every
 * insertion or removal re-parses the text, and a value in the range 1 to 65535 is passed to
 * controller.setPort. Invalid text opens an InvalidPortNumberDialog. Failed proxy lookups are
 * logged and return null, and REBOOT or SHUTDOWN events from the controller disable the field.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.kernel.modules.WebContainer;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <p>
 * Title:        port panel of server manager dialog
 * </p>
 */
class PortPanel extends JPanel implements DSServerStateListener {

	private static final String TITLE_PORT = 
		ResourceManager.getString(Res.TITLE_PORT_TEXT);

	private final DSServerManagerController controller;
	private final DataSpiderShell shell;

	/**
	 * These inclusive bounds are checked in parsePortNumber, so 0 and 65536 are both rejected.
	 */
	private static final int portMin = 1;
	private static final int portMax = 65535;

	private JTextField portField;

	/**
	 * construct
	 *		@param controller(not null) the controller of server manager dialog
	 *		@param shell(not null) the utility of DataSpider Shell
	 */
	PortPanel(DSServerManagerController controller, DataSpiderShell shell) {
		Assert.notNull(controller, "DSServerManagerController");
		Assert.notNull(shell, "DataSpiderShell");
		this.controller = controller;
		this.shell = shell;
		initGUI();
		controller.addDSServerStateListener(this);
	}

	// interface DSServerStateListener's method
	public void stateChanged(DSServerStateEvent event) {
		DSServerStateEvent.Type type = event.getType();
		if (type == DSServerStateEvent.Type.REBOOT ||
				type == DSServerStateEvent.Type.SHUTDOWN) {
			portField.setEnabled(false);
		}
	}

	/**
	 * Empty text returns without a dialog and without calling setPort. For example, typing 8080
	 * one key at a time calls this four times, with 8, 80, 808 and 8080, and each of these valid
	 * prefixes is sent to setPort.
	 */
	private void parsePortNumber() {
		String portNumberString = portField.getText();
		if (portNumberString == null || portNumberString.equals("")) {
			return;
		}

		int port = 0;
		try {
			// Text that is not a plain decimal int, such as 80a, "8 0" or 99999999999 (beyond the
			// int range), makes parseInt throw and shows the dialog.
			port = Integer.parseInt(portNumberString);
		} catch (Exception e) {
			new InvalidPortNumberDialog().showDialog();
			return;
		}
		// Catches values that parse but fall outside the range: for example, 70000 passes parseInt
		// but fails this check.
		if (! (portMin <= port && portMax >= port)) {
			new InvalidPortNumberDialog().showDialog();
			return;
		}

		controller.setPort(port);
	}

	private void initGUI() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(TITLE_PORT));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createPortDescPanel());
		panel.add(Box.createVerticalStrut(10));
		panel.add(createPortFieldPanel());
		panel.setMaximumSize(new Dimension(panel.getMaximumSize().width,
			panel.getPreferredSize().height));

		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(panel);
		add(Box.createVerticalGlue());
	}

	private JPanel createPortDescPanel() {
		MultilineLabel portDescLabel = new MultilineLabel(
			ResourceManager.getString(Res.LABEL_PORT_DESC_TEXT, 
			LocalSystem.getProductionAbbreviation()));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(portDescLabel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createPortFieldPanel() {
		JLabel portLabel = new JLabel(ResourceManager.getString(Res.LABEL_PORT_TEXT));
		portField = new JTextField(20);
		// initPortField depends on portField having just been created, and it sets the text before
		// it adds the listener.
		initPortField();

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(portLabel);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(portField);
		return panel;
	}

	private void initPortField() {
		WebContainer webContainer = getWebContainer();
		// The text is set before the listener is attached, so showing the server's current port
		// does not trigger parsePortNumber or setPort. If no WebContainer is available, the field
		// starts empty.
		if (webContainer != null)
			portField.setText(String.valueOf(webContainer.getPort()));
			
		UserManager userManager = getUserManager();
		if (userManager != null) {
			try {
				// When no UserManager can be obtained or login is required, the field keeps the
				// default enabled state of a JTextField.
				portField.setEnabled(userManager.getUser().isRoot());
			} catch (LoginIsRequiredException lire) {;}
		}

		portField.getDocument().addDocumentListener(new PortFieldDocumentListener());
	}

	private WebContainer getWebContainer() {
		WebContainer webContainer = null;
		try {
			webContainer = (WebContainer) shell.getProxy(WebContainer.class);
		} catch (Exception e) {
			// Unlike in OtherPanel, lookup failures here are logged through the package log API
			// rather than shown to the user, and the caller handles the null return.
			Res.studio().finfo("Exception occurred while trying to get WebContainer.", e);
		}
		return webContainer;
	}

	private UserManager getUserManager() {
		UserManager userManager = null;
		try {
			userManager = (UserManager) shell.getProxy(UserManager.class);
		}
		catch(Exception e) {
			Res.studio().finfo("Exception occurred while trying to get UserManager.", e);
		}
		return userManager;
	}

	private class PortFieldDocumentListener implements DocumentListener {

		public void insertUpdate(DocumentEvent event) {
			parsePortNumber();
		}

		public void removeUpdate(DocumentEvent event) {
			parsePortNumber();
		}

		/**
		 * Plain-text documents fire changedUpdate only for attribute changes, so text edits arrive
		 * through the other two methods.
		 */
		public void changedUpdate(DocumentEvent event) {
			;
		}
	}

	/**
	 * <p>
	 * Title:        dialog which notify inputed port number is invalid
	 * </p>
	 */
	private class InvalidPortNumberDialog extends XInputDialog {

		/**
		 * parsePortNumber creates a new dialog each time it finds invalid text, so several bad
		 * keystrokes in a row each open one.
		 */
		private InvalidPortNumberDialog() {
			super(PortPanel.this, ResourceManager.getString(Res.DIALOG_TITLE_PORT_INVALID));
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
		
		private JPanel createMessagePanel() {
			JLabel messageLabel = 
				new JLabel(ResourceManager.getString(Res.DIALOG_MSG_PORT_INVALID));
			JPanel panel =  new JPanel();
			panel.add(messageLabel);
			return panel;
		}

		private JPanel createButtonPanel() {
			JButton okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
			okButton.addActionListener(new CancelListener(this));
			JPanel panel = new JPanel();
			panel.add(okButton);
			return panel;
		}
	}
}
