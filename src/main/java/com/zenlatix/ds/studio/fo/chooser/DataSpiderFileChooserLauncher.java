package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 *
 * <code>DataSpiderFileChooserLauncher</code>
 * <p/>
 * This <code>Launcher</code> implementation creates and shows the
 * dialog frame of the user object, a
 * <code>DataSpiderFileChooser</code> instance.
 *
 */
public class DataSpiderFileChooserLauncher extends AbstractLauncher {

    /**
     * Creates an instance of <code>DataSpiderFileChooserLauncher</code> class.
     *
     * @param studioManager A <code>StudioManager</code> instance.
     * @param launchManager A <code>LaunchManager</code> instance.
     * @param context       A <code>StudioContext</code> instance.
     */
    public DataSpiderFileChooserLauncher(StudioManager studioManager, LaunchManager launchManager,
            StudioContext context) {
        super(ResourceManager.getString(Res.OPEN_DIALOG_TITLE_TEXT), studioManager, launchManager, context);
    }

    /**
     * Creates and returns the dialog frame of the <code>DataSpiderFileChooser</code>.
     *
     * @return A <code>DataSpiderInternalFrame</code> instance.
     * @throws Exception If any exception occurred.
     */
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        // The user object must be a DataSpiderFileChooser; any other type fails this cast.
        DataSpiderFileChooser chooser = (DataSpiderFileChooser) getUserObject();
        DataSpiderInternalFrame frame = chooser.createDialogInternalFrame(getLaunchManager()
                .getCurrentInternalFrame());
        // Set before the frame is returned, the window is shown as a dialog with location type 1.
        setWindowLocationType(LaunchManager.LOCATION_CENTER);
        setDialog(true);
        // This client property marks the frame's resizable setting as not to be applied.
        frame.putClientProperty("isResizablePropertyInvalid", Boolean.TRUE);
        return frame;
    }
}
