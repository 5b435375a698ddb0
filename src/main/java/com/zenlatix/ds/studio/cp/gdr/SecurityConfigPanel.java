/*
 * Builds a form for editing a pool's owner, group and read/write permissions, seeded from
 * poolInfo.getConf() and read back through getOwner, getGroup, getMode and hasValueChanged. The
 * constructor runs initGUI, which fills two combo boxes from UserManager lists and builds a
 * three-by-three table whose SecurityTableModel holds one read/write Boolean pair per grantee row.
 * Combo listeners keep the ownerChanged and groupChanged flags in step with the stored conf.
 * Permission changes are found by rebuilding the mode from the table and comparing it with the
 * stored one. When canModify is false, both combos and the table are disabled and no cell can be
 * edited.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePermission;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel that has UI to get/set resource's security info:
 * <ul>
 * <li>owner</li>
 * <li>group</li>
 * <li>permissions in table</li>
 * </ul>
 */
class SecurityConfigPanel extends JPanel {
   
   ///////////////////////////////////////////////////////////////////////////
   // table columns
   private static final int INDEX_GRANTEE_COL = 0;
   /**
    * These are model column indices. The read and write indices also pick permissionData's inner
    * slot as col-1, so read is slot 0 and write is slot 1.
    */
   private static final int INDEX_READ_COL = 1;
   private static final int INDEX_WRITE_COL = 2;
   
   /**
    * Holds the header text for each column index; its length is the model's column count.
    */
   private static final String columnNames[] = { 
      ResourceManager.getString(Res.SEC_TABLE_COL_GRANTEES),
      ResourceManager.getString(Res.SEC_TABLE_COL_READ),
      ResourceManager.getString(Res.SEC_TABLE_COL_WRITE) };
   
   ///////////////////////////////////////////////////////////////////////////
   // table rows
   private static final int INDEX_OWNER_ROW = 0;
   /**
    * Row indices in the order owner, group, others, shared by grantees, permissionData and the
    * model's row range checks.
    */
   private static final int INDEX_GROUP_ROW = 1;
   private static final int INDEX_OTHERS_ROW = 2;   
   
   /**
    * Holds the label for each grantee row; its length fixes the model's row count at three.
    */
   private static final String grantees[] = { 
      ResourceManager.getString(Res.SEC_TABLE_GRANTEES_OWNER),
      ResourceManager.getString(Res.SEC_TABLE_GRANTEES_GROUP),
      ResourceManager.getString(Res.SEC_TABLE_GRANTEES_OTHERS) };
   
   ///////////////////////////////////////////////////////////////////////////
   // form layout
   private static final String columns = "right:pref, 5dlu, 40dlu, 80dlu, 80dlu";
   /**
    * Rows 1, 3 and 5 hold the owner, group and permission entries, with 5dlu gaps between them.
    * Row 5 is top-aligned so its label lines up with the top of the table.
    */
   private static final String rows = "pref, 5dlu, pref, 5dlu, top:pref, pref, pref, pref";
   
   ///////////////////////////////////////////////////////////////////////////
   private final UserManager userManager;
   /**
    * Supplies the stored owner, group and mode; every check calls poolInfo.getConf() again instead
    * of caching those values.
    */
   private final PoolInfo poolInfo;
   /**
    * When false, both combos and the table are disabled and SecurityTable refuses every edit.
    */
   private final boolean canModify;
   
   // UI components
   private JComboBox ownerCombo;
   private JComboBox groupCombo;
   private SecurityTableModel securityTableModel;
   
   /**
    * Only the combo listeners set these flags, so they stay false until the user picks an entry.
    */
   private boolean ownerChanged = false;
   private boolean groupChanged = false;
   
   /**
    * The fields are assigned before initGUI because building the combos and the table model reads
    * userManager, poolInfo and canModify.
    */
   SecurityConfigPanel(UserManager us, PoolInfo info, boolean canModify) throws Exception {
      Assert.notNull(us, "UserManager");
      Assert.notNull(info, "PoolInfo");
      userManager = us;
      poolInfo = info;
      this.canModify = canModify;
      initGUI();      
   }
   
   /**
    * Returns the current selection, which can differ from the stored owner.
    */
   String getOwner() {
      return (String)ownerCombo.getSelectedItem();
   }
   
