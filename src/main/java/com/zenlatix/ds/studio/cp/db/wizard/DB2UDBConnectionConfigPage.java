/*
 * Closes the DB2UDB flow by gathering host, port, database name, user and password, then turns
 * them into a JDBC URL and credentials stored on the shared ConnectionSettingsWizard. The default
 * port shown depends on the version string that the version selection page put on the wizard, so
 * that value must be set before createWizardContent runs. One document listener on all five fields
 * re-checks whether FINISH may be enabled after each insert or removal. As a WizardLastPage it
 * returns no next page, keeps NEXT disabled, and publishes its values only when completed() is
 * called.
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

class DB2UDBConnectionConfigPage
    extends ConnectionSettingsWizardPage
    implements WizardLastPage {

    private JTextField hostField;
    private JTextField portField;
    private JTextField dbNameField;
    private JTextField userField;
    private JPasswordField passwordField;

    DB2UDBConnectionConfigPage(ConnectionSettingsWizard wizard) {
        super(wizard,
            Messages.getString("DB2UDBConnectionConfigPage.PageTitle"), //$NON-NLS-1$
            Messages.getString("DB2UDBConnectionConfigPage.PageDesc")); //$NON-NLS-1$
    }

    public JComponent createWizardContent() {

        // version.equals throws if the wizard holds no version, so this needs
        // DB2UDBVersionSelectionPage.beforeMoveToNextPage to have run first.
        String version = getWizard().getVersion();
        String defaultPortNumberString;

        // Only the exact string "7.2" gets port 6789; "8.2" or any other value falls through to
        // 50000.
        if (version.equals("7.2")) { //$NON-NLS-1$
            defaultPortNumberString = "6789"; //$NON-NLS-1$
        } else {
            defaultPortNumberString = "50000";                     //$NON-NLS-1$
        }

        JLabel hostLabel = new JLabel(
            Messages.getString("DB2UDBConnectionConfigPage.HostLabelText")); //$NON-NLS-1$
        JLabel portLabel = new JLabel(
            Messages.getString("DB2UDBConnectionConfigPage.PortLabelText")); //$NON-NLS-1$
        JLabel dbNameLabel = new JLabel(
            Messages.getString("DB2UDBConnectionConfigPage.DBNameLabelText")); //$NON-NLS-1$
        JLabel userLabel = new JLabel(
            Messages.getString("DB2UDBConnectionConfigPage.UserLabelText")); //$NON-NLS-1$
        JLabel passwordLabel = new JLabel(
            Messages.getString("DB2UDBConnectionConfigPage.PasswordLabelText")); //$NON-NLS-1$

        this.hostField = new JTextField();
        // The port field starts filled, so FINISH initially waits only on the other four fields.
        this.portField = new JTextField(defaultPortNumberString);
        this.dbNameField = new JTextField();
        this.userField = new JTextField();
        this.passwordField = new JPasswordField();

        // Listeners are added after the port default is in place, so that initial text triggers no
        // check; setupWizardButtons does the first evaluation instead.
        DocumentListener listener = new ConfigFieldDocumentListener();
        this.hostField.getDocument().addDocumentListener(listener);
        this.portField.getDocument().addDocumentListener(listener);
        this.dbNameField.getDocument().addDocumentListener(listener);
        this.userField.getDocument().addDocumentListener(listener);
        this.passwordField.getDocument().addDocumentListener(listener);

        //
        // panel
        //

        CellConstraints cc = new CellConstraints();
        // Two columns, a 105px label column and a 220px field column, separated by a 5px gap. The
        // five label/field pairs sit on the odd rows 1 to 9, with 5px gaps between them.
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(hostLabel, cc.xy(1, 1));
        builder.add(this.hostField, cc.xy(3, 1));
        builder.add(portLabel, cc.xy(1, 3));
        builder.add(this.portField, cc.xy(3, 3));
        builder.add(dbNameLabel, cc.xy(1, 5));
        builder.add(this.dbNameField, cc.xy(3, 5));
        builder.add(userLabel, cc.xy(1, 7));
        builder.add(this.userField, cc.xy(3, 7));
        builder.add(passwordLabel, cc.xy(1, 9));
        builder.add(this.passwordField, cc.xy(3, 9));
        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        return panel;
    }

    public void setupWizardButtons() {
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK"); //$NON-NLS-1$
        // NEXT is always disabled because getNextPage returns null; FINISH is then set from the
        // field contents.
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT"); //$NON-NLS-1$
        setFinishButtonEnabledIfNeeded();
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#beforeMoveToNextPage()
     */
    @Override
    protected void beforeMoveToNextPage() {
        ; // do nothing
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getNextPage()
     */
    @Override
    protected AbstractWizardPage getNextPage() {
        // No page follows this one, so none is returned.
        return null;
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getRequestFocusComponent()
     */
    @Override
    protected JComponent getRequestFocusComponent() {
        return this.hostField;
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.WizardLastPage#completed()
     */
    public void completed() {
        // Copies the current field values onto the wizard; the password char array is turned into
        // a String before it is stored.
        getWizard().setUrl(createUrlString());
        getWizard().setUser(this.userField.getText());
        getWizard().setPassword(new String(this.passwordField.getPassword()));
    }

    private String createUrlString() {
        String host = this.hostField.getText();
        String port = this.portField.getText();
        String dbName = this.dbNameField.getText();

        StringBuilder builder = new StringBuilder();
        builder.append("jdbc:db2://"); //$NON-NLS-1$
        builder.append(host).append(":"); //$NON-NLS-1$
        builder.append(port).append("/"); //$NON-NLS-1$
        builder.append(dbName);
        return builder.toString();
    }

    private void setFinishButtonEnabledIfNeeded() {
        String host = this.hostField.getText();
        String port = this.portField.getText();
        String dbName = this.dbNameField.getText();
        String user = this.userField.getText();
        // getPassword returns a char array, which is converted here so it can be checked for
        // emptiness like the other fields.
        String password = new String(this.passwordField.getPassword());

        // FINISH needs all five fields non-empty; if any one is empty, including the pre-filled
        // port after it is cleared, FINISH is disabled.
        if (host == null || host.equals("") //$NON-NLS-1$
            || port == null || port.equals("")  //$NON-NLS-1$
            || dbName == null || dbName.equals("")  //$NON-NLS-1$
            || user == null || user.equals("") //$NON-NLS-1$
            || password == null || password.equals("")) {  //$NON-NLS-1$
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH"); //$NON-NLS-1$
        } else {
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH"); //$NON-NLS-1$
        }
    }

    //
    // inner classes
    //

    private class ConfigFieldDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            setFinishButtonEnabledIfNeeded();
        }

        public void removeUpdate(DocumentEvent e) {
            setFinishButtonEnabledIfNeeded();
        }

        /**
         * Attribute changes do not alter the text, so they trigger no re-check.
         */
        public void changedUpdate(DocumentEvent e) {
            ;
        }
    }

    private static final String columns = "105px, 5px, 220px"; //$NON-NLS-1$

    private static final String rows =
        "pref, 5px, pref, 5px, pref, 5px, pref, 5px, pref";   //$NON-NLS-1$
}
