/*
 * Collects two jar paths for the "8.2" branch of the DB2UDB flow, from db2jccPathField and
 * db2jccLicenseCuPathField, and joins them into one class path on the shared
 * ConnectionSettingsWizard. createWizardContent builds both fields and gives each the same change
 * listener, so an edit to either one re-checks NEXT, which needs both paths. beforeMoveToNextPage
 * writes the joined path. getNextPage hands over to a cached DB2UDBConnectionConfigPage, which it
 * also registers as the wizard's last page. The fields exist only after createWizardContent has
 * run, and the other methods rely on that.
 */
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

class DB2UDB82DriverSelectionPage extends ConnectionSettingsWizardPage {

    private DataSpiderFileInputField db2jccPathField;
    private DataSpiderFileInputField db2jccLicenseCuPathField;
    /**
     * Lazily created in getNextPage and reused afterwards, the same way as on the single-jar 7.2
     * page.
     */
    private ConnectionSettingsWizardPage db2udbConnectionConfigPage;

    DB2UDB82DriverSelectionPage(ConnectionSettingsWizard wizard) {
        super(wizard,
            Messages.getString("DB2UDB82DriverSelectionPage.PageTitle"), //$NON-NLS-1$
            Messages.getString("DB2UDB82DriverSelectionPage.PageDesc")); //$NON-NLS-1$
    }

    public JComponent createWizardContent() {

        JLabel db2jccLabel = new JLabel(
            Messages.getString("DB2UDB82DriverSelectionPage.DB2JccPathFieldLabelText")); //$NON-NLS-1$
        this.db2jccPathField = new DataSpiderFileInputField(getWizard().getStudioContext(), getWizard().getStudioManager(), getWizard().getFileManager(), false, true);
        this.db2jccPathField.setBrowseButtonText(Messages.getString("BrowseButtonText.1")); //$NON-NLS-1$
        // Each field gets its own numbered browse text and mnemonic so the two buttons carry
        // distinct keys; each mnemonic message must be non-empty for charAt(0).
        this.db2jccPathField.setBrowseButtonMnemonic(Messages.getString("BrowseButtonMnemonic.1").charAt(0)); //$NON-NLS-1$

        JLabel db2jccLicenseCuLabel = new JLabel(
            Messages.getString("DB2UDB82DriverSelectionPage.DB2JccLicenseCuPathFieldLabelText")); //$NON-NLS-1$
        this.db2jccLicenseCuPathField = new DataSpiderFileInputField(getWizard().getStudioContext(), getWizard().getStudioManager(), getWizard().getFileManager(), false, true);
        this.db2jccLicenseCuPathField.setBrowseButtonText(Messages.getString("BrowseButtonText.2")); //$NON-NLS-1$
        this.db2jccLicenseCuPathField.setBrowseButtonMnemonic(Messages.getString("BrowseButtonMnemonic.2").charAt(0)); //$NON-NLS-1$

        // One listener instance serves both fields because the check it runs reads both paths
        // together.
        ChangeListener listener = new JarClassPathFieldChangeListener();
        this.db2jccPathField.addChangeListener(listener);
        this.db2jccLicenseCuPathField.addChangeListener(listener);

        //
        // panel
        //

        CellConstraints cc = new CellConstraints();
        // One 330px column holds two label/field pairs, rows 1 and 3 for db2jccPathField and rows
        // 5 and 7 for db2jccLicenseCuPathField. There are 5px gaps inside each pair and a 10px gap
        // between the pairs.
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);

        builder.add(db2jccLabel, cc.xy(1, 1));
        builder.add(this.db2jccPathField, cc.xy(1, 3));
        builder.add(db2jccLicenseCuLabel, cc.xy(1, 5));
        builder.add(this.db2jccLicenseCuPathField, cc.xy(1, 7));

        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        return panel;
    }

    public void setupWizardButtons() {
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK"); //$NON-NLS-1$
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH"); //$NON-NLS-1$
        setNextButtonEnabledIfNeeded();
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#beforeMoveToNextPage()
     */
    @Override
    protected void beforeMoveToNextPage() {
        String db2jccPath = this.db2jccPathField.getFilePath();
        String db2jccLicenseCuPath = this.db2jccLicenseCuPathField
            .getFilePath();
        // The separator is taken from the wizard rather than a constant, so the joined path
        // follows whatever separator the wizard reports.
        String pathSeparator = getWizard().getPathSeparator();

        StringBuilder builder = new StringBuilder();
        // The db2jcc path comes first, then the other path. With a separator of ";" and the paths
        // "C:\a.jar" and "C:\b.jar", the result is "C:\a.jar;C:\b.jar".
        builder.append(db2jccPath).append(pathSeparator).append(
            db2jccLicenseCuPath);
        getWizard().setJarClassPath(builder.toString());
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getNextPage()
     */
    @Override
    protected AbstractWizardPage getNextPage() {
        if (this.db2udbConnectionConfigPage == null) {
            this.db2udbConnectionConfigPage = new DB2UDBConnectionConfigPage(
                getWizard());
        }

        // The last page is set on every call, so it points at this branch's config page even if
        // the 7.2 driver page registered its own earlier.
        getWizard().setWizardLastPage(
            (WizardLastPage) this.db2udbConnectionConfigPage);
        return this.db2udbConnectionConfigPage;
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getRequestFocusComponent()
     */
    @Override
    protected JComponent getRequestFocusComponent() {
        return this.db2jccPathField;
    }

    private void setNextButtonEnabledIfNeeded() {
        String db2jccPath = this.db2jccPathField.getFilePath();
        String db2jccLicenseCuPath = this.db2jccLicenseCuPathField
            .getFilePath();

        // NEXT stays disabled until both paths are non-null and non-empty; filling only
        // db2jccPathField, for example, leaves it off.
        if (db2jccLicenseCuPath == null || db2jccLicenseCuPath.equals("")     //$NON-NLS-1$
            || db2jccPath == null || db2jccPath.equals("")) {              //$NON-NLS-1$
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT"); //$NON-NLS-1$
        } else {
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT"); //$NON-NLS-1$
        }
    }

    //
    // inner classes
    //

    private class JarClassPathFieldChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            setNextButtonEnabledIfNeeded();
        }
    }

    private static final String columns = "330px"; //$NON-NLS-1$

    private static final String rows = "pref, 5px, pref, 10px, pref, 5px, pref"; //$NON-NLS-1$
}
