/*
 * Base for the migration wizard pages: it hides the banner, keeps the owning wizard for shared
 * state, and listens to its own page events. Each time the page opens, the wizard's Next button is
 * rebound to whatever the subclass returns from createNextAction.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.AbstractAction;

/**
 * An abstract class for the migration wizard page.
 */
abstract class MigrationWizardPage extends AbstractWizardPage {

    private final MigrationWizard wizard;

    MigrationWizardPage(MigrationWizard wizard, String titleString,
            String descString) {
        super(titleString, descString, ResourceManager.getMigrationLargeIcon());
        Assert.notNull(wizard, "MigrationWizard");
        this.wizard = wizard;

        addPageListener(new MigrationWizardPageListener());
    }

    public boolean showBannerPane() {
        return false;
    }

    public int getLeftPaneItems() {
        return 4;
    }

    /**
     * Called on every page open, so a fresh action instance is installed each time.
     */
    protected abstract AbstractAction createNextAction();

    protected MigrationWizard getWizard() {
        return wizard;
    }

    /**
     * The error dialog is owned by the wizard and shown as a separate window rather than an
     * internal frame.
     */
    protected void showErrorDialog(String title, String msg, Throwable t) {
        ErrorDialog dialog = new ErrorDialog(wizard, title, msg, t, true, true);
        dialog.setShowAsInternalFrame(false);
        dialog.show();
    }

    private class MigrationWizardPageListener implements PageListener {

        public void pageEventFired(PageEvent event) {
            int id = event.getID();
            switch (id) {
            // the page is being opened: install this page's "Next" action
            case PageEvent.PAGE_OPENED: {
                wizard.setNextAction(createNextAction());
                break;
            }
            }
        }
    }
}
