/*
 * Provides a button-based field editor whose button opens a table-structure previewer for the
 * field's value holder. The previewer is shown as an internal dialog centred over the current
 * frame, and failures are reported in an error dialog. No property event listener is created.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.editor.previewer.TableStructurePreviewer;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableStructurePreviewerFieldEditor extends ActionFieldEditor {
	
	TableStructurePreviewerFieldEditor(PropertyValueHolder	valueHolder) throws Exception {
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
					// The services are passed to the constructor and again to init in the next
					// step.
					TableStructurePreviewer viewer = new TableStructurePreviewer(
							null, getValueHolder(), getServices());
					// Init runs before the frame is created, following the order the code uses.
					viewer.init(getServices());
					
					// The previewer's frame is built against the studio's current internal frame.
					DataSpiderInternalFrame frame = viewer.createInternalFrame(studioService.getCurrentInternalFrame());
					// The frame is shown centred through the studio service, not by calling show
					// on the previewer directly.
					studioService.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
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
		return null;
	}
}
