package com.zenlatix.ds.studio.cp.db.wizard;

import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileInputField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class that represents a wizard page that enables the selection of a
 * JAR file that contains an Oracle driver.
 */
class OracleDriverSelectionPage extends ConnectionSettingsWizardPage {

    /** Field to contain the JAR/class path. */
    private DataSpiderFileInputField jarClassPathField;

    /** Oracle wizard page.  This is only needed in the getNextPage() method. */
    private ConnectionSettingsWizardPage oracleConnectionConfigPage;

    /** Columns for the form layout. */
    private static final String topColumns = "20px, 80px, 10px, 220px"; 

    /** Rows for the form layout. */
    private static final String topRows =
                                 "pref, 3px, pref, 3px, " +
                                 "pref, 3px, pref, 3px, " +
                                 "pref";

    /** Columns for the form layout. */
    private static final String bttmColumns = "330px"; 

    /** Rows for the form layout. */
    private static final String bttmRows = "pref, 5px, pref"; 


    /**
     * Constructor.
     * @param wizard Wizard that owns this page
     */
    OracleDriverSelectionPage(ConnectionSettingsWizard wizard) {
        // Title and description come from the message bundle keys for this page.
        super(wizard, Messages.getString("OracleDriverSelectionPage.PageTitle"), //$NON-NLS-1$
              Messages.getString("OracleDriverSelectionPage.PageDesc")); //$NON-NLS-1$
    }

    /**
     * Create the wizard page content.
     * @return The content of the wizard page
     */
    public JComponent createWizardContent() {
        // Description label.
        MultilineLabel descLabel = new MultilineLabel(
                Messages.getString("OracleDriverSelectionPage.DriverDesc")); //$NON-NLS-1$

        // Labels.
        JLabel ora817And901Label = new JLabel(
                Messages.getString("OracleDriverSelectionPage.817And901")); //$NON-NLS-1$
        JLabel classes12zipLabel = new JLabel(
                Messages.getString("OracleDriverSelectionPage.classes12.zip")); //$NON-NLS-1$
        // Each version label is paired with a driver file label in the next column, one pair per
        // row.
        JLabel ora920And10gLabel = new JLabel(
                Messages.getString("OracleDriverSelectionPage.920And10g")); //$NON-NLS-1$
        JLabel classes12jarLabel = new JLabel(
                Messages.getString("OracleDriverSelectionPage.classes12.jar")); //$NON-NLS-1$
        JLabel ora10gR2Label = new JLabel(
                Messages.getString("OracleDriverSelectionPage.10gR2")); //$NON-NLS-1$
        JLabel ojdbc14jarLabel = new JLabel(
                Messages.getString("OracleDriverSelectionPage.ojdbc14.jar")); //$NON-NLS-1$
        JLabel ora11gLabel = new JLabel(
                Messages.getString("OracleDriverSelectionPage.11g")); //$NON-NLS-1$
        JLabel ojdbc5jarLabel = new JLabel(
                Messages.getString("OracleDriverSelectionPage.ojdbc5.jar")); //$NON-NLS-1$

        // Create the panel using JGoodies Forms.
        CellConstraints cc = new CellConstraints();
        // Column 1 is a 20px indent under the description, and columns 2 and 4 hold the version
        // and file label pairs.
        FormLayout layout = new FormLayout(OracleDriverSelectionPage.topColumns,
                OracleDriverSelectionPage.topRows);
        PanelBuilder builder = new PanelBuilder(layout);
        // The description spans all four columns so it is not limited to the narrow indent column.
        builder.add(descLabel, cc.xyw(1, 1, 4));
        builder.add(ora817And901Label, cc.xy(2, 3));
        builder.add(classes12zipLabel, cc.xy(4, 3));
        builder.add(ora920And10gLabel, cc.xy(2, 5));
        builder.add(classes12jarLabel, cc.xy(4, 5));
        builder.add(ora10gR2Label, cc.xy(2, 7));
        builder.add(ojdbc14jarLabel, cc.xy(4, 7));
        builder.add(ora11gLabel, cc.xy(2, 9));
        builder.add(ojdbc5jarLabel, cc.xy(4, 9));
        JPanel topPanel = builder.getPanel();

        // JAR Class Path Field.
        JLabel jarClassPathLabel = new JLabel(
                Messages.getString("OracleDriverSelectionPage.JarClassPathFieldLabelText")); //$NON-NLS-1$
        // The trailing boolean arguments are passed unchanged to DataSpiderFileInputField.
        jarClassPathField = new DataSpiderFileInputField(
                getWizard().getStudioContext(), getWizard().getStudioManager(),
                getWizard().getFileManager(), false, true);
        // The listener keeps the Next button in step with the path each time the field changes.
        jarClassPathField.addChangeListener(new JarClassPathFieldChangeListener());
        jarClassPathField.setBrowseButtonText(
                Messages.getString("BrowseButtonText.1")); //$NON-NLS-1$
        jarClassPathField.setBrowseButtonMnemonic(
                Messages.getString("BrowseButtonMnemonic.1").charAt(0)); //$NON-NLS-1$

        // Create the bottom panel using JGoodies Forms.
        layout = new FormLayout(OracleDriverSelectionPage.bttmColumns,
                OracleDriverSelectionPage.bttmRows);
        // Reuses cc with a new layout and builder for the lower panel, one column wide with the
        // label above the field.
        builder = new PanelBuilder(layout);
        builder.add(jarClassPathLabel, cc.xy(1, 1));
        builder.add(jarClassPathField, cc.xy(1, 3));
        JPanel bttmPanel = builder.getPanel();

        // Create the main panel and add both panels into it.
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // Stacks the top panel, then a 10px strut, then the path panel vertically.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(topPanel);
        panel.add(Box.createVerticalStrut(10));
        panel.add(bttmPanel);
        return panel;
    }

