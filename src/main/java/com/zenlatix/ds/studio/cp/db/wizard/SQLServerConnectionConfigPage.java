/*
 * Gathers host, port, database name, user and password for SQL Server. As the wizard's last page,
 * it writes a JDBC URL and the credentials to the wizard when completed is called. One shared
 * document listener re-checks all five fields on every insert or removal and enables Finish only
 * when none is empty; Next stays disabled and getNextPage returns null. The URL format depends on
 * the version string the version selection page stored on the wizard: "2000" selects the older
 * driver prefix with a cursor select method, and any other value selects the newer prefix.
 */
package com.zenlatix.ds.studio.cp.db.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * SQLServer 연결 설정(호스트, 포트, DB 이름, 사용자, 암호)을 입력받는 위자드 페이지
 */
@SuppressWarnings("nls")
class SQLServerConnectionConfigPage extends ConnectionSettingsWizardPage implements WizardLastPage {

	private JTextField hostField;
	private JTextField portField;
	private JTextField dbNameField;
	private JTextField userField;
	private JPasswordField passwordField;

	/**
	 * Column 1 holds the labels at 105px, column 2 is a 5px gap, and column 3 holds the input
	 * fields at 220px.
	 */
	private static final String columns = "105px, 5px, 220px";
	/**
	 * Odd rows 1 to 9 each hold one label and field pair; the even rows are 5px spacers.
	 */
	private static final String rows = "pref, 5px, pref, 5px, pref, 5px, pref, 5px, pref";

	SQLServerConnectionConfigPage(ConnectionSettingsWizard wizard) {
		super(
			wizard, 
			Messages.getString("SQLServerConnectionConfigPage.PageTitle"),
			Messages.getString("SQLServerConnectionConfigPage.PageDesc")
		);
	}

	public JComponent createWizardContent() {
		JLabel hostLabel = new JLabel(Messages.getString("SQLServerConnectionConfigPage.HostLabelText"));
		JLabel portLabel = new JLabel(Messages.getString("SQLServerConnectionConfigPage.PortLabelText"));
		JLabel dbNameLabel = new JLabel(Messages.getString("SQLServerConnectionConfigPage.DBNameLabelText"));
		JLabel userLabel = new JLabel(Messages.getString("SQLServerConnectionConfigPage.UserLabelText"));
		JLabel passwordLabel = new JLabel(Messages.getString("SQLServerConnectionConfigPage.PasswordLabelText"));
		
		hostField = new JTextField();
		
		// The port starts as 1433, the standard SQL Server port, so it already counts as filled
		// for the Finish check.
		portField = new JTextField("1433");
		
		dbNameField = new JTextField();
		
		userField = new JTextField();
		
		passwordField = new JPasswordField();
		
		// One listener on all five documents, because the check it triggers reads every field
		// anyway.
		DocumentListener listener = new ConfigFieldDocumentListener();
		hostField.getDocument().addDocumentListener(listener);
		portField.getDocument().addDocumentListener(listener);
		dbNameField.getDocument().addDocumentListener(listener);
		userField.getDocument().addDocumentListener(listener);
		// The password document is watched too, so typing or clearing the password also toggles
		// Finish.
		passwordField.getDocument().addDocumentListener(listener);
		
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(columns, rows);
		PanelBuilder builder = new PanelBuilder(layout);
		// Labels go in column 1 and fields in column 3, with column 2 left empty as the gap.
		builder.add(hostLabel, cc.xy(1, 1));
		builder.add(hostField, cc.xy(3, 1));
		builder.add(portLabel, cc.xy(1, 3));
		builder.add(portField, cc.xy(3, 3));
		builder.add(dbNameLabel, cc.xy(1, 5));
		builder.add(dbNameField, cc.xy(3, 5));
		builder.add(userLabel, cc.xy(1, 7));
		builder.add(userField, cc.xy(3, 7));
		builder.add(passwordLabel, cc.xy(1, 9));
		builder.add(passwordField, cc.xy(3, 9));
		
		JPanel panel = builder.getPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		return panel;
	}

	/**
	 * Next is always off because no page follows; Finish is set from the current field contents.
	 */
	public void setupWizardButtons() {
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		setFinishButtonEnabledIfNeeded();
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#beforeMoveToNextPage()
	 */
	@Override
	protected void beforeMoveToNextPage() {
		
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getNextPage()
	 */
	@Override
	protected AbstractWizardPage getNextPage() {
		// Null marks the end of the page chain; the button setup keeps Next disabled, so no
		// forward move is offered.
		return null;
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getRequestFocusComponent()
	 */
	@Override
	protected JComponent getRequestFocusComponent() {
		return hostField;
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.WizardLastPage#completed()
	 */
	public void completed() {
		// The URL is built from the field text at the moment of completion, so edits made up to
		// Finish are included.
		getWizard().setUrl(createUrlString());
		getWizard().setUser(userField.getText());
		// getPassword yields a char array, which is turned into a String for the wizard's setter.
		getWizard().setPassword(new String(passwordField.getPassword()));
	}

	////////////////////////////////////////////////////////////////////////////
	// Implementation
	////////////////////////////////////////////////////////////////////////////
	private String createUrlString() {
		String host = hostField.getText();
		String port = portField.getText();
		String dbName = dbNameField.getText();
		
		// The version page stores "2000" or "2005"; only an exact "2000" takes this older format,
		// and every other value falls through to the newer one.
		if (getWizard().getVersion().equals("2000")) {
			StringBuilder builder = new StringBuilder("jdbc:microsoft:sqlserver://");
			builder.append(host).append(":");
			builder.append(port).append(";DatabaseName=");
			builder.append(dbName).append(";SelectMethod=cursor");
			return builder.toString();
		}
		
		StringBuilder builder = new StringBuilder("jdbc:sqlserver://");
		builder.append(host).append(":");
		builder.append(port).append(";DatabaseName=");
		builder.append(dbName);
		return builder.toString();
	}

	private void setFinishButtonEnabledIfNeeded() {
		String host = hostField.getText();
		String port = portField.getText();
		String dbName = dbNameField.getText();
		String user = userField.getText();
		// The password is converted to a String here only so it can be tested for emptiness like
		// the other fields.
		String password = new String(passwordField.getPassword());
		// Finish is enabled only when all five fields are non-empty; whitespace counts as content,
		// and the port is not checked for being numeric.
		if ((host == null) || (host.equals(""))
				|| (port == null) || port.equals("")
				|| (dbName == null) || (dbName.equals(""))
				|| (user == null) || (user.equals(""))
				|| (password == null) || (password.equals(""))) {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		} else {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// Inner Classes
	////////////////////////////////////////////////////////////////////////////
	private class ConfigFieldDocumentListener implements DocumentListener {

		/**
		 * Inserting text can complete the last missing field, so Finish is rechecked.
		 */
		public void insertUpdate(DocumentEvent e) {
			setFinishButtonEnabledIfNeeded();
		}

		/**
		 * Removing text can empty a field, so Finish may need to be disabled again.
		 */
		public void removeUpdate(DocumentEvent e) {
			setFinishButtonEnabledIfNeeded();
		}

		/**
		 * Attribute changes leave the field text unchanged, so there is nothing to recheck.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
		
	}

}
