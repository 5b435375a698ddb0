/*
 * Menu action that closes the internal frame it was built with, by disposing that frame when
 * triggered.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.common.explorer.FileOperationManagerInternalFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CloseAction extends AbstractAction {

    private final FileOperationManagerInternalFrame frame;

    public CloseAction(FileOperationManagerInternalFrame frame) {

        super(ResourceManager.getString(Res.MENU_FILE_CLOSE));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_CLOSE_MNEMONIC)));

        // The frame is checked for null once here so actionPerformed can call dispose without a
        // check of its own; construction fails on a null frame.
        Assert.notNull(frame, "FileOperationManagerInternalFrame");
        this.frame = frame;
    } // end of public CloseAction(FileOperationManagerInternalFrame frame)

    public void actionPerformed(ActionEvent ae) {
        // The action keeps its reference to the frame after disposing it, so triggering it again
        // calls dispose on the same frame.
        this.frame.dispose();
    } // end of public void actionPerformed(ActionEvent ae)

} // end of class CloseAction
