package com.zenlatix.ds.studio.cp.db.wizard;

import com.zenlatix.ds.common.fw.Assert;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * ConnectionSettingsWizardPage Class
 *
 *
 */
abstract class ConnectionSettingsWizardPage extends AbstractWizardPage {

    /** Wizard. */
    private final ConnectionSettingsWizard wizard;

    /**
     * Constructor.
     *
     * @param wizard Wizard.
     * @param titleString Title String
     * @param descString Description String
     */
    ConnectionSettingsWizardPage(ConnectionSettingsWizard wizard, String titleString, String descString) {
        // LARGE_ICON is a static field of the wizard and may be null if its image failed to load.
        super(titleString, descString, ConnectionSettingsWizard.LARGE_ICON);
        Assert.notNull(wizard, "ConnectionSettingsWizard");
        this.wizard = wizard;
        // ConnectionSettingsWizardPageListener
        this.addPageListener(new ConnectionSettingsWizardPageListener());
    }

    /**
     * Method called before moving to the Next Page.
     */
    protected abstract void beforeMoveToNextPage();

    /**
     * Get Next Page.
     *
     * @return Next Page
     */
    protected abstract AbstractWizardPage getNextPage();

    /**
     * Get JComponent to request focus.
     *
     * @return JComponent
     */
    protected abstract JComponent getRequestFocusComponent();

    /**
     * Get ConnectionSettingsWizard.
     *
     * @return ConnectionSettingsWizard
     */
    protected ConnectionSettingsWizard getWizard() {
        return wizard;
    }

    /**
     * Sets Default Button.
     */
    protected void setDefaultButton() {
        // The Finish button becomes the default only for a page that implements WizardLastPage;
        // every other page defaults to Next.
        if (this instanceof WizardLastPage) {
            wizard.setDefaultButtonByName("FINISH");
        } else {
            wizard.setDefaultButtonByName("NEXT");
        }
    }

    /**
     * PageListener for ConnectionSettingsWizardPage.
     *
     **/
    private class ConnectionSettingsWizardPageListener implements PageListener {

        /** {@inheritDoc} */
        public void pageEventFired(PageEvent event) {
            int id = event.getID();
            // Installs the next action, default button and focus for this page.
            if (id == PageEvent.PAGE_OPENED) {
                // The Next action is replaced each time, so Next always runs the hooks of the page
                // now shown rather than those of an earlier page.
                wizard.setNextAction(new ConnectionSettingsWizardPageNextAction());
                setDefaultButton();
                // Subclasses must return a non-null component here, or this throws a
                // NullPointerException.
                getRequestFocusComponent().requestFocus();
            }
        }

    }

    /**
     * NextAction for ConnectionSettingsWizardPage.
     *
     **/
    private class ConnectionSettingsWizardPageNextAction extends AbstractAction {

        /**
         * Constructor.
         */
        ConnectionSettingsWizardPageNextAction() {
            super(Messages.getString("ConnectionSettingsWizardPage.NextActionName"));
            // Gives the Next button the mnemonic N.
            this.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
        }

        /** {@inheritDoc} */
        public void actionPerformed(ActionEvent event) {
            // The hook runs before getNextPage, so a choice stored there can decide which page
            // follows. If the hook throws, the page does not change.
            beforeMoveToNextPage();
            wizard.moveToNextPage(getNextPage());
        }

    }

}
