/*
 * Base Swing action for uploading from the local machine, labelled from resources, with a helper
 * that lets the user pick a local file or directory.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

public abstract class AbstractUploadAction extends AbstractAction {

    public AbstractUploadAction() {
        super(ResourceManager.getString(Res.MENU_FILE_UPLOAD));
    } // end of public AbstractUploadAction()

    protected File showLocalFileChooser() {

        JFileChooser chooser = new JFileChooser();
        // Directories can be picked as well as files, so callers may receive either kind.
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        // A null parent means the dialog is tied to no window; any result other than
        // APPROVE_OPTION yields null, which callers must handle.
        int returnVal = chooser.showOpenDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        }else{
            return null;
        }
    } // end of protected File showLocalFileChooser()

} // end of class AbstractUploadAction
