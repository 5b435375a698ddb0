/*
 * Launcher for the My Services window, titled and iconed from this package's resources.
 * createInternalFrame builds a MyServices window from the launcher's studio and launch managers,
 * and the help id is a fixed key.
 */
package com.zenlatix.ds.studio.myapps.services;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class MyServicesLauncher extends SingleWindowLauncher {

   public MyServicesLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
      super(ResourceManager.getString(Res.MYSERVICES_TITLE), studioManager, launchManager, context);
      setIcon(ResourceManager.getImage(Res.MYSERVICES_ICON));
      setSmallIcon(ResourceManager.getImage(Res.MYSERVICES_ICON_SMALL));

   }

   @Override
   protected DataSpiderInternalFrame createInternalFrame() throws Exception {
      MyServices internalFrame = new MyServices(getStudioManager(), getLaunchManager());
      return internalFrame;
   }

   @Override
   public String getHelpContentId() {
      return "studio.myservices";
   }
}
