/*
 * Offers a choice between the "7.2" and "8.2" DB2UDB branches through two radio buttons.
 * beforeMoveToNextPage records the chosen version string on the shared ConnectionSettingsWizard,
 * where DB2UDBConnectionConfigPage later reads it to pick its default port. getNextPage routes to
 * the matching driver selection page, creating each one on first use. The radio buttons are built
 * in createWizardContent, which must run before the other methods.
 */
package com.zenlatix.ds.studio.cp.db.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

class DB2UDBVersionSelectionPage extends ConnectionSettingsWizardPage {

    private JRadioButton ver72Radio;
    private JRadioButton ver82Radio;
    /**
     * One cached page per version, so switching the radio back and forth reuses the page already
     * built for that version instead of creating a new one.
     */
    private ConnectionSettingsWizardPage db2udb72DriverSelectionPage;
    private ConnectionSettingsWizardPage db2udb82DriverSelectionPage;

    DB2UDBVersionSelectionPage(ConnectionSettingsWizard wizard) {
        super(wizard,
            Messages.getString("DB2UDBVersionSelectionPage.PageTitle"), //$NON-NLS-1$
            Messages.getString("DB2UDBVersionSelectionPage.PageDesc")); //$NON-NLS-1$
    }

    public JComponent createWizardContent() {

        this.ver72Radio = new JRadioButton(Messages.getString("DB2UDBVersionSelectionPage.Ver72RadioText")); //$NON-NLS-1$
        this.ver82Radio = new JRadioButton(Messages.getString("DB2UDBVersionSelectionPage.Ver82RadioText")); //$NON-NLS-1$
        // The ButtonGroup allows at most one selected radio, and selecting 7.2 by default means
        // exactly one is selected at all times.
        ButtonGroup group = new ButtonGroup();
        group.add(this.ver72Radio);
        group.add(this.ver82Radio);
        this.ver72Radio.setSelected(true);

        //
        // panel
        //

        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(this.ver72Radio, cc.xy(1, 1));
        builder.add(this.ver82Radio, cc.xy(1, 3));

        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        return panel;
    }

    public void setupWizardButtons() {
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK"); //$NON-NLS-1$
        // NEXT can stay enabled because a version is always selected.
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT"); //$NON-NLS-1$
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH"); //$NON-NLS-1$
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#beforeMoveToNextPage()
     */
    @Override
    protected void beforeMoveToNextPage() {
        // Anything other than the 7.2 radio maps to "8.2", matching the fallback branch in
        // getNextPage.
        String version = this.ver72Radio.isSelected() ? "7.2" : "8.2";         //$NON-NLS-1$ //$NON-NLS-2$
        getWizard().setVersion(version);
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getNextPage()
     */
    @Override
    protected AbstractWizardPage getNextPage() {
        // The radio state is read when navigation asks for the next page, so the page returned
        // follows the selection at that moment.
        if (this.ver72Radio.isSelected()) {
            if (this.db2udb72DriverSelectionPage == null) {
                this.db2udb72DriverSelectionPage = new DB2UDB72DriverSelectionPage(
                    getWizard());
            }
            return this.db2udb72DriverSelectionPage;
        }

        // Reached only when 7.2 is not selected, which with two grouped radios means 8.2.
        if (this.db2udb82DriverSelectionPage == null) {
            this.db2udb82DriverSelectionPage = new DB2UDB82DriverSelectionPage(
                getWizard());
        }
        return this.db2udb82DriverSelectionPage;
    }

    /*
     * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getRequestFocusComponent()
     */
    @Override
    protected JComponent getRequestFocusComponent() {
        return this.ver72Radio;
    }

    private static final String columns = "330px"; //$NON-NLS-1$

    private static final String rows = "pref, 5px, pref"; //$NON-NLS-1$
}
