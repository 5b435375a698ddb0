/*
 * Wraps a deployed script-runner Service as an explorer file entry, or a bare path when no Service
 * is given. Accessors read through to the Service when there is one and otherwise fall back to the
 * path name, an empty string or zero. Created and modified times, creator and modifier are fixed,
 * and no entry is a directory.
 */
package com.zenlatix.ds.studio.myapps.services;

import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.script.Service;
import com.zenlatix.ds.studio.myapps.MyAppsFile;

public class MyServicesFile extends MyAppsFile {

   private final Service service;

   /**
    * Path-only entry, as built by a lookup by path; each Service-backed accessor then gives its
    * fallback.
    */
   MyServicesFile(FilePath filePath) {
      this(filePath, null);
   }

   MyServicesFile(FilePath filePath, Service s) {
      super(filePath);
      this.service = s;
   }

   @Override
   public String getName() {
      if (service != null) {
         return service.getName();
      } else {
         return filePath.getName();
      }
   }

   /**
    * Like the other accessors this one falls back to "" on a path-only entry.
    */
   @Override
   public String getOwner() {
      return getRegistrant();
   }

   @Override
   public long getCreated() {
      return 0;
   }

   @Override
   public long getModified() {
      return 0;
   }

   @Override
   public String getCreator() {
      return null;
   }

   @Override
   public String getModifier() {
      return null;
   }

   @Override
   public boolean isDirectory() {
      return false;
   }

   String getRegistrant() {
      if (service != null) {
         return service.getOwner();
      }
      return "";
   }

   String getRegisteredProject() {
      if (service != null) {
         return service.getRegisteredProject();
      }

      return "";
   }

   /**
    * A Service without a version shows "-", so it stays distinct from a path-only entry, which
    * shows "".
    */
   String getVersion() {
      if(service != null){
         String version = service.getVersion();
         if( version != null ) {
            return version;
         }
         return "-";
      }

      return "";
   }

   /**
    * Zero without a Service, which the list view turns into a Date at the epoch.
    */
   long getRegisterDate() {
      if (service != null) {
         return service.getRegisterDate();
      }
      return 0;
   }

   Service getService() {
      return service;
   }
}
