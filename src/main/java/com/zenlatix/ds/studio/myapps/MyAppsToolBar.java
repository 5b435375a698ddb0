/*
 * Adapts the explorer file tool bar to the My Apps view. It disables the up-directory and
 * new-directory buttons, turns on virtual-directory mode and uses the manager's root icon for the
 * root path. The two-argument constructor is the non-chooser case.
 */
package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.common.explorer.FileOperationToolBar;

import javax.swing.Icon;

public class MyAppsToolBar
    extends FileOperationToolBar
{
    private Icon rootDirectoryIcon;

    public MyAppsToolBar(StudioContext context,
                         MyAppsManager myAppsManager)
    {
        this(context, myAppsManager, false);
    }

    public MyAppsToolBar(StudioContext context,
                         MyAppsManager myAppsManager,
                         boolean isChooserDialog)
    {
        super(context, myAppsManager, isChooserDialog);
        this.setUpDirectoryButtonEnabled(false);
        this.setNewDirectoryButtonEnabled(false);
        this.setVirtualDirectory(true);
    }

    // オーバーライド
    protected void loadAdditionalIcons() {
        // Casts the inherited manager field to MyAppsManager to read the root icon; directories
        // other than the root keep the inherited directoryIcon.
        rootDirectoryIcon = ((MyAppsManager) manager).getMyAppsRootDirectoryIcon();
    }

    // オーバーライド
    protected Icon getDirectoryIcon(FilePath directory) {
        return (directory.isRootDirectory() ?
                rootDirectoryIcon :
                directoryIcon);
    }
}
