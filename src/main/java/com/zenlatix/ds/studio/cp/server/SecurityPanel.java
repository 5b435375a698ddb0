/*
 * Shows and edits the server's HTTPS settings: an on/off switch, the SSL port and the keystore
 * password. Each setting lives in a field model that is filled from the server's WebContainer,
 * checked by attached validators and rendered by a field editor. Value change listeners push every
 * edit to the DSServerManagerController. At build time the port and password editors are enabled
 * when the user is root and HTTPS is on, and toggling HTTPS later enables or disables them. A
 * reboot or shutdown event from the controller disables all three editors.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.kernel.modules.WebContainer;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.fieldeditor.CheckBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.PasswordFieldFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class SecurityPanel extends JPanel implements DSServerStateListener {

	/**
	 * Inclusive bounds that parsePortNumber accepts for the SSL port.
	 */
	private static final int portMin = 1;
	private static final int portMax = 65535;
	private final DSServerManagerController controller;

	private final DataSpiderShell shell;

	private final BooleanField sslEnabledField = new BooleanField("SSLEnabled");
	private final StringField storepassField = new StringField("StorePass");
	private final StringField sslPortField = new StringField("SSLPort");

	private CheckBoxFieldEditor sslEnabledFieldEditor;
	private TextFieldFieldEditor sslPortFieldEditor;
	private PasswordFieldFieldEditor storepassFieldEditor;

	/**
	 * Order matters. Validators and server values are set up before the editors exist, so the
	 * editors start from server data. Listeners are attached only after initGUI because they touch
	 * the editors, and after initModel so that loading server values does not push them back to
	 * the controller.
	 */
	public SecurityPanel(final DSServerManagerController controller, final DataSpiderShell shell) {
		Assert.notNull(controller, "DSServerManagerController");
		Assert.notNull(shell, "DataSpiderShell");
		this.controller = controller;
		this.shell = shell;
		initModel();
		initGUI();
		addListener();
		controller.addDSServerStateListener(this);
	}
	
	/**
	 * Only REBOOT and SHUTDOWN are handled; other event types leave the editors as they are, and
	 * nothing in this class enables them again afterwards.
	 */
	public void stateChanged(final DSServerStateEvent event) {
		final DSServerStateEvent.Type type = event.getType();
		if (type == DSServerStateEvent.Type.REBOOT ||
				type == DSServerStateEvent.Type.SHUTDOWN) {
			sslEnabledFieldEditor.setEnabled(false);
			sslPortFieldEditor.setEnabled(false);
			storepassFieldEditor.setEnabled(false);
		}
	}

	private void initGUI() {
		// Main panel setup
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// field panels
		panel.add(createSSLEnabledFieldPanel());
		panel.add(Box.createVerticalStrut(5));
		panel.add(createPortFieldPanel());
		panel.add(Box.createVerticalStrut(10));
		panel.add(createKeyStoreFieldPanel());
		
		// adjust field enable/disable
		final UserManager userManager = getUserManager();
		if (userManager != null) {
			try {
				final boolean userRoot = userManager.getUser().isRoot();
				sslEnabledFieldEditor.setEnabled(userRoot);
				final boolean enabled = (userRoot && sslEnabledFieldEditor.isSelected());
				sslPortFieldEditor.setEnabled(enabled);
				sslPortFieldEditor.setEditable(enabled);
				storepassFieldEditor.setEnabled(enabled);
				storepassFieldEditor.setEditable(enabled);
			} catch (final LoginIsRequiredException lire) {
				/* nop - ignore */
			}
		}

		// Caps the height at the preferred height so the vertical BoxLayout does not stretch the
		// fields; the glue added below absorbs the extra space.
		panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));

		// root panel setup
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(panel);
		add(Box.createVerticalGlue());
	}

	private JPanel createSSLEnabledFieldPanel() {
		sslEnabledFieldEditor = new CheckBoxFieldEditor(sslEnabledField);
		sslEnabledFieldEditor.setText(Messages.getString("SecurityPanel.label.enable.https"));
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(sslEnabledFieldEditor);
		return panel;
	}

	private JPanel createPortFieldPanel() {
		final JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(Messages.getString("SecurityPanel.title.ssl.port")));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(createPortDescPanel());

		final JLabel portLabel = new JLabel(ResourceManager.getString( Res.LABEL_PORT_TEXT ));
		sslPortFieldEditor = new TextFieldFieldEditor(sslPortField);
		sslPortFieldEditor.setColumns(20);
		final JPanel portFieldPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		portFieldPanel.add(portLabel);
		portFieldPanel.add(Box.createHorizontalStrut(5));
		portFieldPanel.add(sslPortFieldEditor);

		panel.add(portFieldPanel);
		return panel;
	}
	
	private JPanel createKeyStoreFieldPanel() {
		final JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder( Messages.getString("SecurityPanel.title.keystorepassword") ));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createKeyStoreDescPanel());
		panel.add(createStorePassFieldPanel());
		return panel;
	}

	private JPanel createStorePassFieldPanel() {
		final JLabel passwordLabel = new JLabel(Messages.getString("SecurityPanel.label.keystorepassword"));
		storepassFieldEditor = new PasswordFieldFieldEditor(storepassField);
		storepassFieldEditor.setColumns(20);
		final JPanel storepassFieldPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		storepassFieldPanel.add(passwordLabel);
		storepassFieldPanel.add(Box.createHorizontalStrut(5));
		storepassFieldPanel.add(storepassFieldEditor);
		return storepassFieldPanel;
	}

	private JPanel createPortDescPanel() {
		// The product abbreviation fills the placeholder in the description message.
		final MultilineLabel portDescLabel = new MultilineLabel(Messages.getString("SecurityPanel.desc.ssl.port",
				new String[] { LocalSystem.getProductionAbbreviation() }));
		final JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(portDescLabel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createKeyStoreDescPanel() {
		final MultilineLabel keyStoreDescLabel = new MultilineLabel(Messages.getString("SecurityPanel.desc.keystorepassword",
				new String[] { LocalSystem.getProductionAbbreviation() }));
		final JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(keyStoreDescLabel, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Validators are attached first so that recalculateStatus below can compute a status for the
	 * loaded values. When the WebContainer cannot be obtained, the fields are left unset and no
	 * status is computed.
	 */
	private void initModel() {
		addValidater();

		// WebContainer information set in model from server
		final WebContainer webContainer = getWebContainer();
		if (webContainer != null) {
			sslEnabledField.setValue(webContainer.useSSL());
			sslPortField.setValue(String.valueOf(webContainer.getSSLPort()));
			storepassField.setValue(String.valueOf(webContainer.getStoreRawPassword()));
			recalculateStatus();
		}
	}

	private void addListener() {
		// sslEnabledField changed
		sslEnabledField.addFieldValueChangeListener(new FieldValueChangeListener() {
			public void fieldValueChanged(final FieldValueChangeEvent e) {
				// String.valueOf turns a null value into "null", which parses as false, so a
				// missing value is treated as HTTPS off.
				final boolean useSSL = Boolean.parseBoolean(String.valueOf(e.getNewValue()));
				recalculateStatus();
				// enable and editable related objects
				sslPortFieldEditor.setEnabled(useSSL);
				sslPortFieldEditor.setEditable(useSSL);
				storepassFieldEditor.setEnabled(useSSL);
				storepassFieldEditor.setEditable(useSSL);
				// The controller receives the new flag regardless of the current validation status
				// of the other fields.
				controller.setUseSSL(useSSL);
			}
		});

		// sslPortField changed
		sslPortField.addFieldValueChangeListener(new FieldValueChangeListener() {
			public void fieldValueChanged(final FieldValueChangeEvent e) {
				recalculateStatus();
				try {
					// Input that is not an integer is not forwarded and only shows up through the
					// field's error status. A parsable number outside 1 to 65535 is still passed
					// on, because the range check lives only in parsePortNumber.
					controller.setSSLPort(Integer.parseInt(String.valueOf(e.getNewValue())));
				} catch (final NumberFormatException nfe) {
					// ignore
				}
			}
		});

		// storepassField changed
		storepassField.addFieldValueChangeListener(new FieldValueChangeListener() {
			public void fieldValueChanged(final FieldValueChangeEvent e) {
				recalculateStatus();
				// password changed
				char[] password = String.valueOf(e.getNewValue()).toCharArray();
				controller.setStorePass(password);
			}
		});
	}

	private void addValidater() {
		// validate port number
		sslPortField.addFieldValueValidator(new FieldValueValidator() {
			public Status validate(final Object newValue) {
				return parsePortNumber(newValue);
			}
		});

		// validate store password
		storepassField.addFieldValueValidator(new FieldValueValidator() {
			// The controller decides validity: if checkStorePassword throws, the exception message
			// becomes the error status text, and a normal return means OK. The cast expects the
			// field to pass the validator a String.
			public Status validate(final Object newValue) {
				try {
					controller.checkStorePassword(((String) newValue).toCharArray());
					return Status.STATUS_OK;
				} catch (Exception e) {
					return new Status(Status.ERROR, e.getMessage());
				}
			}
		});
	}

	/**
	 * Recomputes both statuses from the current values, so a change to either field also refreshes
	 * the other's error display.
	 */
	private void recalculateStatus() {
		// port validation
		sslPortField.setStatus(sslPortField.calculateStatus(getSSLPort()));
		// password validation
		storepassField.setStatus(storepassField.calculateStatus(getPasswordString()));
	}

	private String getSSLPort() {
		return sslPortField.getValue();
	}

	private String getPasswordString() {
		return storepassField.getValue();
	}

	/**
	 * Returns null after logging when the proxy cannot be obtained, and callers check for null.
	 * getUserManager below works the same way.
	 */
	private WebContainer getWebContainer() {
		WebContainer webContainer = null;
		try {
			webContainer = (WebContainer) shell.getProxy(WebContainer.class);
		} catch (final Exception e) {
			Res.studio().finfo("Exception occurred while trying to get WebContainer.", e);
		}
		return webContainer;
	}

	private UserManager getUserManager() {
		UserManager userManager = null;
		try {
			userManager = (UserManager) shell.getProxy(UserManager.class);
		} catch (final Exception e) {
			Res.studio().finfo("Exception occurred while trying to get UserManager.", e);
		}
		return userManager;
	}

	/**
	 * Checks run in order: empty, then number format, then range. For example, null or "" gives
	 * the specify-port error, "abc" gives the number-format error quoting abc, "0" gives the range
	 * error with arguments 1, 65535 and 0, and "8443" returns STATUS_OK.
	 */
	Status parsePortNumber(final Object newValue) {
		if (newValue == null || "".equals(String.valueOf(newValue))) {
			return new Status(Status.ERROR, Messages.getString("SecurityPanel.error.message.specify.port.number"));
		}
		int port = 0;
		// validate number format
		try {
			port = Integer.parseInt(String.valueOf(newValue));
		} catch (final Exception e) {
			return new Status(Status.ERROR, Messages.getString("SecurityPanel.error.message.numberformat", new String[] { String.valueOf(newValue) }));
		}
		// validate port range
		if (portMin > port || portMax < port) {
			return new Status(Status.ERROR, Messages.getString("SecurityPanel.error.message.invalid.port.number", new String[] { String.valueOf(portMin),
					String.valueOf(portMax), String.valueOf(port) }));
		}
		return Status.STATUS_OK;
	}

}
