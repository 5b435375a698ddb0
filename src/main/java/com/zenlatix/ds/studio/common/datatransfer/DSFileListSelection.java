/*
 * Carries a list of DSFile objects through AWT clipboard or drag-and-drop transfers under one
 * custom MIME flavor. The list passed in is stored by reference and returned as-is from
 * getTransferData, so later changes made by the caller show through. The array constructor wraps
 * the array with Arrays.asList, which gives a fixed-size list backed by that array.
 */
package com.zenlatix.ds.studio.common.datatransfer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class DSFileListSelection implements Transferable, ClipboardOwner {
   public static DataFlavor dsFileListFlavor = new DataFlavor("application/x-ds-file-list; class=java.util.List", "DSFile List");
   private DataFlavor[] flavors = { dsFileListFlavor };
   private List dsFileList;
   
   public DSFileListSelection(DSFile[] dsFiles) {
      this(Arrays.asList(dsFiles));
   }
   
   public DSFileListSelection(List dsFileList) {
      Assert.notNull(dsFileList, "dsFileList");
      this.dsFileList = dsFileList;
   }
   
   public DataFlavor[] getTransferDataFlavors() {
      return flavors;
   }
   
   public boolean isDataFlavorSupported(DataFlavor flavor) {
      return flavor.equals(dsFileListFlavor);
   }
     
   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      // Matching uses DataFlavor.equals, which compares MIME type and representation class; every
      // other flavor gets UnsupportedFlavorException.
      if (flavor.equals(dsFileListFlavor)) {
         return dsFileList;
      }
      else {
         throw new UnsupportedFlavorException(flavor);
      }            
   }
     
   public void lostOwnership(Clipboard clip, Transferable trans) {
      // nothing
   }
}
