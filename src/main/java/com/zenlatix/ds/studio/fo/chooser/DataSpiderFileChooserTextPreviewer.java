/*
 * Previews the file that a file chooser reports as selected, by feeding it to the inherited
 * configure method. For "selectedFileChanged" it uses the new ExplorerFile, and for
 * "selectedFilesChanged" the first of the new array. Any other property is ignored without
 * touching the preview.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.studio.common.comp.DefaultTextPreviewer;
import com.zenlatix.ds.studio.common.explorer.ExplorerFile;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * <code>DataSpiderFileChooserTextPreviewer</code>
 * <p/>
 * <p/>
 * file chooserがファイルを選択したときにPreviewする。
 *
 */
public class DataSpiderFileChooserTextPreviewer extends DefaultTextPreviewer implements PropertyChangeListener {

    DataSpiderFileChooserTextPreviewer(FileOperation fileManager) {
        super(fileManager);
    }

    /** @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent) */
    public void propertyChange(PropertyChangeEvent event) {
        String propName = event.getPropertyName();
        DSFile file = null;
        // A null new value leaves file null, so configure receives null when the selection is
        // cleared.
        if (propName.equals("selectedFileChanged")) {
            ExplorerFile expFile = (ExplorerFile) event.getNewValue();
            if (expFile != null) {
                file = expFile.getDSFile();
            }
        } else if (propName.equals("selectedFilesChanged")) {
            // An empty or null array also passes null to configure.
            ExplorerFile[] expFiles = (ExplorerFile[]) event.getNewValue();
            if (expFiles != null && expFiles.length > 0) {
                file = expFiles[0].getDSFile();
            }
        } else {
            return;
        }

        // Preview failures are logged only, so a file that cannot be read does not disturb the
        // chooser.
        try {
            configure(file);
        } catch (Exception e) {
            Res.studio().finfo("Exception occurred.", e); // NOI18N
        }
    }
}
