/*
 * Builds a settings tab with a form for database type, driver JAR class path, URL, user and
 * password, and keeps it in step with the model held by the controller. The constructor lays out
 * the widgets and enables them only when the controller reports root. initialize() then copies the
 * model's values into the widgets and only afterwards attaches listeners, so every later edit is
 * written straight back to the model. The test button passes the values shown on screen to the
 * controller and opens a small dialog on success. The wizard button opens ConnectionSettingsWizard
 * and, on OK, copies its results into the fields, and the listeners then carry them on to the
 * model.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizard;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileInputField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A tab page whose widgets mirror the controller's model; the constructor builds the widgets, and
 * initialize() must run before edits reach the model.
 */
class ConnectionSettingsPanel extends RepositoryDatabaseInfoPanel {
	private final RepositoryDatabaseManagerController controller;

	/**
	 * The combo items are the raw type codes from the controller, so getSelectedItem() always
	 * returns a code; TypeComboRenderer changes only how each item is drawn.
	 */
	private JComboBox typeCombo;
	private DataSpiderFileInputField jarClassPathField;
	private JTextField urlField;
	private JTextField userField;
	private JPasswordField passwordField;
	private JButton testConnectButton;
	private JButton wizardButton;

	/**
	 * Column 1 holds right-aligned labels; the fields span columns 3 to 6 (50 + 100 + 5 + 150 =
	 * 305px), while the type combo and the wizard button span only 3 and 4 (150px).
	 */
	private static final String columns = "right:125px, 5px, 50px, 100px, 5px, 150px";

	/**
	 * Six content rows (1, 3, 5, 7, 9, 11) of preferred height, separated by 5px gaps;
	 * createSettingsPanel places one row of the form in each.
	 */
	private static final String rows = "pref, 5px, pref, 5px, pref, 5px, pref, 5px, pref, 5px, pref";

	ConnectionSettingsPanel(DataSpiderInternalFrame owner,
				LaunchManager launchManager,
				RepositoryDatabaseManagerController controller) {
		super(owner, launchManager);
		this.controller = controller;
		initGUI();
		// Enabling must follow initGUI, because the widgets it touches are created there.
		setEnabled();
	}

	/**
	 * Widgets are filled before addListeners runs, so loading the model fires nothing back into
	 * it; each call adds another full set of listeners, so a second call would update the model
	 * twice per edit.
	 */
	protected void initialize() {
		final RepositoryDatabaseSettingsModel model = this.controller.getModel();
		this.typeCombo.setSelectedItem(model.getType());
		this.jarClassPathField.setFilePath(model.getJarClassPath());
		this.urlField.setText(model.getURL());
		this.userField.setText(model.getUser());
		this.passwordField.setText(model.getPassword());
		addListeners();
	}

