/*
 * Stand-in for com.jidesoft.wizard.DefaultWizardPage of the commercial JIDE Dialogs (not in
 * jide-oss). Its content pane stacks the components added in initContentPane() top-down, each
 * at its preferred height (jide-oss JideBoxLayout).
 */
package com.jidesoft.wizard;

import com.jidesoft.swing.JideBoxLayout;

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
        contentPane.setLayout(new JideBoxLayout(contentPane, JideBoxLayout.Y_AXIS, 6));
        contentPane.setBorder(getContentThinBorder());
        initContentPane();
        return contentPane;
    }

    /** Adds the page's components with addComponent; called from createWizardContent(). */
    protected void initContentPane() {
    }

    public void addComponent(JComponent comp) {
        // at its preferred height; the room left stays below the components
        contentPane.add(comp, JideBoxLayout.FIX);
    }

    public JPanel getContentPane() {
        return contentPane;
    }
}
