/*
 * Panel holding a single right-aligned hyperlink that opens a StructuredWriteWizard for the field.
 * On click, the wizard is created with the stored services, the field, the studio's current
 * internal frame as parent and the constraint's structured text type, then shown as an internal
 * dialog. The action reads services at click time, so init must have run before the link is used.
 * Any exception while building or showing the wizard is reported in an error dialog owned by this
 * panel.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.internal.StructuredTextWriteFieldConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.Serviceable;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.editor.structuredtext.StructuredWriteWizard;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A constraint editor.
 * 
 */
class StructuredTextWriteFieldEditor extends JPanel implements Serviceable {
	private final HyperLinkButton linkButton;
	private Services services;

	public void init(Services services) throws Exception {
		Assert.notNull(services, "Services");
		this.services = services;
	}

	public StructuredTextWriteFieldEditor(final PropertyValueHolder field)
		throws Exception {

		// The field's constraint must be a StructuredTextWriteFieldConstraint, otherwise this cast
		// throws.
		final StructuredTextWriteFieldConstraint constraint =
			(StructuredTextWriteFieldConstraint) field.getConstraint();
		// Read once here; every click of the link reuses this captured value.
		final String structuredTextType = constraint.getStructuredTextType();

		linkButton =
			new HyperLinkButton(new AbstractAction(constraint.getLabel()) {

				public void actionPerformed(ActionEvent e) {
					try {
						// services is null if init was never called, and this lookup then throws
						// into the catch below.
						StudioService desktopService =
							(StudioService) services.find(StudioService.class);
						DataSpiderInternalFrame parent =
							desktopService.getCurrentInternalFrame();
						StructuredWriteWizard wizard =
							StructuredWriteWizard.createStructuredWriteWizard(
								services,
								field,
								parent,
								structuredTextType);
						desktopService.showInternalDialog(wizard);
					} catch (Exception ex) {
						ErrorDialogUtil.showDialog(
							StructuredTextWriteFieldEditor.this,
							"title",
							"msg",
							ex);
					}
				}

			});
		linkButton.setMnemonic('W');

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// The glue ahead of the link pushes it to the right edge of the panel.
		add(Box.createHorizontalGlue());
		add(linkButton);
	}
}
