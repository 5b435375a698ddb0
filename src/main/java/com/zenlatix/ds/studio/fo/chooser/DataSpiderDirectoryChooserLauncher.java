/*
 * Opens the directory chooser as a dialog through the launcher framework. Its user object must be
 * a DataSpiderDirectoryChooser, whose frame is created with the launch manager's current internal
 * frame as owner. The launch is then marked as a dialog placed at the center.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * 디렉토리 선택 창을 띄우는 런처다.
 */
public class DataSpiderDirectoryChooserLauncher extends AbstractLauncher {

    /**
     * 생성자.
     * 
     * @param studioManager
     * @param launchManager
     * @param context
     */
    public DataSpiderDirectoryChooserLauncher(StudioManager studioManager, LaunchManager launchManager,
            StudioContext context) {
        super(ResourceManager.getString(Res.DIR_CHOOSER_TITLE), studioManager, launchManager, context);
    }

    /**
     * 디렉토리 선택 창의 Internal Frame 을 생성한다.
     * 
     * @throws Exception
     */
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        // The cast means the user object must be a DataSpiderDirectoryChooser. Any other type
        // throws ClassCastException.
        DataSpiderDirectoryChooser chooser = (DataSpiderDirectoryChooser) getUserObject();
        DataSpiderInternalFrame frame = chooser.createDialogInternalFrame(getLaunchManager().getCurrentInternalFrame());
        setWindowLocationType(LaunchManager.LOCATION_CENTER);
        setDialog(true);
        return frame;
    }
}
