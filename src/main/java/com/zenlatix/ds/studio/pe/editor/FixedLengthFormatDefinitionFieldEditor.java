/*
 * Shows a right-aligned hyperlink button, labelled with the constraint's label, that opens a
 * structured-read wizard in "fixedLength" mode for the property. Services are not passed to the
 * constructor, so init must run before the link is clicked because the click handler reads the
 * services field. Any failure while opening the wizard is reported in an error dialog whose parent
 * is this panel.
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

/**
 * A field editor for the property 'FixedLength'.
 */
class FixedLengthFormatDefinitionFieldEditor extends JPanel implements
		Serviceable {

	private final HyperLinkButton linkButton;

	/**
	 * Set only by init and null until then. A click before init therefore fails inside the try
	 * block and ends in the error dialog.
	 */
	private Services services;

	public FixedLengthFormatDefinitionFieldEditor(final PropertyValueHolder field)
			throws Exception {
		TreeConstraint constraint = (TreeConstraint) field.getConstraint();
		linkButton = new HyperLinkButton(new AbstractAction(constraint
				.getLabel()) {
			public void actionPerformed(ActionEvent e) {
				try {
					StudioService desktopService = (StudioService) services
							.find(StudioService.class);
					DataSpiderInternalFrame parent = desktopService
							.getCurrentInternalFrame();
					StructuredReadWizard wizard = StructuredReadWizard
							.createStructuredReadWizard(services, field, parent,
									"fixedLength");
					desktopService.showInternalDialog(wizard);
				} catch (Exception ex) {
					ErrorDialogUtil.showDialog(
							FixedLengthFormatDefinitionFieldEditor.this, 
							Res.getString(Res.DIALOG_TITLE_WIZARD_ERROR), 
							Res.getString(Res.DIALOG_MSG_FIXED_LENGTH_WIZARD_ERROR), ex);
				}
			}
		});
		linkButton.setMnemonic('W');
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// The glue placed before the button pushes it to the right edge of the horizontal box.
		this.add(Box.createHorizontalGlue());
		this.add(linkButton);
	}

	public void init(Services services) throws Exception {
		Assert.notNull(services, "Services");
		this.services = services;
	}
}
