/*
 * Asks the user to confirm unmounting one mount point and runs the unmount when the dialog is
 * submitted. The message depends on the mount type: LFS mounts show the mount point's absolute
 * path, and other types show a fixed text. On submit, preSubmit calls unmount(), which stores
 * SUCCEEDED or FAILED in retValue. handleUserInput returns the stored value as the dialog's
 * result.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.MountInfo;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Unmount confirmation dialog.
 *
 */

class UnmountConfDialog extends XSimpleInputDialog
{
    /**
     * Result markers: SUCCEEDED after a completed unmount, FAILED after an exception.
     */
    static Integer SUCCEEDED = new Integer(1);
    static Integer FAILED    = new Integer(-1);
    
    
    private final FileManager fileManager;
    private final MountInfo  mountInfo;
    
    /**
     * Null until unmount() has run.
     */
    private Integer retValue;
    
    
    /**
     * Creates an unmount confirm dialog.
     *
     * @param owner       Owner component.
     * @param fileManager File manager.
     * @param info        Mount information.
     */
    UnmountConfDialog(Component   owner,
                      FileManager fileManager,
                      MountInfo   info)
    {
        // The title is resolved before the null checks, because the superclass constructor has to
        // run first.
        super(owner, ResourceManager.getString(Res.UNMOUNT_DIALOG_TITLE));
        Assert.notNull(fileManager, "FileManager");
        Assert.notNull(info, "MountInfo");
        this.fileManager  = fileManager;
        this.mountInfo   = info;
        initGUI();
    }
    
    
    /**
     * Returns the result of the unmount.
     */
    protected Object handleUserInput()
    {
        return retValue;
    }
    
    
    protected void preSubmit()
    {
        unmount();
    }
    
    
    private void initGUI()
    {
        String type = mountInfo.getType();
        // Only the LFS message is formatted, with the mount point's absolute path as its argument.
        String message = MountTypeUtil.isLFS(type) ?
            ResourceManager.getString(Res.UNMOUNT_DIALOG_MSG_LFS, mountInfo.getMountPoint().getAbsolutePath()) :
            ResourceManager.getString(Res.UNMOUNT_DIALOG_MSG_NON_LFS);
        
        MultilineLabel messageLabel = new MultilineLabel(message);
        // The width is fixed at 350 pixels, and 30 pixels are added to the label's natural height
        // to give the wrapped text room.
        messageLabel.setPreferredSize(new Dimension(350, messageLabel.getPreferredSize().height + 30));
        
        JLabel iconLabel = new JLabel(ResourceManager.getUnmountIcon());
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(5,5));
        panel.add(iconLabel, BorderLayout.WEST);
        panel.add(messageLabel, BorderLayout.CENTER);
        
        JPanel centerPanel = getCenterPanel();
        centerPanel.setBorder(new EmptyBorder(10,10,10,10));
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(panel, BorderLayout.CENTER);
        
        // Packed only after all content is added, so the dialog fits the message; the size then
        // stays fixed.
        pack();
        setResizable(false);
    }
    
    
    private void unmount()
    {
    	try {
    		// The path lookup is inside the try, so an exception from it is also reported as a
    		// failed unmount.
    		String path = mountInfo.getMountPoint().getAbsolutePath();
            fileManager.unmount(path, true);
    	}
    	catch (Exception ee) {
            // Shows an error message dialog.
            //
            ErrorDialog error = new ErrorDialog((Frame)null,
                                                ResourceManager.getString(Res.UNMOUNT_ERROR_TITLE),
                                                ResourceManager.getString(Res.UNMOUNT_ERROR_MSG),
                                                ee,
                                                true);
            error.show();
            retValue = FAILED;
            // Returning here keeps FAILED from being overwritten by SUCCEEDED.
            return;
    	}
        
        retValue = SUCCEEDED;
    }
}
