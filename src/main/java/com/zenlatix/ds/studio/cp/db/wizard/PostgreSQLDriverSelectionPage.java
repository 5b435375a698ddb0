package com.zenlatix.ds.studio.cp.db.wizard;

import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileInputField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class that represents a wizard page that enables the selection of a
 * JAR file that contains a PostgreSQL driver.
 */
class PostgreSQLDriverSelectionPage extends ConnectionSettingsWizardPage {

    /** Field to contain the JAR/class path. */
    private DataSpiderFileInputField jarClassPathField;

    /** PostgreSQL wizard page.  This is only needed in the getNextPage() method. */
    private ConnectionSettingsWizardPage postgreSQLConnectionConfigPage;

    /** Columns for the form layout. */
    private static final String columns = "330px"; //$NON-NLS-1$

    /** Rows for the form layout. */
    private static final String rows =
                                 "pref, 5px, pref"; //$NON-NLS-1$


    /**
     * Constructor.
     * @param wizard Wizard that owns this page
     */
    PostgreSQLDriverSelectionPage(ConnectionSettingsWizard wizard) {
        // Title and description come from this page's message bundle keys.
        super(wizard,
                Messages.getString("PostgreSQLDriverSelectionPage.PageTitle"), //$NON-NLS-1$
                Messages.getString("PostgreSQLDriverSelectionPage.PageDesc")); //$NON-NLS-1$
    }

    /**
     * Create the wizard page content.
     * @return The content of the wizard page
     */
    public JComponent createWizardContent() {

        // Create the components to go into the panel which will be returned.
        JLabel jarClassPathLabel = new JLabel(
                Messages.getString("PostgreSQLDriverSelectionPage.JarClassPathFieldLabelText")); //$NON-NLS-1$
        // The trailing boolean arguments are passed unchanged to DataSpiderFileInputField.
        jarClassPathField = new DataSpiderFileInputField(
                getWizard().getStudioContext(), getWizard().getStudioManager(),
                getWizard().getFileManager(), false, true);
        jarClassPathField.addChangeListener(new JarClassPathFieldChangeListener());
        jarClassPathField.setBrowseButtonText(
                Messages.getString("BrowseButtonText.1")); //$NON-NLS-1$
        jarClassPathField.setBrowseButtonMnemonic(
                Messages.getString("BrowseButtonMnemonic.1").charAt(0)); //$NON-NLS-1$

        // Create the panel using JGoodies Forms.
        CellConstraints cc = new CellConstraints();
        // One 330px column holding the label in row 1 and the field in row 3.
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(jarClassPathLabel, cc.xy(1, 1));
        builder.add(jarClassPathField, cc.xy(1, 3));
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
        // Finish is disabled here because the connection details come on the next page.
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH"); //$NON-NLS-1$
        // Sets the initial Next state from the current path.
        setNextButtonEnabledIfNeeded();
    }

    /**
     * Execute any code before moving to the next page.
     */
    @Override
    protected void beforeMoveToNextPage() {
        // Update the JarClassPath based on the value in the field.
        String jarClassPath = jarClassPathField.getFilePath();
        // The path is saved before the page changes.
        getWizard().setJarClassPath(jarClassPath);
    }

    /**
     * Get the next wizard page.
     * @return The next wizard page
     */
    @Override
    protected AbstractWizardPage getNextPage() {
        // Built once and reused, so values typed on the config page survive Back and Next.
        if (postgreSQLConnectionConfigPage == null) {
            postgreSQLConnectionConfigPage =
                new PostgreSQLConnectionConfigPage(getWizard());
        }
        // Tell the wizard which page is the last one.
        getWizard().setWizardLastPage((WizardLastPage) postgreSQLConnectionConfigPage);
        return postgreSQLConnectionConfigPage;
    }

    /**
     * Get the component to focus when this page is displayed.
     * @return The component to focus
     */
    @Override
    protected JComponent getRequestFocusComponent() {
        return this.jarClassPathField;
    }

    /**
     * Sets the property of the next button to be enabled if it should be.
     */
    private void setNextButtonEnabledIfNeeded() {
        String jarClassPath = this.jarClassPathField.getFilePath();
        // Enable the Next button only if the jar classpath is set.
        if ((jarClassPath != null) && (!jarClassPath.equals(""))) { //$NON-NLS-1$
            // Enabled only for a non-empty path. The file is not checked for existence.
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT"); //$NON-NLS-1$
        } else {
            // Disable the Next button.
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT"); //$NON-NLS-1$
        }
    }

    /**
     * Listener that listens to the changes in the file path field.
     */
    private class JarClassPathFieldChangeListener implements ChangeListener {

        /**
         * State changed.
         * @param e Change event
         */
        public void stateChanged(ChangeEvent e) {
            // Rechecks the Next button on every path change.
            setNextButtonEnabledIfNeeded();
        }
    }

}