	/**
	 * The panel stacks vertically: an explanatory label, a fixed 30px gap, then the form.
	 */
	private void initGUI() {
		//タブ名称を決めるコードの模様
		setName(ResourceManager.getString(Res.TAB_CONNECTION_SETTINGS));
		setBorder(new EmptyBorder(10,10,10,10));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.LABEL_CONNECTION_SETTINGS_TEXT, LocalSystem.getProductionAbbreviation()));
		// Capping the maximum height at the preferred height stops the vertical BoxLayout from
		// stretching the label to take up spare space.
		label.setMaximumSize(new Dimension(label.getMaximumSize().width, label.getPreferredSize().height));
		add(label);
		add(Box.createVerticalStrut(30));
		add(createSettingsPanel());
	}

	private JPanel createSettingsPanel() {
		final String type = ResourceManager.getString(Res.LABEL_TYPE_TEXT);
		final String jarClassPath = ResourceManager.getString(Res.LABEL_JARCLASSPATH_TEXT);
		final String url = ResourceManager.getString(Res.LABEL_URL_TEXT);
		final String user = ResourceManager.getString(Res.LABEL_USER_TEXT);
		final String password = ResourceManager.getString(Res.LABEL_PASSWORD_TEXT);

		// The renderer wraps the combo's own default renderer, so look and selection colours stay
		// standard and only the shown text changes.
		this.typeCombo = new JComboBox(this.controller.getAvailableTypes());
		typeCombo.setRenderer(new TypeComboRenderer(typeCombo.getRenderer()));

		jarClassPathField = new DataSpiderFileInputField(
										this.controller.getStudioContext() ,
										this.controller.getStudioManager(),
										this.controller.getFileManager(),
										false,
										true

		);

		this.urlField = new JTextField();
		this.userField = new JTextField();
		this.passwordField = new JPasswordField();
		this.testConnectButton = new JButton(new TestConnectAction());
		this.wizardButton = new JButton(new WizardAction());
		final CellConstraints cc = new CellConstraints();
		final FormLayout layout = new FormLayout(columns, rows);
		final PanelBuilder builder = new PanelBuilder(layout);
		builder.addLabel(type, cc.xy(1, 1));
		builder.add(this.typeCombo, cc.xyw(3, 1, 2));
		builder.addLabel(jarClassPath, cc.xy(1, 3));
		builder.add(this.jarClassPathField, cc.xyw(3, 3, 4));
		builder.addLabel(url, cc.xy(1, 5));
		builder.add(this.urlField, cc.xyw(3, 5, 4));
		builder.addLabel(user, cc.xy(1, 7));
		builder.add(this.userField, cc.xyw(3, 7, 4));
		builder.addLabel(password, cc.xy(1, 9));
		builder.add(this.passwordField, cc.xyw(3, 9, 4));
		builder.add(this.wizardButton, cc.xyw(3, 11, 2));
		builder.add(this.testConnectButton, cc.xy(6, 11));
		return builder.getPanel();
	}

	private void addListeners() {
		this.typeCombo.addItemListener(new TypeComboItemListener());
		this.jarClassPathField.addChangeListener(new JarClassPathFieldChangeListener());
		this.urlField.getDocument().addDocumentListener(new URLFieldDocumentListener());
		this.userField.getDocument().addDocumentListener(new UserFieldDocumentListener());
		this.passwordField.getDocument().addDocumentListener(new PasswordFieldDocumentListener());
	}

	/**
	 * All seven input controls share one flag: with a non-root controller the whole form is
	 * read-only, including the test and wizard buttons.
	 */
	private void setEnabled() {
		final boolean root = this.controller.isRoot();
		this.typeCombo.setEnabled(root);
		this.jarClassPathField.setEnabled(root);
		this.urlField.setEnabled(root);
		this.userField.setEnabled(root);
		this.passwordField.setEnabled(root);
		this.testConnectButton.setEnabled(root);
		this.wizardButton.setEnabled(root);
	}

	/**
	 * On false this method does nothing further; only a successful test produces visible feedback
	 * here.
	 */
	private void testConnect(final String type, final String jarClassPath,
							 final String url, final String user,
							 final String password) {
		final boolean succeeded = this.controller.testConnect(
		type, jarClassPath,  url, user, password);

		if (succeeded) {
			new TestConnectSucceededDialog().showDialog();
		}
	}

	/**
	 * Maps known type codes to display names, for example "sqlserver2005" to "SQL Server 2005";
	 * any other code, such as "mysql", is shown unchanged. The argument must be a non-null String.
	 */
	private static String getAvailableTypeDisplayName(String type) {
		if(type.equals("access")) {
			return "Access";
		} else if(type.equals("db2udb")) {
			return "DB2";
		} else if(type.equals("oracle")) {
			return "Oracle";
		} else if(type.equals("postgresql")) {
			return "PostgreSQL";
		} else if(type.equals("sqlserver2000")) {
			return "SQL Server 2000";
		} else if(type.equals("sqlserver2005")) {
			return "SQL Server 2005";
		} else {
			return type;
		}
	}

	/**
	 * A decorator that converts the item value to its display name before passing it to the
	 * wrapped renderer.
	 */
	private class TypeComboRenderer implements ListCellRenderer {
		private final ListCellRenderer realRenderer;

		private TypeComboRenderer(ListCellRenderer realRenderer) {
			Assert.notNull(realRenderer, "ListCellRenderer");
			this.realRenderer = realRenderer;
		}

		public Component getListCellRendererComponent(JList list, Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus) {
			return this.realRenderer.getListCellRendererComponent(list,
											getAvailableTypeDisplayName((String) value),
											index,
											isSelected,
											cellHasFocus);
		}

	}

	private class TestConnectSucceededDialog extends XInputDialog {
		private TestConnectSucceededDialog() {
			super(ConnectionSettingsPanel.this, ResourceManager.getString(Res.DIALOG_TEST_CONNECT_SUCCESS_TITLE));
			initGUI();
		}

		/**
		 * The dialog only confirms success, so a constant empty result is returned.
		 */
		protected Object handleUserInput() {
			return "";
		}

		private void initGUI() {
			final JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
			mainPanel.setBorder(new EmptyBorder(10,10,10,10));
			mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
			mainPanel.add(createButtonPanel(), BorderLayout.CENTER);

			// A 1x1 grid makes mainPanel fill the whole content pane; pack() runs after the
			// content is added so the size fits the message and button.
			getContentPane().setLayout(new GridLayout(1,1));
			getContentPane().add(mainPanel);
			pack();
			setResizable(false);
		}

		private JPanel createMessagePanel() {
			final JLabel messageLabel = new JLabel(ResourceManager.getString(Res.DIALOG_TEST_CONNECT_SUCCESS_MESSAGE));
			final JPanel panel = new JPanel();
			panel.add(messageLabel);
			return panel;
		}

		private JPanel createButtonPanel() {
			final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
			// The OK button is wired to CancelListener bound to this dialog.
			okButton.addActionListener(new CancelListener(this));
			final JPanel panel = new JPanel();
			panel.add(okButton);
			return panel;
		}

	}

	private class TestConnectAction extends AbstractAction {
		private TestConnectAction() {
			super(ResourceManager.getString(Res.BUTTON_TESTCONNECT_TEXT));
		}

		/**
		 * Values are read from the widgets, not from the model, so a test uses whatever is shown
		 * even before listeners exist; the char[] password is turned into a String for the
		 * controller.
		 */
		public void actionPerformed(ActionEvent e) {
			final String type = (String) ConnectionSettingsPanel.this.typeCombo.getSelectedItem();
			final String jarClassPath = ConnectionSettingsPanel.this.jarClassPathField.getFilePath();
			final String url = ConnectionSettingsPanel.this.urlField.getText();
			final String user = ConnectionSettingsPanel.this.userField.getText();
			final String password = new String(ConnectionSettingsPanel.this.passwordField.getPassword());
			testConnect(type, jarClassPath, url, user, password);
		}

	}

	private class WizardAction extends AbstractAction {
		private WizardAction() {
			super(ResourceManager.getString(Res.BUTTON_WIZARD_TEXT));
		}

		public void actionPerformed(ActionEvent e) {
			final ConnectionSettingsWizard wizard =
					new ConnectionSettingsWizard(ConnectionSettingsPanel.this.getOwner(),
						ConnectionSettingsPanel.this.controller.getStudioManager(),
						ConnectionSettingsPanel.this.getLaunchManager(),
						ConnectionSettingsPanel.this.controller.getStudioContext(),
						ConnectionSettingsPanel.this.controller.getFileManager() ,
						ConnectionSettingsPanel.this.controller.getSystemManager()
			);

			// The wizard's results are read only after showWizard() returns.
			wizard.showWizard();

			//OKボタンが押された場合の処理
			if (wizard.getResult() == ConnectionSettingsWizard.OK ) {
				//DB設定項目の反映処理
				ConnectionSettingsPanel.this.jarClassPathField.setFilePath(wizard.getJarClassPath());
				// Each setText here fires the field's document listener, so these wizard values
				// also reach the model.
				ConnectionSettingsPanel.this.urlField.setText(wizard.getUrl());
				ConnectionSettingsPanel.this.userField.setText(wizard.getUser());
				ConnectionSettingsPanel.this.passwordField.setText(wizard.getPassword());

				//データベースタイプ情報に文字列組み込む
				//モデル上は"sqlserver"となっているが、データベースタイプコンボボックス選択肢は"sqlserver2005"なため、バージョンも含める。
				String selectedTypeName = wizard.getType() + wizard.getVersion();

				//選択肢から選択済みDB名に対応する項目があるか確認し、あるなら選択済とする
				int typeCount = ConnectionSettingsPanel.this.typeCombo.getItemCount();

				// The first combo code that is a prefix of type plus version wins: "oracle" with
				// version "10" gives "oracle10", which selects the item "oracle". If no code
				// matches, the selection stays as it was, and setSelectedIndex passes any change
				// to the model through TypeComboItemListener.
				for(int i = 0; i < typeCount ; i ++){
					String typeName  = (String) ConnectionSettingsPanel.this.typeCombo.getItemAt(i);
					if (selectedTypeName.startsWith(typeName)) {
						ConnectionSettingsPanel.this.typeCombo.setSelectedIndex(i);
						break;
					}
				}
			}
		}

	}

	private class TypeComboItemListener implements ItemListener {
		/**
		 * Swing sends a DESELECTED and then a SELECTED event for each change; reading the current
		 * selection each time leaves the model holding the new type.
		 */
		public void itemStateChanged(ItemEvent e) {
			final String type = (String) ConnectionSettingsPanel.this.typeCombo.getSelectedItem();
			ConnectionSettingsPanel.this.controller.getModel().setType(type);
		}

	}

	/**
	 * Keeps the model's JAR class path equal to the field's current path on every change event.
	 */
	private class JarClassPathFieldChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			final String filePath = ConnectionSettingsPanel.this.jarClassPathField.getFilePath();
			ConnectionSettingsPanel.this.controller.getModel().setJarClassPath(filePath);
		}

	}

	private abstract class ConnectionSettingsDocumentListener implements DocumentListener {
		/**
		 * setText on a non-empty field fires a removal and then an insertion, so the model briefly
		 * holds "" before it receives the new text.
		 */
		public void insertUpdate(DocumentEvent e) {
			updateModel();
		}

		public void removeUpdate(DocumentEvent e) {
			updateModel();
		}

		/**
		 * Attribute changes leave the text unchanged, so there is nothing to copy to the model.
		 */
		public void changedUpdate(DocumentEvent e) {

		}

		/**
		 * Subclasses read their own field in full and store it, so each event copies the whole
		 * text rather than applying a diff.
		 */
		protected abstract void updateModel();

	}

	private class URLFieldDocumentListener extends ConnectionSettingsDocumentListener {
		protected void updateModel() {
			final String url = ConnectionSettingsPanel.this.urlField.getText();
			ConnectionSettingsPanel.this.controller.getModel().setURL(url);
		}

	}

	private class UserFieldDocumentListener extends ConnectionSettingsDocumentListener {
		protected void updateModel() {
			final String user = ConnectionSettingsPanel.this.userField.getText();
			ConnectionSettingsPanel.this.controller.getModel().setUser(user);
		}

	}

	private class PasswordFieldDocumentListener extends ConnectionSettingsDocumentListener {
		protected void updateModel() {
			// The model receives the password as a String built from the field's char[].
			final String password = new String(ConnectionSettingsPanel.this.passwordField.getPassword());
			ConnectionSettingsPanel.this.controller.getModel().setPassword(password);
		}

	}

}
