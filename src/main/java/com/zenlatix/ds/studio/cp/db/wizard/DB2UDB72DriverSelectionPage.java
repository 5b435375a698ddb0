/*
 * Collects the path of one driver jar for the "7.2" branch of the DB2UDB flow and hands it to the
 * shared ConnectionSettingsWizard. createWizardContent builds the path field and attaches a change
 * listener, so the NEXT button follows whether a path has been entered. When the user moves on,
 * beforeMoveToNextPage stores the path on the wizard. getNextPage then returns a lazily created
 * DB2UDBConnectionConfigPage, which it also registers as the wizard's last page.
 * createWizardContent must run before the other methods, since they all read the field it creates.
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

class DB2UDB72DriverSelectionPage extends ConnectionSettingsWizardPage {

    private DataSpiderFileInputField jarClassPathField;
    /**
     * Created on the first getNextPage call and reused on later calls, so one config page instance
     * serves this driver page.
     */
    private ConnectionSettingsWizardPage db2udbConnectionConfigPage;

    DB2UDB72DriverSelectionPage(ConnectionSettingsWizard wizard) {
        super(wizard,
            Messages.getString("DB2UDB72DriverSelectionPage.PageTitle"), //$NON-NLS-1$
            Messages.getString("DB2UDB72DriverSelectionPage.PageDesc")); //$NON-NLS-1$
    }

    public JComponent createWizardContent() {

        JLabel label = new JLabel(
            Messages.getString("DB2UDB72DriverSelectionPage.JarClassPathFieldLabelText")); //$NON-NLS-1$
        this.jarClassPathField = new DataSpiderFileInputField(getWizard().getStudioContext(), getWizard().getStudioManager(), getWizard().getFileManager(), false, true);
        // Every change to the path re-runs the NEXT check, keeping the button in step with the
        // field's content.
        this.jarClassPathField
            .addChangeListener(new JarClassPathFieldChangeListener());
        this.jarClassPathField.setBrowseButtonText(Messages.getString("BrowseButtonText.1")); //$NON-NLS-1$
        // Only the first character of the message is used as the mnemonic, so that message must be
        // non-empty or charAt throws.
        this.jarClassPathField.setBrowseButtonMnemonic(Messages.getString("BrowseButtonMnemonic.1").charAt(0)); //$NON-NLS-1$

        //
        // panel
        //

        CellConstraints cc = new CellConstraints();
        // One 330px column; the rows are the label, a 5px gap, then the path field, which is why
        // the field goes in row 3.
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(label, cc.xy(1, 1));
        builder.add(this.jarClassPathField, cc.xy(1, 3));

        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        return panel;
    }

    public void setupWizardButtons() {
        // BACK is enabled and FINISH disabled because the config page that follows is the one
        // registered as last.
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK"); //$NON-NLS-1$
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH"); //$NON-NLS-1$
        // NEXT is not simply switched on here; it depends on whether the field already holds a
        // path.
        setNextButtonEnabledIfNeeded();
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#beforeMoveToNextPage()
     */
    @Override
    protected void beforeMoveToNextPage() {
        String path = this.jarClassPathField.getFilePath();
        // The single path is stored as the whole jar class path, with no separator added.
        getWizard().setJarClassPath(path);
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

        // The cast holds because this field is only ever assigned a DB2UDBConnectionConfigPage,
        // which implements WizardLastPage.
        getWizard().setWizardLastPage(
            (WizardLastPage) this.db2udbConnectionConfigPage);
        return this.db2udbConnectionConfigPage;
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getRequestFocusComponent()
     */
    @Override
    protected JComponent getRequestFocusComponent() {
        return this.jarClassPathField;
    }

    private void setNextButtonEnabledIfNeeded() {
        String path = this.jarClassPathField.getFilePath();
        // A null or empty path disables NEXT; any other text, even blanks, enables it, because the
        // text is neither trimmed nor checked against an existing file.
        if(path == null || path.equals("")) {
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

    private static final String rows = "pref, 5px, pref"; //$NON-NLS-1$
}
