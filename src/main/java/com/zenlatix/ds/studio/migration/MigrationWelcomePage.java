/*
 * Wizard page where the user enters a host, a port and a password; its Next action opens a
 * DS15Shell with them and hands it to the wizard. createWizardContent builds three stacked
 * sections: host and port fields, a password field and an explanatory label. It then attaches one
 * document listener to all three fields. The listener re-runs setNextButtonEnabledIfNeeded on
 * every insert or removal, so Next is enabled only while all three fields are non-empty.
 * setupWizardButtons applies the same check alongside fixed Back, Finish and Cancel states. The
 * fields are created in createWizardContent, so the check and the Next action rely on it having
 * run first.
 */
package com.zenlatix.ds.studio.migration;

import com.jidesoft.dialog.ButtonEvent;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 接続先のURLの選択を行うページです。
 */
class MigrationWelcomePage extends MigrationWizardPage {
	
	private JTextField hostField;
	private JTextField portField;
	private JPasswordField passwordField;
	
	/**
	 * Column 2 holds labels and column 4 holds fields, with narrow gaps in columns 1 and 3. row2
	 * gives content rows 2 and 4 for host and port, and row1 gives a single content row 2 for the
	 * password.
	 */
	private static final String columns = "10dlu, 75dlu, 5dlu, 75dlu";
	private static final String row1 = "10dlu, pref, 3dlu";
	private static final String row2 = "10dlu, pref, 3dlu, pref, 3dlu";

	
	MigrationWelcomePage(MigrationWizard wizard) {
		super(wizard, ResourceManager.getString(Res.TITLE_MIGRATION_WELCOME), ResourceManager.getString(Res.DESC_MIGRATION_WELCOME));
	}

	public JComponent createWizardContent() {
		
		CellConstraints cc = new CellConstraints();
		
		//host, portパネルの作成
		MultilineLabel urlDescLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_URL_DESC));
		JLabel hostLabel = new JLabel(ResourceManager.getString(Res.LABEL_HOST));
		// With setLabelFor, pressing the mnemonic moves focus to the field.
		hostLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.LABEL_HOST_MNEMONIC));
		hostField = new JTextField();
		hostLabel.setLabelFor(hostField);
		
		JLabel portLabel = new JLabel(ResourceManager.getString(Res.LABEL_PORT));
		portLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.LABEL_PORT_MNEMONIC));
		portField = new JTextField();
		portLabel.setLabelFor(portField);

		FormLayout layout = new FormLayout(columns, row2);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(hostLabel, 	 cc.xy(2, 2));
		builder.add(hostField,  	cc.xy(4, 2));
		builder.add(portLabel, 	cc.xy(2, 4));
		builder.add(portField,  	cc.xy(4, 4));

		JPanel urlFieldPanel = builder.getPanel();
		
		
		JPanel urlPanel = new JPanel();
		urlPanel.setLayout(new BorderLayout());
		urlPanel.add(urlDescLabel, BorderLayout.NORTH);
		urlPanel.add(urlFieldPanel, BorderLayout.CENTER);
		
		
		//password関係のパネルの作成
		MultilineLabel passwordDescLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_PASSWORD_DESC));
		JLabel passwordLabel = new JLabel(ResourceManager.getString(Res.LABEL_PASSWORD));
		passwordLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.LABEL_PASSWORD_MNEMONIC));
		passwordField = new JPasswordField();
		passwordLabel.setLabelFor(passwordField);

		// Reuses the same layout and builder variables and the CellConstraints for the password
		// section.
		layout = new FormLayout(columns, row1);
		builder = new PanelBuilder(layout);
		builder.add(passwordLabel, 	 cc.xy(2, 2));
		builder.add(passwordField,  	cc.xy(4, 2));

		JPanel passwordFieldPanel = builder.getPanel();
		
		JPanel passwordPanel = new JPanel();
		passwordPanel.setLayout(new BorderLayout());
		passwordPanel.add(passwordDescLabel, BorderLayout.NORTH);
		passwordPanel.add(passwordFieldPanel, BorderLayout.CENTER);
		
		
		//接続説明ラベル
		MultilineLabel connectDescLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_CONNECT_DESC));
		
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(urlPanel);
		panel.add(passwordPanel);
		panel.add(connectDescLabel);
		// The glue takes up spare height so the sections stay packed at the top.
		panel.add(Box.createVerticalGlue());
		
		// Must run after the fields are assigned above, since it registers listeners on their
		// documents.
		addListeners();
		
		return panel;
	}
	
	public void setupWizardButtons() {
		
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
		
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "CANCEL");
		
		// Next follows the current field contents instead of being forced off.
		setNextButtonEnabledIfNeeded();
	}
	
	protected AbstractAction createNextAction() {
		return new LoginToDS15Action();
	}

	private void addListeners() {
		ConnectionParamFieldDocumentListener listner = new ConnectionParamFieldDocumentListener();
		hostField.getDocument().addDocumentListener(listner);
		portField.getDocument().addDocumentListener(listner);
		passwordField.getDocument().addDocumentListener(listner);
	}
	
	/**
	 * 基本的なテキストフィールドの内容が空でないかを検査し、
	 * 「次へ」ボタンの有効・無効を切り替えます。
	 */
	private void setNextButtonEnabledIfNeeded() {
		String host = hostField.getText();
		String port = portField.getText(); 
		String password = new String(passwordField.getPassword());
		
		// Only exactly empty text disables Next; a port such as "80a" passes here and fails later
		// when LoginToDS15Action parses it.
		if(host.equals("") || port.equals("") || password.equals("")){
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		} else {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		}
	}
	
	private class ConnectionParamFieldDocumentListener implements DocumentListener {
		/**
		 * Plain-text edits arrive through insertUpdate and removeUpdate; changedUpdate reports
		 * attribute changes, so no check is needed here.
		 */
		public void changedUpdate(DocumentEvent event) {
			//何もしない
		}

		public void insertUpdate(DocumentEvent event) {
			setNextButtonEnabledIfNeeded();
		}

		public void removeUpdate(DocumentEvent event) {
			setNextButtonEnabledIfNeeded();
		}
	}
	
	/**
	 * ログイン処理を行うActionです。
	 */
	private class LoginToDS15Action extends MigrationWizardPageAbstractNextAction {
		public void actionPerformed(ActionEvent event) {

			try {
				String host = hostField.getText();
				// A non-numeric or out-of-range port throws NumberFormatException, which the catch
				// below turns into the login error dialog.
				int port = Integer.valueOf(portField.getText()).intValue();
				String password = new String(passwordField.getPassword());

				// The wizard gets the shell and advances only after construction succeeds, so any
				// failure here leaves the page shown and setDS15Shell uncalled.
				DS15Shell shell = new DS15Shell(host, port, password);
				getWizard().setDS15Shell(shell);
				getWizard().moveToNextPage();

			} catch (Exception e) {
				// Shows the localized login error title and message together with the exception,
				// and the user stays on this page.
				showErrorDialog(ResourceManager
						.getString(Res.ERROR_DIALOG_TITLE_LOGIN), ResourceManager
						.getString(Res.ERROR_DIALOG_MSG_LOGIN), e);
			}
		}
	}
}