    /**
     * Setup the wizard buttons.
     */
    public void setupWizardButtons() {
        // 7001 enables a button, 7002 disables it.
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK"); //$NON-NLS-1$
        // Finish stays off on this page because the connection settings are entered on the next
        // one.
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH"); //$NON-NLS-1$
        // Sets the initial Next state from whatever path the field already holds.
        setNextButtonEnabledIfNeeded();
    }

    /**
     * Execute any code before moving to the next page.
     */
    @Override
    protected void beforeMoveToNextPage() {
        // Update the JarClassPath based on the value in the field.
        String jarClassPath = jarClassPathField.getFilePath();
        // Stores the path before the page change, so the wizard keeps it even though the config
        // page never reads it.
        getWizard().setJarClassPath(jarClassPath);
    }

    /**
     * Get the next wizard page.
     * @return The next wizard page
     */
    @Override
    protected AbstractWizardPage getNextPage() {
        // Creates the config page lazily once and reuses it, so going Back and then Next keeps
        // what was typed.
        if (oracleConnectionConfigPage == null) {
            oracleConnectionConfigPage =
                new OracleConnectionConfigPage(getWizard());
        }
        // Tell the wizard which page is the last one.
        getWizard().setWizardLastPage((WizardLastPage) oracleConnectionConfigPage);
        return oracleConnectionConfigPage;
    }

    /**
     * Get the component to focus when this page is displayed.
     * @return The component to focus
     */
    @Override
    protected JComponent getRequestFocusComponent() {
        // Focus starts on the path field, the only input on this page.
        return this.jarClassPathField;
    }

    /**
     * Sets the property of the next button to be enabled if it should be.
     */
    private void setNextButtonEnabledIfNeeded() {
        String jarClassPath = this.jarClassPathField.getFilePath();
        // Enable the Next button only if the jar classpath is set.
        if ((jarClassPath != null) && (!jarClassPath.equals(""))) { //$NON-NLS-1$
            // Enabled only for a non-null, non-empty path. Whether the file exists is not checked
            // here.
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
            // Rechecks on every change so Next follows the current path.
            setNextButtonEnabledIfNeeded();
        }
    }

}
