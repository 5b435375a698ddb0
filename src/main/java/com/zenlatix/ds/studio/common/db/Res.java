/*
 * Holds one shared logger named "ds.studio", created at class load, which this package's classes
 * reach through studio().
 */
package com.zenlatix.ds.studio.common.db;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;

 class Res {
  
   private static final LogAPI studio = ResourceManager.getInstance().createLogAPI("ds.studio");
   
   private Res() {
   } 

   public static LogAPI studio() {
      return studio;
   }
}
