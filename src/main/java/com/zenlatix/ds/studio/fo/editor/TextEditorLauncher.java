/*
 * Registers the text editor with the studio: the title is the product abbreviation formatted into
 * the title string, and the icons come from the resource table. createInternalFrame gets the
 * FileManager proxy from the studio shell and reads the target file's size. If the size exceeds
 * DataSpiderTextEditor's read limit, it shows the confirmation dialog: Yes opens the file
 * read-only, and any other outcome returns null so no frame is created.
 */
package com.zenlatix.ds.studio.fo.editor;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class TextEditorLauncher extends AbstractLauncher {

    public TextEditorLauncher(StudioManager studioManager,
                              LaunchManager launchManager, StudioContext studioContext) {
        // Fills "{0} TextEditor" with the product abbreviation.
        super(ResourceManager.getString(Res.TITLE_TEXTEDITOR,
                LocalSystem.getProductionAbbreviation()), studioManager, launchManager,
                studioContext);
        setIcon(ResourceManager.getImage(Res.ICON_TEXTEDITOR));
        setSmallIcon(ResourceManager.getImage(Res.ICON_TEXTEDITOR_SMALL));
    }

    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        StudioContext studioContext = getStudioContext();
        FileManager fileManager = (FileManager) studioContext
                .getShell().getProxy(FileManager.class);
        Object userObject = getUserObject();
        // The launcher's user object is the file id; a null id is passed on unchanged to
        // getFileFor.
        String fileId = userObject != null ? (String) userObject : null;
        boolean editable = true;
		long fileSize = fileManager.getFileFor(fileId).getSize();
		long maxSize = DataSpiderTextEditor.getReadMaxSize();
		// A size equal to the limit counts as fitting and opens editable.
		if (fileSize > maxSize) {
			OpenOversizedFileConfDialog dialog = new OpenOversizedFileConfDialog(fileSize, maxSize);
			Object ret = dialog.showDialog();
			// Identity comparison with the YES instance returned by the dialog.
			if (ret == OpenOversizedFileConfDialog.YES) {
				// oversized files are opened read only
				editable = false;
			} else {
				// Also reached when the dialog closes without a button choice, because its result
				// is then not YES.
				return null;
			}
		}
        return new DataSpiderTextEditor(getStudioManager(), fileManager, fileId, editable);
    }
}
