/*
 * Adds the user-account window to the studio as a single-window launcher with its title, large and
 * small icons, and description taken from the resources. When a frame is needed, it gets the
 * UserManager and DatabaseManager proxies from the studio context's shell and builds a
 * UserAccountManager with them.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class UserAccountManagerLauncher extends SingleWindowLauncher {

    public UserAccountManagerLauncher(StudioManager studioManager,
                                      LaunchManager launchManager,
                                      StudioContext studioContext) {

        super(ResourceManager.getString(Res.TITLE_USERACCOUNT),
              studioManager, launchManager, studioContext);

        // Icons come from ResourceManager, which returns null if an image could not be loaded.
        setIcon(ResourceManager.getUserAccountIcon());
        setSmallIcon(ResourceManager.getUserAccountSmallIcon());
        setLongDescription(ResourceManager.getString(Res.DESC_USERACCOUNT));

    }

    /**
     * Any failure to get a proxy or build the frame is thrown to the caller.
     */
    protected DataSpiderInternalFrame createInternalFrame()
            throws Exception {
        StudioContext studioContext = getStudioContext();
        // 그 Studio Context에서 kernel 프록씨를 가져온다.
        UserManager kernelProxy = (UserManager) studioContext.getShell().getProxy(UserManager.class);
        // Both proxies come from the same shell of the current studio context.
        DatabaseManager databaseManager = (DatabaseManager) studioContext.getShell().getProxy(DatabaseManager.class);
        return new UserAccountManager(getStudioManager(), getLaunchManager(), kernelProxy, databaseManager);
    }

}
