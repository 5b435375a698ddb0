/*
 * Stand-in for com.jidesoft.wizard.DefaultWizardPage of the commercial JIDE Dialogs (not in
 * jide-oss). Its content pane stacks the components added in initContentPane() top-down.
 */
package com.jidesoft.wizard;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DefaultWizardPage extends AbstractWizardPage {

    private JPanel contentPane;

    public DefaultWizardPage(String title) {
        super(title);
    }

    public DefaultWizardPage(String title, String description) {
        super(title, description);
    }

    public DefaultWizardPage(String title, String description, Icon icon) {
        super(title, description, icon);
    }

    public JComponent createWizardContent() {
        contentPane = new JPanel();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.setBorder(getContentThinBorder());
        initContentPane();
        return contentPane;
    }

    /** Adds the page's components with addComponent; called from createWizardContent(). */
    protected void initContentPane() {
    }

    public void addComponent(JComponent comp) {
        comp.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(comp);
    }

    public JPanel getContentPane() {
        return contentPane;
    }
}