   String getGroup() {
      return (String)groupCombo.getSelectedItem();
   }
   
   /**
    * @return mode(permission)  ex) 777 or 755
    */
   int getMode() {
      return securityTableModel.getMode();
   }
   
   /**
    * @return <code>true</code> if any of owner,group and mode has changed
    */
   boolean hasValueChanged() {
      
      // check permissions
      if(getMode() != poolInfo.getConf().getMode()) {
         // getMode carries over every bit outside 0666 from the stored mode, so only a read or
         // write edit in the table can make this test true.
         return true;
      }
      
      // Owner and group are not compared here; checkOwnerChanged and checkGroupChanged have
      // already stored the result in these flags.
      if(ownerChanged || groupChanged) {
         return true;
      }
      
      return false;
   }
   
   /**
    * Initialize(create) UI components of this panel using a
    * {@link com.jgoodies.forms.builder.PanelBuilder}.
    */
   private void initGUI() throws Exception {  
      
      // Labels sit right-aligned in column 1 and are followed by a 5dlu gap. The combos span
      // columns 3 to 4 and the table spans columns 3 to 5.
      FormLayout layout = new FormLayout(columns, rows);
      ownerCombo = createOwnerComboBox();
      groupCombo = createGroupComboBox();
      // The model reads the stored mode in its constructor, so the table opens showing the current
      // permissions.
      securityTableModel = new SecurityTableModel();
      SecurityTable securityTable = createSecurityTable(securityTableModel);
      
      String ownerLabelText = ResourceManager.getString(Res.SEC_LABEL_OWNER);
      String groupLabelText = ResourceManager.getString(Res.SEC_LABEL_GROUP);
      String permissionLabelText = ResourceManager.getString(Res.SEC_LABEL_PERMISSIONS);
      
      PanelBuilder builder = new PanelBuilder(layout);
      CellConstraints cc = new CellConstraints();

      builder.addLabel(ownerLabelText, cc.xy(1, 1));
      builder.add(ownerCombo, cc.xyw(3, 1, 2));
      builder.addLabel(groupLabelText, cc.xy(1, 3));
      builder.add(groupCombo, cc.xyw(3, 3, 2));
      builder.addLabel(permissionLabelText, cc.xy(1, 5));
      builder.add(new JScrollPane(securityTable), cc.xyw(3, 5, 3));
      
      // create the center panel
      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      // A 1x1 GridLayout makes the built form fill this panel inside the 10-pixel empty border.
      setLayout(new GridLayout(1,1));
      add(builder.getPanel());
   }
   
