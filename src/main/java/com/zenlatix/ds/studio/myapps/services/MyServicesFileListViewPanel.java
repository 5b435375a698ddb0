/*
 * Explorer list panel that shows deployed services in a five-column details table: name,
 * registered project, version, owner and registration date. The column index constants tie the
 * header names and widths to the switch cases in the nested table model, which reads each cell
 * from a MyServicesFile and sorts rows by the selected column. Right-clicking empty space offers
 * view switching and refresh. Right-clicking an entry offers clone, delete, rename and properties,
 * each looked up by key in the manager's action map.
 */
package com.zenlatix.ds.studio.myapps.services;

import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.RefreshFromPopupAction;
import com.zenlatix.ds.studio.myapps.MyAppsManager;

import java.awt.Component;
import java.util.Date;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MyServicesFileListViewPanel extends AbstractExplorerFileListViewPanel {

   /**
    * Header order must match the COLUMN_* indexes below and the widths array; reordering one
    * without the others puts cells under the wrong headings.
    */
   private static final String[] COLUMN_NAMES = {
   ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_NAME), ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_REGISTEREDPROJECT), ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_VERSION),
      ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_OWNER), ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_REGISTERED), };

   /**
    * Widths follow the same column order as the names above.
    */
   private static final int[] COLUMN_WIDTHS = {
         10,
         180,
         50,
         50,
         110 };

   private static final int COLUMN_NAME = 0;

   private static final int COLUMN_REGISTERED_PROJECT = 1;

   private static final int COLUMN_VERSION = 2;

   private static final int COLUMN_OWNER = 3;

   private static final int COLUMN_REGISTERED = 4;

   /**
    * Built once from the manager and reused by each general popup.
    */
   private RefreshFromPopupAction refreshFromPopupAction;

   protected MyServicesFileListViewPanel(StudioContext context, MyAppsManager manager) {
      super(context, manager);
      refreshFromPopupAction = new RefreshFromPopupAction(this.manager);

   }

   @Override
   protected String[] getColumnNames() {
      return COLUMN_NAMES;
   }

   @Override
   protected int[] getColumnWidths() {
      return COLUMN_WIDTHS;
   }

   @Override
   protected FileListViewPanel.DetailsTableModel createDetailsTableModel() {
      return new MyServicesDetailsTableModel();
   }

   @Override
   protected Icon getIcon(StudioFile file) {
      return context.getStudioResources().getServiceSmallIcon();
   }

   @Override
   protected void showGeneralPopupMenu(Component invoker, int x, int y) {
      this.manager.getManagerActionMap();
      JPopupMenu popupMenu = new JPopupMenu();

      popupMenu.add(createViewMenu());
      popupMenu.add(new JMenuItem(refreshFromPopupAction));
      popupMenu.show(invoker, x, y);
   }

   @Override
   protected void showFilePopupMenu(Component invoker, int x, int y) {
      ActionMap am = this.manager.getManagerActionMap();
      JPopupMenu popupMenu = new JPopupMenu();

      // Items are looked up by string key, so these keys must match the ones the manager registers
      // in its action map.
      popupMenu.add(new JMenuItem(am.get("clone")));

      popupMenu.addSeparator();
      popupMenu.add(new JMenuItem(am.get("delete")));
      popupMenu.add(new JMenuItem(am.get("rename")));

      popupMenu.addSeparator();
      popupMenu.add(new JMenuItem(am.get("showProperties")));

      popupMenu.show(invoker, x, y);
   }

   private JMenu createViewMenu() {
      ActionMap am = this.manager.getManagerActionMap();

      JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
      viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));
      viewMenu.add(new JMenuItem(am.get("changeToListView")));
      viewMenu.add(new JMenuItem(am.get("changeToDetailsView")));

      return viewMenu;
   }

   @SuppressWarnings("unchecked")
   class MyServicesDetailsTableModel extends FileListViewPanel.DetailsTableModel {
      /**
       * Column classes let the table pick a renderer per type; the registered column is a Date,
       * matching the value getValueAt builds.
       */
      @Override
      public Class getColumnClass(int column) {
         switch (column) {
            case COLUMN_NAME:
               return MyServicesFile.class;
            case COLUMN_REGISTERED_PROJECT:
               return String.class;
            case COLUMN_VERSION:
               return String.class;
            case COLUMN_OWNER:
               return String.class;
            case COLUMN_REGISTERED:
               return Date.class;
            default:
               return super.getColumnClass(column);
         }
      }

      public Object getValueAt(int row, int col) {
         // Rows come from the inherited file list model, and the cast expects every element to be
         // a MyServicesFile.
         MyServicesFile f = (MyServicesFile) fileListModel.getElementAt(row);

         switch (col) {
            case COLUMN_NAME:
               // The whole file is returned, not its name, matching the MyServicesFile column
               // class.
               return f;
            case COLUMN_REGISTERED_PROJECT:
               return f.getRegisteredProject();
            case COLUMN_VERSION:
               return f.getVersion();
            case COLUMN_OWNER:
               return f.getOwner();
            case COLUMN_REGISTERED:
               // Milliseconds are wrapped in a Date; a path-only entry gives 0 and so the epoch.
               return new Date(f.getRegisterDate());
            default:
               return null;
         }
      }

      /**
       * Orders two rows by the column in sortColIndex, then negates the result when ascending is
       * false; an unknown column returns 0 at once, so those rows tie in either direction.
       */
      public int compare(Object o1, Object o2) {
         MyServicesFile file1 = (MyServicesFile) o1;
         MyServicesFile file2 = (MyServicesFile) o2;
         int result;

         switch (sortColIndex) {
            case COLUMN_NAME:
               String name1 = file1.getName();
               String name2 = file2.getName();
               result = name1.compareTo(name2);
               break;

            case COLUMN_REGISTERED_PROJECT:
               String project1 = file1.getRegisteredProject();
               String project2 = file2.getRegisteredProject();
               result = project1.compareTo(project2);
               break;

            case COLUMN_VERSION:
               // Versions compare as numbers, so "10" sorts after "9"; "-", "" or any non-integer
               // text counts as 0 and ties with version 0.
               Integer version1 = parseInt(file1.getVersion());
               Integer version2 = parseInt(file2.getVersion());
               result = version1.compareTo(version2);
               break;

            case COLUMN_OWNER:
               String owner1 = file1.getOwner();
               String owner2 = file2.getOwner();
               result = owner1.compareTo(owner2);
               break;

            case COLUMN_REGISTERED:
               // Long.compareTo keeps the order correct for any two long values.
               Long registered1 = file1.getRegisterDate();
               Long registered2 = file2.getRegisterDate();
               result = registered1.compareTo(registered2);
               break;

            default:
               return 0;
         }
         return ascending ? result : -result;
      }

      /**
       * Any parse failure, including a null string, gives 0 instead of breaking the sort.
       */
      private int parseInt(String s) {
         try {
            return Integer.parseInt(s);
         } catch (Exception e) {
            return 0;
         }
      }
   }
}
