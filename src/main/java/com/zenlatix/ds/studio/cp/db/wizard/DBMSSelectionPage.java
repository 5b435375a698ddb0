/*
 * Offers a choice of database type from a combo box and routes the wizard to the page sequence for
 * that type. beforeMoveToNextPage stores the type on the shared ConnectionSettingsWizard by
 * looking up ConnectionSettingsWizard.TYPES at the combo's selected index. getNextPage instead
 * compares the selected display item with the wizard's type constants and returns a per-type page
 * that it creates on first use and then caches. The combo is built in createWizardContent, so that
 * method must run before the others.
 */
package com.zenlatix.ds.studio.cp.db.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class DBMSSelectionPage extends ConnectionSettingsWizardPage {

    /**
     * Filled from ConnectionSettingsWizard.AVAILABLE_TYPES; its indexes are used to look up TYPES,
     * so the two arrays must keep the same order and length.
     */
    private JComboBox typesCombo;
    private ConnectionSettingsWizardPage oracleDriverSelectionPage;
    private ConnectionSettingsWizardPage db2udbVersionSelectionPage;
    private ConnectionSettingsWizardPage sqlserverVersionSelectionPage;
    private ConnectionSettingsWizardPage postgreSQLDriverSelectionPage;

    DBMSSelectionPage(ConnectionSettingsWizard wizard) {
        super(wizard,
            Messages.getString("DBMSSelectionPage.PageTitle"), //$NON-NLS-1$
            Messages.getString("DBMSSelectionPage.PageDesc")); //$NON-NLS-1$
    }

    public JComponent createWizardContent() {

        // create panel components
        JLabel label = new JLabel(
            Messages.getString("DBMSSelectionPage.TypeComboLabelText")); //$NON-NLS-1$
        // A JComboBox built from an array selects its first item, so an index is selected unless
        // the array is empty.
        this.typesCombo = new JComboBox(ConnectionSettingsWizard.AVAILABLE_TYPES);

        //
        // panel
        //

        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(label, cc.xy(1, 1));
        builder.add(this.typesCombo, cc.xy(1, 3));

        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        return panel;
    }

    public void setupWizardButtons() {
        // BACK is disabled on this page, and NEXT is enabled because the combo always has a
        // selection.
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK"); //$NON-NLS-1$
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT"); //$NON-NLS-1$
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH"); //$NON-NLS-1$
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#beforeMoveToNextPage()
     */
    @Override
    protected void beforeMoveToNextPage() {
        int index = this.typesCombo.getSelectedIndex();
        // The lookup is by index: if the third entry is selected, TYPES[2] is stored. With no
        // selection, getSelectedIndex returns -1 and the lookup throws
        // ArrayIndexOutOfBoundsException.
        getWizard().setType(ConnectionSettingsWizard.TYPES[index]);
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getNextPage()
     */
    @Override
    protected AbstractWizardPage getNextPage() {
        // The cast expects AVAILABLE_TYPES to hold Strings. Each branch below calls equals on a
        // constant, so a null item falls through to the exception.
        String type = (String) this.typesCombo.getSelectedItem();

        // Each branch creates its page on first use and returns the same instance on later calls.
        if (ConnectionSettingsWizard.ORACLE.equals(type)) {
            if (this.oracleDriverSelectionPage == null) {
                this.oracleDriverSelectionPage = new OracleDriverSelectionPage(
                    getWizard());
            }
            return this.oracleDriverSelectionPage;
        }

        if (ConnectionSettingsWizard.DB2UDB.equals(type)) {
            if (this.db2udbVersionSelectionPage == null) {
                this.db2udbVersionSelectionPage = new DB2UDBVersionSelectionPage(
                    getWizard());
            }
            return this.db2udbVersionSelectionPage;
        }

        if (ConnectionSettingsWizard.SQLSERVER.equals(type)) {
            if (this.sqlserverVersionSelectionPage == null) {
                this.sqlserverVersionSelectionPage = new SQLServerVersionSelectionPage(
                    getWizard());
            }
            return this.sqlserverVersionSelectionPage;
        }

        if (ConnectionSettingsWizard.POSTGRESQL.equals(type)) {
            if (this.postgreSQLDriverSelectionPage == null) {
                this.postgreSQLDriverSelectionPage = new PostgreSQLDriverSelectionPage(
                    getWizard());
            }
            return this.postgreSQLDriverSelectionPage;
        }

        // Reached when the selected item matches none of the four constants, for example a type
        // listed in AVAILABLE_TYPES that has no branch here.
        throw new IllegalStateException("unknown type [" + type + "]"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getRequestFocusComponent()
     */
    @Override
    protected JComponent getRequestFocusComponent() {
        return this.typesCombo;
    }

    private static final String columns = "330px"; //$NON-NLS-1$

    private static final String rows = "pref, 5px, pref"; //$NON-NLS-1$
}
