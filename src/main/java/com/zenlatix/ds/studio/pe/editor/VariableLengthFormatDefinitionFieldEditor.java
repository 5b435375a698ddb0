/*
 * Renders a right-aligned hyperlink button whose label comes from the field's TreeConstraint.
 * Clicking it opens a StructuredReadWizard in "variableLength" mode as an internal dialog over the
 * current frame. init must supply Services before the first click. Until then services is null,
 * and the click ends in the error dialog instead of the wizard.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.TreeConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.Serviceable;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.editor.structuredtext.StructuredReadWizard;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

class VariableLengthFormatDefinitionFieldEditor extends JPanel implements Serviceable, OptionalComponent {
    private final HyperLinkButton linkButton;

    private Services services;

    public VariableLengthFormatDefinitionFieldEditor(final PropertyValueHolder field) throws Exception {
        // The field's constraint must be a TreeConstraint, or construction fails with
        // ClassCastException.
        TreeConstraint constraint = (TreeConstraint) field.getConstraint();
        this.linkButton = new HyperLinkButton(new AbstractAction(constraint.getLabel()) {
            public void actionPerformed(final ActionEvent e) {
                try {
                    // Services are resolved on each click, not at construction, so only init has
                    // to precede a click.
                    StudioService desktopService = (StudioService) services.find(StudioService.class);
                    DataSpiderInternalFrame parent = desktopService.getCurrentInternalFrame();
                    StructuredReadWizard wizard = StructuredReadWizard.createStructuredReadWizard(services, field,
                            parent, "variableLength");
                    desktopService.showInternalDialog(wizard);
                } catch (Exception ex) {
                    // Any failure in finding the service or in building or showing the wizard is
                    // shown as an error dialog over this panel and is not rethrown.
                    ErrorDialogUtil.showDialog(VariableLengthFormatDefinitionFieldEditor.this,
                            Messages.getString("VariableLengthFormatDefinitionEditorFactory.0"), //$NON-NLS-1$
                            Messages.getString("VariableLengthFormatDefinitionEditorFactory.1"), ex); //$NON-NLS-1$
                }
            }
        });
        this.linkButton.setMnemonic('W');

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Leading glue takes the spare width, which pushes the button to the right edge.
        this.add(Box.createHorizontalGlue());
        this.add(this.linkButton);
    }

    public void init(Services services) throws Exception {
        Assert.notNull(services, "Services");
        this.services = services;
    }
}
