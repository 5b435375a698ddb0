/*
 * Provides a button-driven field editor for a FileSelectionAction constraint. Clicking opens a
 * file chooser set up from the constraint's base directory, extensions and description, and the
 * chosen path goes to the property holder's actionPerformed. Any exception along that path is
 * shown in an error dialog and does not escape the listener.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.internal.FileSelectionAction;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileSelectionActionFieldEditor extends ActionFieldEditor {

	FileSelectionActionFieldEditor(PropertyValueHolder valueHolder)
			throws Exception {
		super(valueHolder);
	}

	/**
	 * @see com.zenlatix.ds.studio.pe.editor.ActionFieldEditor#createButtonActionListener()
	 */
	protected ActionListener createButtonActionListener() throws Exception {
		return new FileSelectionActionRequestListener();
	}
	
	/**
	 * @see com.zenlatix.ds.studio.pe.editor.ActionFieldEditor#createPropertyEventListener()
	 */
	protected PropertyEventListener createPropertyEventListener()
			throws Exception {
		// No property event listener is supplied for this editor.
		return null;
	}

	private class FileSelectionActionRequestListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			StudioService studioService = (StudioService) getServices().find(StudioService.class);
			try {
				FileSelectionAction action = (FileSelectionAction) getConstraint();
				// The chooser's parent is this editor, and the serverLocal argument is always
				// false here.
				String selectedFilePath = studioService.openFileChooser(FileSelectionActionFieldEditor.this, false, 
						action.getBaseDir(), action.getExtensions(), action.getDescription());
				getValueHolder().actionPerformed(selectedFilePath);
			} catch (Exception ex) {
				studioService.showErrorMessageDialog(Res.getString(Res.FILESELECTIONACTIONFIELDEDITOR_4), 
						Res.getString(Res.FILESELECTIONACTIONFIELDEDITOR_5), ex);
			}
		}
	}
}
