/*
 * Base Swing action for downloading to the local machine, labelled from resources, with a helper
 * that asks the user for a target directory; subclasses implement actionPerformed.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.studio.fo.chooser.JDirectoryChooser;

import java.io.File;

import javax.swing.AbstractAction;

public abstract class AbstractDownloadAction extends AbstractAction {

    public AbstractDownloadAction() {
        super(ResourceManager.getString(Res.MENU_FILE_DOWNLOAD));
    } // end of public AbstractDownloadAction()

    /**
     * Returns the chosen directory, or null for any dialog result other than APPROVE_OPTION, so
     * callers must handle null.
     */
    protected File showLocalDirectoryChooser() {

        JDirectoryChooser chooser = new JDirectoryChooser();

        int returnVal = chooser.showDialog();
        if (returnVal == JDirectoryChooser.APPROVE_OPTION) {
            return chooser.getSelectedDirectory();
        } else {
            return null;
        }
    } // end of protected File showLocalDirectoryChooser()

} // end of class AbstractDownloadAction
