/*
 * Stand-in for com.jidesoft.wizard.AbstractWizardPage of the commercial JIDE Dialogs (not in
 * jide-oss). A page of a WizardDialogPane: its content comes from createWizardContent() when the
 * page is first shown; its buttons are driven through jide-oss ButtonEvents.
 */
package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;

public abstract class AbstractWizardPage extends AbstractDialogPage {

    private WizardDialogPane owner;

    public AbstractWizardPage(String title) {
        super(title);
    }

    public AbstractWizardPage(String title, String description) {
        super(title, description);
    }

    public AbstractWizardPage(String title, String description, Icon icon) {
        super(title, description, icon);
    }

    /** Builds the page content; called once, when the page is first shown. */
    public abstract JComponent createWizardContent();

    /** Sets the Back/Next/Finish/Cancel buttons for this page; called each time it is shown. */
    public void setupWizardButtons() {
    }

    public boolean showBannerPane() {
        return true;
    }

    public int getLeftPaneItems() {
        return 0;
    }

    public Border getContentThinBorder() {
        return BorderFactory.createEmptyBorder(10, 10, 10, 10);
    }

    public WizardDialogPane getOwner() {
        return owner;
    }

    void setOwner(WizardDialogPane owner) {
        this.owner = owner;
    }

    public void lazyInitialize() {
        setLayout(new BorderLayout());
        JComponent content = createWizardContent();
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }
}
