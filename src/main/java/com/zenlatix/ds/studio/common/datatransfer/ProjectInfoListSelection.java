/*
 * Carries a list of ProjectInfo objects through AWT clipboard or drag-and-drop transfers. The
 * flavor is built from List.class, which gives a JVM-local object-reference MIME type, so the list
 * is handed over by reference within the same JVM. The stored list is returned unchanged from
 * getTransferData. The array constructor wraps the array with Arrays.asList, a fixed-size view
 * backed by that array.
 */
package com.zenlatix.ds.studio.common.datatransfer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.script.project.ProjectInfo;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ProjectInfoListSelection implements Transferable, ClipboardOwner {
   public static DataFlavor projectInfoListFlavor = new DataFlavor(List.class, "Project List");
   private DataFlavor[] flavors = { projectInfoListFlavor };
   private List projectInfoList;
   
   public ProjectInfoListSelection(ProjectInfo[] projectInfoList) {
      this(Arrays.asList(projectInfoList));
   }
   
   /**
    * Assert.notNull rejects a null list, but the list's elements are not checked.
    */
   public ProjectInfoListSelection(List projectInfoList) {
      Assert.notNull(projectInfoList, "projectInfoList");
      this.projectInfoList = projectInfoList;
   }
   
   public DataFlavor[] getTransferDataFlavors() {
      return flavors;
   }
   
   public boolean isDataFlavorSupported(DataFlavor flavor) {
      return flavor.equals(projectInfoListFlavor);
   }
     
   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      // Only a flavor equal to projectInfoListFlavor by MIME type and representation class is
      // accepted; any other flavor gets UnsupportedFlavorException.
      if (flavor.equals(projectInfoListFlavor)) {
         return projectInfoList;
      }
      else {
         throw new UnsupportedFlavorException(flavor);
      }            
   }
     
   public void lostOwnership(Clipboard clip, Transferable trans) {
      // nothing
   }
}