   private JComboBox createOwnerComboBox() {
      final String ownerName = poolInfo.getConf().getOwner();
      String[] users = null;
      // If the user list cannot be loaded, the failure is logged and the combo offers only the
      // stored owner, so no other owner can be picked.
      try {
         users = userManager.selectUsers();
      } catch(Exception e) {
         Res.studio().finfo("user list cannot be retrieved.", e);
         users = new String[]{ownerName};
      }
      
      JComboBox combo = new JComboBox(users);
      // The selection is set before the listener is added, so this first choice does not mark the
      // owner as changed. A non-editable JComboBox ignores a name that is not in its list and
      // keeps its first entry selected.
      combo.setSelectedItem(ownerName);
      combo.setEnabled(canModify);
      combo.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            checkOwnerChanged();
         }
      });
      return combo;
   }
   
   /**
    * Compares the stored owner with the selection and handles null on both sides. Two nulls or
    * equal names count as unchanged, so reselecting the original owner clears the flag again.
    */
   private void checkOwnerChanged() {
      final String oldOwner = poolInfo.getConf().getOwner();
      if(oldOwner == null) {
         if(getOwner() == null) {
            ownerChanged = false;
         } else {
            ownerChanged = true;
         }
      }
      else if(oldOwner.equals(getOwner())) {
         ownerChanged = false;
      }
      else {
         ownerChanged = true;
      }
   }
   
   /**
    * Follows the same steps as the owner combo, using the group list and the stored group.
    */
   private JComboBox createGroupComboBox() {
      final String groupName = poolInfo.getConf().getGroup();
      String[] groups = null;
      try {
         groups = userManager.selectGroups();
      } catch(Exception e) {
         Res.studio().finfo("group list cannot be retrieved.", e);
         groups = new String[]{groupName};
      }
      
      JComboBox combo = new JComboBox(groups);
      combo.setSelectedItem(groupName);
      combo.setEnabled(canModify);
      combo.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            checkGroupChanged();
         }
      });
      
      return combo;
   }
   
   /**
    * Mirrors checkOwnerChanged for the group: the flag is true only when the selection differs
    * from the stored group, and two nulls count as equal.
    */
   private void checkGroupChanged() {
      final String oldGroup = poolInfo.getConf().getGroup();
      if(oldGroup == null) {
         if(getGroup() == null) {
            groupChanged = false;
         } else {
            groupChanged = true;
         }
      }
      else if(oldGroup.equals(getGroup())) {
         groupChanged = false;
      }
      else {
         groupChanged = true;
      }
   }
   
   private SecurityTable createSecurityTable(SecurityTableModel model) throws Exception {
      SecurityTable table = new SecurityTable();
      table.setModel(model);
      // This hand-built column model replaces the one JTable would derive from the model, giving
      // each column its header text and the grantee column its renderer.
      table.setColumnModel(createSecurityTableColumnModel(table));
      table.setRowHeight(20);
      // Reordering stays off because isCellEditable and getColumnClass compare the view column
      // index with the model index constants. Moving a column would break that match.
      table.getTableHeader().setReorderingAllowed(false);
      table.setEnabled(canModify);
      return table;
   }
   
   /**
    * Each TableColumn is created with its model index, so each view column shows the matching
    * SecurityTableModel column.
    */
   private TableColumnModel createSecurityTableColumnModel(JTable table) {
      
      // grantees
      TableColumn granteeCol = new TableColumn(INDEX_GRANTEE_COL);
      granteeCol.setHeaderValue(columnNames[INDEX_GRANTEE_COL]);
      // Grantee cells are drawn by the header's default renderer, so the row labels look like
      // header cells.
      granteeCol.setCellRenderer(new GranteeColumnCellRenderer(table.getTableHeader().getDefaultRenderer()));
      
      // read
      TableColumn readCol = new TableColumn(INDEX_READ_COL);
      readCol.setHeaderValue(columnNames[INDEX_READ_COL]);
      
      // write
      TableColumn writeCol = new TableColumn(INDEX_WRITE_COL);
      writeCol.setHeaderValue(columnNames[INDEX_WRITE_COL]);
      
      DefaultTableColumnModel colModel = new DefaultTableColumnModel();
      colModel.addColumn(granteeCol);
      colModel.addColumn(readCol);
      colModel.addColumn(writeCol);
      return colModel;
   }
   
   /**
    * Passes every call unchanged to the wrapped renderer.
    */
   private class GranteeColumnCellRenderer implements TableCellRenderer {
      private final TableCellRenderer realRenderer;

      private GranteeColumnCellRenderer(TableCellRenderer real) {
         realRenderer = real;
      }
      
      public Component getTableCellRendererComponent(JTable table, 
                                                     Object value, 
                                                     boolean isSelected, 
                                                     boolean hasFocus,
                                                     int row, 
                                                     int col) {
         
         return realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
      }
   }
   
   ///////////////////////////////////////////////////////////////////////////////////////////
   private class SecurityTable extends JTable {
      
      /**
       * Only read and write cells are editable, and only while canModify is true; the grantee
       * labels never are.
       */
      public boolean isCellEditable(int row, int col) {
         if (canModify == false) {
            return false;
         }
         if(col == INDEX_GRANTEE_COL) {
            return false;
         }
         return true;
      }
      
      /**
       * Returning Boolean for read and write makes JTable use its check box renderer and editor
       * for those cells.
       */
      public Class getColumnClass(int col) {
         if(col == INDEX_GRANTEE_COL) {
            return String.class;
         }
         return Boolean.class;
      }
      
      /**
       * Turns off row highlighting, so clicks only toggle check boxes.
       */
      public boolean getRowSelectionAllowed() {
         return false;
      }
      
      /**
       * Sizing the viewport to the table's preferred size lets the scroll pane fit all three rows
       * with no blank space below them.
       */
      public Dimension getPreferredScrollableViewportSize() {
         return getPreferredSize();
      }
   }
   
   private class SecurityTableModel extends AbstractTableModel {
      
      /**
       * Indexed as [row][col-1]: the rows are owner, group and others, and each inner pair is read
       * then write.
       */
      private Boolean permissionData[][];
      
      private SecurityTableModel() throws Exception {
         initPermissionData();
      }
      
      public int getColumnCount() {
         return columnNames.length;
      }
      
      public int getRowCount() {
         return grantees.length;
      }
      
      /**
       * A grantee cell with an out-of-range row falls through to the permission case, fails the
       * same range check and reaches the throw. Example: row 1, col 2 returns
       * permissionData[1][1], the group write flag.
       */
      public Object getValueAt(final int row, final int col) {
         switch(col) {
         case INDEX_GRANTEE_COL:
            if(row >= INDEX_OWNER_ROW && row <= INDEX_OTHERS_ROW) {
               return grantees[row];
            }
         case INDEX_READ_COL:
         case INDEX_WRITE_COL:
            if(row >= INDEX_OWNER_ROW && row <= INDEX_OTHERS_ROW) {
               return permissionData[row][col-1];
            }
            break;
         }
         throw new IllegalArgumentException("unknown row/col index: row=" + row + ", col=" + col);
      }
      
      /**
       * Edits outside the read and write columns or outside the row range are ignored. The value
       * goes into the array without notifying listeners, and getMode reads the array directly.
       */
      public void setValueAt(Object value, int row, int col) {
         if((col == INDEX_READ_COL || col == INDEX_WRITE_COL) && 
               (row >= INDEX_OWNER_ROW && row <= INDEX_OTHERS_ROW)) {
            permissionData[row][col-1] = (Boolean)value;
         }
      }
      
      /**
       * Uses FilePermission to split the stored mode into three read/write pairs, ordered by
       * INDEX_OWNER_ROW, INDEX_GROUP_ROW and INDEX_OTHERS_ROW.
       */
      private void initPermissionData() throws Exception {
         final int mode = poolInfo.getConf().getMode();
         permissionData = new Boolean[][] {
               {FilePermission.userCanRead(mode), FilePermission.userCanWrite(mode)},
               {FilePermission.groupCanRead(mode), FilePermission.groupCanWrite(mode)},
               {FilePermission.othersCanRead(mode), FilePermission.othersCanWrite(mode)} };
      }

      /**
       * @return permission value which is a sum of (user, group, others)
       */
      private int getMode() {
         // Each row adds its read and write bits at the Unix positions (owner 256/128, group
         // 32/16, others 4/2). Bits the table does not show, such as execute, are kept from the
         // stored mode. Example: owner read+write, group read,
         // others read gives 256+128+32+4 = 420, octal 644.
         return getOwnerPermission() + getGroupPermission() + getOthersPermission()
               + (poolInfo.getConf().getMode() & ~0666);
      }
      
      /**
       * Owner read adds 256 and owner write adds 128; both together give 384, which is octal 600.
       */
      private int getOwnerPermission() {
         int permission = 0;
         Boolean ownerPermissions[] = permissionData[INDEX_OWNER_ROW];
         if(ownerPermissions[INDEX_READ_COL-1] == true) {
            permission = permission + 256;
         }
         if(ownerPermissions[INDEX_WRITE_COL-1] == true) {
            permission = permission + 128;
         }
         return permission;
      }
      
      /**
       * Group read adds 32 and group write adds 16; both together give 48, which is octal 060.
       */
      private int getGroupPermission() {
         int permission = 0;
         Boolean groupPermissions[] = permissionData[INDEX_GROUP_ROW];
         if(groupPermissions[INDEX_READ_COL-1] == true) {
            permission = permission + 32;
         }
         if(groupPermissions[INDEX_WRITE_COL-1] == true) {
            permission = permission + 16;
         }
         return permission;         
      }
      
      /**
       * Others read adds 4 and others write adds 2; both together give 6, which is octal 006.
       */
      private int getOthersPermission() {
         int permission = 0;
         Boolean othersPermissions[] = permissionData[INDEX_OTHERS_ROW];
         if(othersPermissions[INDEX_READ_COL-1] == true) {
            permission = permission + 4;
         }
         if(othersPermissions[INDEX_WRITE_COL-1] == true) {
            permission = permission + 2;
         }
         return permission;         
      }
   }
}
