/*
 * Provides a button-based field editor whose button opens a text previewer for the field. The
 * previewer is built from the editor, the services, the field's TextPreviewerConstraint and the
 * value holder. When the previewer window closes, the charset selected in it is passed to the
 * value holder's actionPerformed. Failures at that step are reported in an error dialog, and no
 * property event listener is created.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.internal.TextPreviewerConstraint;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.editor.previewer.TextPreviewer;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextPreviewerFieldEditor extends ActionFieldEditor {
	
	private TextPreviewer previewer;

	public TextPreviewerFieldEditor(PropertyValueHolder valueHolder) throws Exception {
		super(valueHolder);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.studio.pe.editor.ActionFieldEditor#createButtonActionListener()
	 */
	protected ActionListener createButtonActionListener() throws Exception {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new previewer is built on each click; the cast requires the field's constraint
				// to be a TextPreviewerConstraint.
				final TextPreviewer previewer = new TextPreviewer(
					TextPreviewerFieldEditor.this,
					getServices(),
					(TextPreviewerConstraint) getConstraint(),
					getValueHolder()
				);

				previewer.setVisible(true);
				
				// The charset is handed over only when the window is closed, not while the
				// previewer is open.
				previewer.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						try {
							// Hands the chosen charset to the holder, which decides what to do
							// with it.
							getValueHolder().actionPerformed(previewer.getSelectedCharset());
						}
						catch (Exception ex) {
							// The service is looked up only when reporting an error.
							StudioService studioService = (StudioService) getServices().find(StudioService.class);
							studioService.showErrorMessageDialog(Messages.getString("PreviewerConstraintEditorFactory.0"), //$NON-NLS-1$
											Messages.getString("PreviewerConstraintEditorFactory.1"),ex); //$NON-NLS-1$
						}
					}
				});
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
