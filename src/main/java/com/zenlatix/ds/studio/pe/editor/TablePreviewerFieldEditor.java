/*
 * Provides a button-based field editor whose button opens a database previewer for the field's
 * value holder. Failures while building or showing the previewer are reported in an error dialog.
 * No property event listener is created.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.editor.previewer.DatabasePreviewer;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePreviewerFieldEditor extends ActionFieldEditor {
	
	TablePreviewerFieldEditor(PropertyValueHolder	valueHolder) throws Exception {
		super(valueHolder);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.studio.pe.editor.ActionFieldEditor#createButtonActionListener()
	 */
	protected ActionListener createButtonActionListener() throws Exception {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The service lookup sits outside the try block, so a failure here does not reach
				// the error dialog below.
				StudioService studioService = (StudioService) getServices().find(StudioService.class);
				try {
					// A new previewer is created on each click, owned by the studio's current
					// internal frame.
					DatabasePreviewer viewer = new DatabasePreviewer(
							studioService.getCurrentInternalFrame(),
							getValueHolder());
					viewer.show();
				}
				catch (Exception ex) {
					// Any exception from building or showing the previewer is shown with these two
					// message keys.
					studioService.showErrorMessageDialog(Messages.getString("PreviewerConstraintEditorFactory.2"), //$NON-NLS-1$
									Messages.getString("PreviewerConstraintEditorFactory.3"),ex);  //$NON-NLS-1$
				}
			}
		};
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.studio.pe.editor.ActionFieldEditor#createPropertyEventListener()
	 */
	protected PropertyEventListener createPropertyEventListener() throws Exception {
		// Returning null means no property event listener is created for this editor.
		return null;
	}
}
