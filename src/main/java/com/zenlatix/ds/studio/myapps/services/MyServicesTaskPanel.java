/*
 * Describes a selected entry in the services task panel: an entry whose name equals the root
 * directory's name is described as system, and any other entry as a service.
 */
package com.zenlatix.ds.studio.myapps.services;

import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.myapps.MyAppsFile;
import com.zenlatix.ds.studio.myapps.MyAppsManager;
import com.zenlatix.ds.studio.myapps.MyAppsTaskPanel;

class MyServicesTaskPanel extends MyAppsTaskPanel {

   MyServicesTaskPanel(StudioContext context, MyAppsManager manager) throws Exception {
      super(context, manager);
   }

   @Override
   protected String getFileDescription(MyAppsFile file) {
      // The cast expects the manager to pass only MyServicesFile entries to this panel.
      MyServicesFile myServicesFile = (MyServicesFile) file;
      String name = myServicesFile.getName();
      if (name.equals(MyServices.ROOT_DIR.getName())) {
         return ResourceManager.getString(Res.FILE_DESCRIPTION_SYSTEM);
      } else {
         return ResourceManager.getString(Res.FILE_DESCRIPTION_SERVICE);
      }
   }
}
