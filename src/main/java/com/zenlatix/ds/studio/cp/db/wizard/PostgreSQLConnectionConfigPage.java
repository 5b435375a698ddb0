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
 * Class that represents the PostgreSQL Configuration wizard page.
 */
class PostgreSQLConnectionConfigPage extends ConnectionSettingsWizardPage
        implements WizardLastPage {

    /** Host text field. */
    private JTextField hostField;

    /** Port text field. */
    private JTextField portField;

    /** DB Name text field. */
    private JTextField dbNameField;

    /** User text field. */
    private JTextField userField;

    /** Password text field. */
    private JPasswordField passwordField;

    /** Columns for the form layout. */
    private static final String columns = "105px, 5px, 220px"; 

    /** Rows for the form layout. */
    private static final String rows =
                                 "pref, 5px, pref, 5px, " +
                                 "pref, 5px, pref, 5px, " +
                                 "pref"; 
    /**
     * Constructor.
     * @param wizard Wizard that owns this page
     */
    PostgreSQLConnectionConfigPage(ConnectionSettingsWizard wizard) {
        // Title and description come from this page's message bundle keys.
        super(wizard,
                Messages.getString("PostgreSQLConnectionConfigPage.PageTitle"), //$NON-NLS-1$
                Messages.getString("PostgreSQLConnectionConfigPage.PageDesc")); //$NON-NLS-1$
    }

    /**
     * Create the wizard page content.
     * @return The content of the wizard page
     */
    public JComponent createWizardContent() {

        JLabel hostLabel = new JLabel(
                Messages.getString("PostgreSQLConnectionConfigPage.HostLabelText")); //$NON-NLS-1$
        JLabel portLabel = new JLabel(
                Messages.getString("PostgreSQLConnectionConfigPage.PortLabelText")); //$NON-NLS-1$
        JLabel dbNameLabel = new JLabel(
                Messages.getString("PostgreSQLConnectionConfigPage.DBNameLabelText")); //$NON-NLS-1$
        JLabel userLabel = new JLabel(
                Messages.getString("PostgreSQLConnectionConfigPage.UserLabelText")); //$NON-NLS-1$
        JLabel passwordLabel = new JLabel(
                Messages.getString("PostgreSQLConnectionConfigPage.PasswordLabelText")); //$NON-NLS-1$
        hostField = new JTextField();
        // Prefilled with 5432 so the port requirement starts out satisfied.
        portField = new JTextField("5432"); //$NON-NLS-1$
        dbNameField = new JTextField();
        userField = new JTextField();
        passwordField = new JPasswordField();
        DocumentListener configFieldListener =
            new ConfigFieldDocumentListener();
        // One listener for all five fields, so an edit in any of them rechecks Finish.
        hostField.getDocument().addDocumentListener(configFieldListener);
        portField.getDocument().addDocumentListener(configFieldListener);
        dbNameField.getDocument().addDocumentListener(configFieldListener);
        userField.getDocument().addDocumentListener(configFieldListener);
        passwordField.getDocument().addDocumentListener(configFieldListener);

        // Create the panel using JGoodies Forms.
        CellConstraints cc = new CellConstraints();
        // Uses the same grid as the Oracle page: fields in odd rows 1 to 9, labels in column 1 and
        // fields in column 3.
        FormLayout layout = new FormLayout(PostgreSQLConnectionConfigPage.columns,
                PostgreSQLConnectionConfigPage.rows);
        PanelBuilder builder = new PanelBuilder(layout);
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
     * Setup the wizard buttons.
     */
    public void setupWizardButtons() {
        // 7001 enables a button, 7002 disables it.
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK"); //$NON-NLS-1$
        // This is the last page, so Next stays disabled and only Finish can end the wizard.
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT"); //$NON-NLS-1$
        // Sets the initial Finish state because the port field starts with text in it.
        setFinishButtonEnabledIfNeeded();
    }

    /**
     * Execute any code before moving to the next page.
     */
    @Override
    protected void beforeMoveToNextPage() {
        // Don't need to do anything here
    }

    /**
     * Get the next wizard page.
     * @return The next wizard page
     */
    @Override
    protected AbstractWizardPage getNextPage() {
        // This is the last page of that wizard
        return null;
    }


    /**
     * Get the component to focus when this page is displayed.
     * @return The component to focus
     */
    @Override
    protected JComponent getRequestFocusComponent() {
        // Focus starts on the host field.
        return this.hostField;
    }

    /**
     * When the wizard has finished, this will be called so the settings can
     * be read from the various components.
     */
    public void completed() {

        // Read the various settings into the wizard.
        getWizard().setUrl(createUrlString());
        // User text is stored as typed, with no trimming.
        getWizard().setUser(this.userField.getText());
        // The password chars are copied into a String because the setter takes a String.
        getWizard().setPassword(new String(passwordField.getPassword()));

    }

    /**
     * Create the URL string.
     * @return The URL string
     */
    private String createUrlString() {

        String host = this.hostField.getText();
        String port = this.portField.getText();
        String dbName = this.dbNameField.getText();

        // jdbc:postgresql://<host>:<port>/<dbName>
        StringBuilder builder = new StringBuilder("jdbc:postgresql://"); //$NON-NLS-1$
        builder.append(host).append(":"); //$NON-NLS-1$
        builder.append(port).append("/"); //$NON-NLS-1$
        builder.append(dbName);
        return builder.toString();
    }

    /**
     * Sets the property of the finish button to be enabled if it should be.
     */
    private void setFinishButtonEnabledIfNeeded() {

        // Need to get values from the input components.
        String host = hostField.getText();
        // All five values are required. Whitespace-only text counts as present.
        String port = portField.getText();
        String dbName = dbNameField.getText();
        String user = userField.getText();
        // Converts the password to a String only for the emptiness test.
        String password = new String(passwordField.getPassword());

        // Enable the Finish button only if the fields have text in them.
        if ((host != null) && (!host.equals("")) && //$NON-NLS-1$
                (port != null) && (!port.equals("")) && //$NON-NLS-1$
                (dbName != null) && (!dbName.equals("")) && //$NON-NLS-1$
                (user != null) && (!user.equals("")) && //$NON-NLS-1$
                (password != null) && (!password.equals(""))) { //$NON-NLS-1$
            // Finish is enabled only when every field is non-empty.
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH"); //$NON-NLS-1$
        } else {
            // Disable the Finish button.
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH"); //$NON-NLS-1$
        }
    }

    /**
     * Listener for the fields in which we require a value before the
     * user can press the Finish button.
     */
    private class ConfigFieldDocumentListener implements DocumentListener {


        /**
         * Attribute changes do not alter the text, so they are ignored.
         */
        public void changedUpdate(DocumentEvent e) {}

        /**
         * Called when text is inserted into the document.
         * @param e Document event
         */
        public void insertUpdate(DocumentEvent e) {
            // Rechecks after each insertion.
            setFinishButtonEnabledIfNeeded();
        }

        /**
         * Called when text is removed from the document.
         * @param e Document event
         */
        public void removeUpdate(DocumentEvent e) {
            // Rechecks after deletion, so emptying a field disables Finish.
            setFinishButtonEnabledIfNeeded();
        }

    }

}
