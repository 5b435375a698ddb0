/*
 * Stand-in for com.jidesoft.wizard.WizardDialog of the commercial JIDE Dialogs (not in
 * jide-oss): a JDialog holding one WizardDialogPane and passing the wizard calls on to it.
 */
package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageList;

import java.awt.Frame;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

public class WizardDialog extends JDialog {

    private final WizardDialogPane pane = new WizardDialogPane();

    private boolean initialized;

    public WizardDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        getContentPane().add(pane);
    }

    public WizardDialog(Frame owner, boolean modal) {
        this(owner, null, modal);
    }

    public WizardDialogPane getWizardDialogPane() {
        return pane;
    }

    public void setPageList(PageList pageList) {
        pane.setPageList(pageList);
    }

    public PageList getPageList() {
        return pane.getPageList();
    }

    public void setFinishAction(AbstractAction action) {
        pane.setFinishAction(action);
    }

    public void setCancelAction(AbstractAction action) {
        pane.setCancelAction(action);
    }

    public void setNextAction(AbstractAction action) {
        pane.setNextAction(action);
    }

    public AbstractDialogPage getCurrentPage() {
        return pane.getCurrentPage();
    }

    public AbstractDialogPage getNextPage() {
        return pane.getNextPage();
    }

    public void setNextPage(AbstractDialogPage page) {
        pane.setNextPage(page);
    }

    public void setCurrentPage(AbstractDialogPage page, boolean fireEvent) {
        pane.setCurrentPage(page, fireEvent);
    }

    public void pack() {
        if (!initialized) {
            initialized = true;
            pane.initComponents();
        }
        super.pack();
    }

    public void setVisible(boolean b) {
        if (b && !initialized) {
            pack();
        }
        super.setVisible(b);
    }
}
