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
 * Class that represents the Oracle Configuration wizard page.
 */
class OracleConnectionConfigPage extends ConnectionSettingsWizardPage
        implements WizardLastPage {

    /** Host text field. */
    private JTextField hostField;

    /** Port text field. */
    private JTextField portField;

    /** SID text field. */
    private JTextField sidField;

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
    OracleConnectionConfigPage(ConnectionSettingsWizard wizard) {
        // Title and description come from the message bundle, so the keys must exist there for the
        // page to show text.
        super(wizard, Messages.getString("OracleConnectionConfigPage.PageTitle"), //$NON-NLS-1$
              Messages.getString("OracleConnectionConfigPage.PageDesc")); //$NON-NLS-1$
    }

    /**
     * Create the wizard page content.
     * @return The content of the wizard page
     */
    public JComponent createWizardContent() {

        JLabel hostLabel = new JLabel(
                Messages.getString("OracleConnectionConfigPage.HostLabelText")); //$NON-NLS-1$
        JLabel portLabel = new JLabel(
                Messages.getString("OracleConnectionConfigPage.PortLabelText")); //$NON-NLS-1$
        JLabel sidLabel = new JLabel(
                Messages.getString("OracleConnectionConfigPage.SIDLabelText")); //$NON-NLS-1$
        JLabel userLabel = new JLabel(
                Messages.getString("OracleConnectionConfigPage.UserLabelText")); //$NON-NLS-1$
        JLabel passwordLabel = new JLabel(
                Messages.getString("OracleConnectionConfigPage.PasswordLabelText")); //$NON-NLS-1$
        hostField = new JTextField();
        // Prefilled with 1521 so the port check in setFinishButtonEnabledIfNeeded passes until the
        // user clears it.
        portField = new JTextField("1521"); //$NON-NLS-1$
        sidField = new JTextField();
        userField = new JTextField();
        passwordField = new JPasswordField();
        DocumentListener configFieldListener =
            new ConfigFieldDocumentListener();
        // One shared listener on all five documents, so any edit in any field rechecks whether
        // Finish can be enabled.
        hostField.getDocument().addDocumentListener(configFieldListener);
        portField.getDocument().addDocumentListener(configFieldListener);
        sidField.getDocument().addDocumentListener(configFieldListener);
        userField.getDocument().addDocumentListener(configFieldListener);
        passwordField.getDocument().addDocumentListener(configFieldListener);

        // Create the panel using JGoodies Forms.
        CellConstraints cc = new CellConstraints();
        // Five rows of content separated by 5px gaps, so the fields sit in odd rows 1 to 9 and gap
        // rows are left empty.
        FormLayout layout = new FormLayout(OracleConnectionConfigPage.columns,
                OracleConnectionConfigPage.rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(hostLabel, cc.xy(1, 1));
        // Labels go in column 1 and fields in column 3, and column 2 is the 5px spacer.
        builder.add(hostField, cc.xy(3, 1));
        builder.add(portLabel, cc.xy(1, 3));
        builder.add(portField, cc.xy(3, 3));
        builder.add(sidLabel, cc.xy(1, 5));
        builder.add(sidField, cc.xy(3, 5));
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
        // Sets the initial Finish state, because the port field already holds text before the user
        // types anything.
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
        // Focus starts on the host field, the first empty required field.
        return this.hostField;
    }

    /**
     * When the wizard has finished, this will be called so the settings can
     * be read from the various components.
     */
    public void completed() {

        // Read the various settings into the wizard.
        getWizard().setUrl(createUrlString());
        // User text is passed as typed, with no trimming.
        getWizard().setUser(this.userField.getText());
        // Copies the password chars into a String because the wizard setter takes a String.
        getWizard().setPassword(new String(passwordField.getPassword()));

    }

    /**
     * Create the URL string.
     * @return The URL string
     */
    private String createUrlString() {

        String host = this.hostField.getText();
        String port = this.portField.getText();
        String sid = this.sidField.getText();

        // jdbc:oracle:thin:@<host>:<port>:<sid>
        StringBuilder builder = new StringBuilder("jdbc:oracle:thin:@"); //$NON-NLS-1$
        // Builds the form jdbc:oracle:thin:@host:port:sid, for example
        // jdbc:oracle:thin:@db1:1521:ORCL. Nothing is trimmed or escaped.
        builder.append(host).append(":"); //$NON-NLS-1$
        builder.append(port).append(":"); //$NON-NLS-1$
        builder.append(sid);
        return builder.toString();
    }

    /**
     * Sets the property of the finish button to be enabled if it should be.
     */
    private void setFinishButtonEnabledIfNeeded() {

        // Need to get values from the input components.
        String host = hostField.getText();
        // All five values are required. Whitespace-only text counts as filled.
        String port = portField.getText();
        String sid = sidField.getText();
        String user = userField.getText();
        // Turns the password chars into a String only so that it can be tested for emptiness.
        String password = new String(passwordField.getPassword());

        // Enable the Finish button only if the fields have text in them.
        if ((host != null) && (!host.equals("")) && //$NON-NLS-1$
                (port != null) && (!port.equals("")) && //$NON-NLS-1$
                (sid != null) && (!sid.equals("")) && //$NON-NLS-1$
                (user != null) && (!user.equals("")) && //$NON-NLS-1$
                (password != null) && (!password.equals(""))) { //$NON-NLS-1$
            // Enabled only when all five fields are non-empty. Removing any character that empties
            // a field disables it again.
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
         * Attribute changes leave the text unchanged, so nothing needs rechecking here.
         */
        public void changedUpdate(DocumentEvent e) {}

        /**
         * Called when text is inserted into the document.
         * @param e Document event
         */
        public void insertUpdate(DocumentEvent e) {
            // Fires once for each inserted run of text, so the check runs on every keystroke.
            setFinishButtonEnabledIfNeeded();
        }

        /**
         * Called when text is removed from the document.
         * @param e Document event
         */
        public void removeUpdate(DocumentEvent e) {
            // Runs the check on deletion too, so clearing a field disables Finish.
            setFinishButtonEnabledIfNeeded();
        }

    }

}
