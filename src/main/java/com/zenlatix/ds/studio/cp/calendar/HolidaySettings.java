/*
 * Lists the custom calendars from CalendarManager in a table and lets the user add, modify, delete
 * and refresh them. One action map drives the menu bar, the popup menu and the key bindings. The
 * table model puts a fixed add-calendar row at index 0 ahead of the fetched CustomCalendarInfo
 * entries, so model row n shows entry n-1 and the status bar count is the row count minus one.
 * Mouse and selection listeners keep selectedCalendarName in step with the selected row and update
 * which actions are enabled. The dialog methods read that name, call the manager, then reload the
 * table. Add and delete are gated on the login user being root.
 */
package com.zenlatix.ds.studio.cp.calendar;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.calendar.CustomCalendar;
import com.zenlatix.ds.common.calendar.CustomCalendarInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.help.HelpCommand;
import com.zenlatix.ds.trigger.ITriggerManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class HolidaySettings extends StudioInternalFrame {

    /**
     * Column indexes shared by the model, the column model and the renderer; each must match its
     * position in columns.
     */
    private static final int INDEX_NAME_COL     = 0;
    private static final int INDEX_MODIFIED_COL = 1;

    private static final String[] columns = new String[]{
        ResourceManager.getString(Res.TABLE_COL_NAME),
        ResourceManager.getString(Res.TABLE_COL_MODIFIED)
    };

    /**
     * Row 0 is the add-calendar entry and never a real calendar; real entries start at row 1.
     */
    private static final int INDEX_ADD_CALENDAR_ROW = 0;

    /**
     * Shared formatter for the modified column, precise to the minute with no seconds.
     */
    private static final DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    private static final String ADD_CALENDAR_ACTION    = "addCalendar";
    private static final String MODIFY_CALENDAR_ACTION = "modifyCalendar";
    private static final String DELETE_CALENDAR_ACTION = "deleteCalendar";
    private static final String CLOSE_ACTION           = "close";
    private static final String REFRESH_ACTION         = "refresh";
    private static final String HELP_ACTION            = "help";

    private final LaunchManager    launchManager;
    private final CalendarManager  calendarManager;
    private final ITriggerManager  triggerManager;
    private final UserManager      userManager;

    private JTable     calendarInfoTable;
    private JPopupMenu popupMenu;
    private StatusBar  statusBar;

    /**
     * Null until a calendar row is selected, and null again whenever the add row is selected;
     * clearing the selection leaves it unchanged. Read by the modify and delete paths and by
     * toggleActionMapEnabled.
     */
    private String selectedCalendarName = null;


    public HolidaySettings(
        StudioManager   studioManager,
        LaunchManager   launchManager,
        CalendarManager calendarManager,
        ITriggerManager triggerManager,
        UserManager     userManager
    ) {
        super(studioManager,
              ResourceManager.getString(Res.TITLE_HOLIDAY_SETTINGS),
              true, true, true, true);

        Assert.notNull(launchManager,   "launchManager");
        Assert.notNull(calendarManager, "calendarManager");
        Assert.notNull(triggerManager,  "triggerManager");
        Assert.notNull(userManager,     "userManager");

        this.launchManager   = launchManager;
        this.calendarManager = calendarManager;
        this.triggerManager  = triggerManager;
        this.userManager     = userManager;

        // initGUI must run first, because addListeners attaches to the table that initGUI creates.
        initGUI();
        addListeners();

    }


    /*-----------------------------------------------------------------------------------*
     | initGUI methods
     *-----------------------------------------------------------------------------------*/

    private void initGUI() {
        // The action map is installed before anything else because createPopupMenu and
        // createMenuBar look up their actions through getActionMap().
        setActionMap( createActionMap() );
        // Under the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT condition, bindings built from this map
        // apply while focus is anywhere inside the frame.
        setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, 
                    InputMapUtil.createInputMap( getActionMap() ) );
        popupMenu          = createPopupMenu();
        calendarInfoTable  = createCalendarInfoTable();
        JScrollPane scrollPane = new JScrollPane(calendarInfoTable);
        scrollPane.getViewport().setBackground(Color.WHITE);
        statusBar = new StatusBar();
        // Minus one drops the add row: with 3 calendars the table has 4 rows and the bar shows 3.
        statusBar.setCalendarCount(calendarInfoTable.getRowCount() - 1);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(statusBar,  BorderLayout.SOUTH);
        getContentPane().add(panel);
        setJMenuBar( createMenuBar() );
        setSize(500, 425);
    }

    private ActionMap createActionMap() {
        ActionMap am = new ActionMapUIResource();
        am.put(ADD_CALENDAR_ACTION,    new AddCalendarAction());
        am.put(MODIFY_CALENDAR_ACTION, new ModifyCalendarAction());
        am.put(DELETE_CALENDAR_ACTION, new DeleteCalendarAction());
        am.put(CLOSE_ACTION,           new CloseAction());
        am.put(REFRESH_ACTION,         new RefreshAction());
        am.put(HELP_ACTION, new HelpAction());
        return am;
    }

    private JPopupMenu createPopupMenu() {
        JPopupMenu popup = new JPopupMenu();
        ActionMap am = getActionMap();
        popup.add( am.get(REFRESH_ACTION) );
        popup.addSeparator();
        popup.add( am.get(ADD_CALENDAR_ACTION) );
        popup.add( am.get(MODIFY_CALENDAR_ACTION) );
        popup.addSeparator();
        popup.add( am.get(DELETE_CALENDAR_ACTION) );
        return popup;
    }

    private JTable createCalendarInfoTable() {
        CustomCalendarInfo[] infos = getCalendarInfos();

        JTable table = new JTable();
        table.setModel( new CalendarInfoTableModel(infos) );
        table.setColumnModel( new CalendarInfoTableColumnModel() );
        table.getTableHeader().setReorderingAllowed(false);
        table.setShowGrid(false);
        table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        Font font = table.getFont();
        // Rows are at least 22 pixels high: a 12-point font gives max(12, 19) + 3 = 22, and a
        // 24-point font gives 27.
        table.setRowHeight( Math.max(font.getSize(), 19) + 3 );
        return table;
    }

    /**
     * Any exception from the manager is swallowed and an empty array is returned. A failed load
     * therefore shows only the add row and a count of 0, with no error dialog.
     */
    private CustomCalendarInfo[] getCalendarInfos() {
        try {
            return calendarManager.getCustomCalendarInfos();
        }
        catch (Exception e) {}

        return new CustomCalendarInfo[0];
    }

    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        menuBar.add( createFileMenu() );
        menuBar.add( createViewMenu() );
    	return menuBar;
    }

    private JMenu createFileMenu() {
        ActionMap am = getActionMap();
        JMenu fileMenu = new JMenu( ResourceManager.getString(Res.MENU_FILE) );
        fileMenu.setMnemonic  ( ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC) );
        fileMenu.add ( am.get(ADD_CALENDAR_ACTION) );
        fileMenu.add ( am.get(MODIFY_CALENDAR_ACTION) );
        fileMenu.addSeparator();
        fileMenu.add ( am.get(DELETE_CALENDAR_ACTION) );
        fileMenu.addSeparator();
        fileMenu.add ( am.get(CLOSE_ACTION) );
        return fileMenu;
    }

    private JMenu createViewMenu() {
        ActionMap am = getActionMap();
        JMenu viewMenu = new JMenu( ResourceManager.getString(Res.MENU_VIEW) );
        viewMenu.setMnemonic  ( ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC) );
        viewMenu.add ( am.get(REFRESH_ACTION) );
        return viewMenu;
    }

    private void addListeners() {
        calendarInfoTable.addMouseListener( new CalendarInfoTableMouseAdapter() );
        calendarInfoTable.getSelectionModel()
                         .addListSelectionListener(new CalendarInfoTableListSelectionListener());
    }


    /*-----------------------------------------------------------------------------------*
     | private methods
     *-----------------------------------------------------------------------------------*/

    private void toggleActionMapEnabled() {
        // The flags follow the selection. With the add row selected, only Add can be on, and only
        // for root. With a calendar selected, Modify is on for everyone and Delete is on only for
        // root.
        ActionMap am = getActionMap();
        boolean enabled = selectedCalendarName == null;
        boolean root    = isLoginUserRoot();
        am.get(ADD_CALENDAR_ACTION).setEnabled(enabled && root);
        am.get(DELETE_CALENDAR_ACTION).setEnabled(!enabled && root);
        am.get(MODIFY_CALENDAR_ACTION).setEnabled(!enabled);
    }

    private void showAddCalendarDialog() {
        // A non-root user gets the root-required dialog instead of the settings dialog.
        if (!isLoginUserRoot()) {
            showRootRequiredDialog();
            return;
        }
        try {
            // Passes null for the calendar and true for the last flag, where the modify path
            // passes the fetched calendar and the user's root status.
            CalendarSettingsDialog dialog = new CalendarSettingsDialog(
                studioManager,
                launchManager,
                this,
                calendarManager,
                null,
                triggerManager,
                true
            );
            launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
            // The table is reloaded only when the dialog's result is "OK"; any other result leaves
            // it as it is.
            if (dialog.getReturnValue() == "OK") {
                refreshCalendarInfoTable();
            }
        }
        catch (Exception e) {
            // Failures while building or showing the dialog are reported in an ErrorDialog and not
            // passed on to the Swing caller.
            new ErrorDialog(this,
                            ResourceManager.getString(Res.ERROR_TITLE),
                            ResourceManager.getString(Res.ERROR_MESSAGE),
                            e,
                            true).show();
        }
    }

    private void showModifyCalendarDialog() {
        if (selectedCalendarName == null) {
            return;
        }
        try {
            // The calendar is fetched by the selected name at the moment of the call, not taken
            // from the table's cached info.
            CustomCalendar customCalendar =
                calendarManager.getCustomCalendar(selectedCalendarName);

            CalendarSettingsDialog dialog = new CalendarSettingsDialog(
                studioManager,
                launchManager,
                this,
                calendarManager,
                customCalendar,
                triggerManager,
                isLoginUserRoot()
            );
            launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
            if (dialog.getReturnValue() == "OK") {
                refreshCalendarInfoTable();
            }
        }
        catch (Exception e) {
            new ErrorDialog(this,
                            ResourceManager.getString(Res.ERROR_TITLE),
                            ResourceManager.getString(Res.ERROR_MESSAGE),
                            e,
                            true).show();
        }
    }

    private void showDeleteCalendarConfDialog() {
        if (selectedCalendarName == null) {
            return;
        }
        String title   = ResourceManager.getString(Res.DIALOG_TITLE_DELETE_CALENDAR);
        // The selected calendar name is put into the localized confirmation text.
        String message = ResourceManager.getString(Res.DIALOG_MESSAGE_DELETE, 
                                                   selectedCalendarName);
        try {
            DeleteConfDialog dialog = new DeleteConfDialog(studioManager, this, title, message);
            launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);

            // Any non-null result means OK was pressed in DeleteConfDialog. The table is refreshed
            // only after removeCustomCalendar returns, so a failing removal leaves the list as it
            // was and shows the error instead.
            if (dialog.getReturnValue() != null) {
                calendarManager.removeCustomCalendar(selectedCalendarName);
                refreshCalendarInfoTable();
            }
        }
        catch (Exception e) {
            new ErrorDialog(this,
                            ResourceManager.getString(Res.ERROR_TITLE),
                            ResourceManager.getString(Res.ERROR_MESSAGE),
                            e,
                            true).show();
        }
    }

    private void showRootRequiredDialog() {
        RootRequiredDialog dialog = new RootRequiredDialog(studioManager, this);
        launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
    }

    private boolean isLoginUserRoot() {
        try {
            // Asked anew on every call, including every isEnabled query of the add and delete
            // actions; the answer is not cached.
            DSUser loginUser = userManager.getUser();
            return loginUser.isRoot();
        }
        catch (Exception e) {
            new ErrorDialog(this,
                            ResourceManager.getString(Res.ERROR_TITLE),
                            ResourceManager.getString(Res.ERROR_MESSAGE),
                            e,
                            true).show();
        }
        // A failed lookup, after its error dialog is shown, counts as not root.
        return false; // default
    }

    private void refreshCalendarInfoTable() {
        CalendarInfoTableModel model =
            (CalendarInfoTableModel) calendarInfoTable.getModel();
        // Reloads the whole list and fires a full data change; the status count is then recomputed
        // from the new row count.
        model.resetCalendarInfos( getCalendarInfos() );
        statusBar.setCalendarCount( calendarInfoTable.getRowCount() - 1 );
    }


    /*-----------------------------------------------------------------------------------*
     | inner classes
     *-----------------------------------------------------------------------------------*/

    private class CalendarInfoTableModel extends AbstractTableModel {

        /**
         * Infos in the order getCalendarInfos returned them; a row r greater than 0 maps to
         * calendarInfos[r - 1].
         */
        private CustomCalendarInfo[] calendarInfos;


        private CalendarInfoTableModel(CustomCalendarInfo[] calendarInfos) {
            Assert.notNull(calendarInfos, "CustomCalendarInfo[]");
            this.calendarInfos = calendarInfos;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public int getRowCount() {
            // There is always at least one row, for the add entry, even when there are no
            // calendars.
            if (calendarInfos == null) {
                return 1;
            }
            return calendarInfos.length + 1;
        }

        public Object getValueAt(int row, int col) {
            if (row == INDEX_ADD_CALENDAR_ROW) {
                switch (col) {
                    case INDEX_NAME_COL:
                        return ResourceManager.getString(Res.TABLE_NEW_CALENDAR);
                    case INDEX_MODIFIED_COL:
                        return "";
                    default:
                        throw new IllegalArgumentException("unknown col index: " + col);
                }
            }
            else {
                // Shifted by one for the add row: model row 1 shows calendarInfos[0].
                CustomCalendarInfo info = calendarInfos[row - 1];
                switch (col) {
                    case INDEX_NAME_COL:
                        return info.getName();
                    case INDEX_MODIFIED_COL:
                        // getModified() is wrapped in a Date as epoch milliseconds and formatted
                        // with the shared pattern.
                        return format.format( new Date( info.getModified() ) );
                    default:
                        throw new IllegalArgumentException("unknown col index: " + col);
                }
            }
        }

        /**
         * Writes are ignored; the table only displays what was fetched.
         */
        public void setValueAt(Object value, int row, int col) {}

        private void resetCalendarInfos(CustomCalendarInfo[] calendarInfos) {
            Assert.notNull(calendarInfos, "CustomCalendarInfo[]");
            this.calendarInfos = calendarInfos;
            // A full data-changed event makes the JTable query every row again from the new array.
            fireTableDataChanged();
        }

    } // end of CalendarInfoTableModel

    private class CalendarInfoTableColumnModel extends DefaultTableColumnModel {

        private CalendarInfoTableColumnModel() {
            // Each TableColumn is bound to its model index, so its header, renderer and width
            // follow the index constants.
            TableColumn nameCol = new TableColumn(INDEX_NAME_COL);
            nameCol.setHeaderValue( columns[INDEX_NAME_COL] );
            nameCol.setCellRenderer( new NameColumnCellRenderer() );
            // A preferred width of 150 against 50 favours the name column over the modified
            // column.
            nameCol.setPreferredWidth(150);

            TableColumn modifiedCol = new TableColumn(INDEX_MODIFIED_COL);
            modifiedCol.setHeaderValue( columns[INDEX_MODIFIED_COL] );
            modifiedCol.setPreferredWidth(50);

            addColumn(nameCol);
            addColumn(modifiedCol);
        }

    } // end of CalendarInfoTableColumnModel

    private class NameColumnCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col) {
            // The superclass sets text, colours and the selection look; only the icon is added
            // here, chosen by whether this is the add row.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            ImageIcon icon = (row == INDEX_ADD_CALENDAR_ROW)
                           ? ResourceManager.getAddCalendarSmallIcon()
                           : ResourceManager.getCalendarSmallIcon();
            setIcon(icon);
            return this;
        }

    } // end of NameColumnCellRenderer

    private class StatusBar extends JPanel {

        private JLabel calendarCountLabel;


        StatusBar() {
            super();
            calendarCountLabel = createCalendarCountLabel();
            setBorder( new EmptyBorder(3, 3, 3, 3) );
            setLayout( new BoxLayout(this, BoxLayout.X_AXIS) );
            add(calendarCountLabel);
            add( createSeparator() );
            add( Box.createHorizontalGlue() );
        }

        /**
         * Counts of 0 and 1 use one message resource and larger counts use another; both receive
         * the count as text.
         */
        void setCalendarCount(int count) {
            String message = "";
            if ((count == 0) || (count == 1)) {
                message = ResourceManager.getString(Res.STATUSBAR_CALENDAR_COUNT_0_OR_1,
                                                    String.valueOf(count));
            }
            else {
                message = ResourceManager.getString(Res.STATUSBAR_CALENDAR_COUNT_MORE_THAN_1,
                                                    String.valueOf(count));
            }
            calendarCountLabel.setText(message);
        }

        private JLabel createCalendarCountLabel() {
            JLabel label = new JLabel();
            // The fixed 150x16 size keeps the separator in place as the text changes.
            label.setPreferredSize( new Dimension(150, 16) );
            label.setMaximumSize  ( new Dimension(150, 16) );
            label.setMinimumSize  ( new Dimension(150, 16) );
            return label;
        }

        private JSeparator createSeparator() {
            JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
            separator.setMaximumSize( new Dimension(3, 16) );
            return separator;
        }

    } // end of StatusBar

    private class CalendarInfoTableMouseAdapter extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            Point pt  = e.getPoint();
            // Any button press, including a right press, first selects the row under the pointer.
            // The selection listener then updates selectedCalendarName, so popup actions act on
            // that row.
            int   row = calendarInfoTable.rowAtPoint(pt);
            if (row != -1) {
                calendarInfoTable.setRowSelectionInterval(row, row);
            }
        }

        public void mouseClicked(MouseEvent e) {
            Point pt  = e.getPoint();
            int   row = calendarInfoTable.rowAtPoint(pt);
            int   col = calendarInfoTable.columnAtPoint(pt);
            // Only a left double-click on the name column opens a dialog: the add dialog on row 0,
            // and the modify dialog on any calendar row.
            if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2)) {
                if (row == -1) {
                    return;
                }
                if (col == INDEX_NAME_COL) {
                    if (row == INDEX_ADD_CALENDAR_ROW) {
                        showAddCalendarDialog();
                    }
                    else {
                        showModifyCalendarDialog();
                    }
                }

            }
            if (SwingUtilities.isRightMouseButton(e)) {
                // A right click below the last row shows no popup.
                if (row == -1) {
                    return;
                }
                popupMenu.show( e.getComponent(), pt.x, pt.y );
            }

        }

    } // end of CalendarInfoTableMouseAdapter

    private class CalendarInfoTableListSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a selection drag are skipped; only the final one is
            // handled.
            if (e.getValueIsAdjusting()) {
                return;
            }
            int row = calendarInfoTable.getSelectedRow();
            // An emptied selection keeps the previous name and the previous enable state.
            if (row == -1) {
                return;
            }
            if (row == INDEX_ADD_CALENDAR_ROW) {
                selectedCalendarName = null;
            }
            else {
                // The name is read back through the table, which returns the String the model gets
                // from getName().
                String calendarName = (String) calendarInfoTable.getValueAt(row, INDEX_NAME_COL);
                selectedCalendarName = calendarName;
            }
            toggleActionMapEnabled();
        }

    } // end of CalendarInfoTableListSelectionListener

    private class AddCalendarAction extends AbstractAction {

        private AddCalendarAction() {
            super( ResourceManager.getString(Res.MENU_FILE_ADD) );
            putValue( MNEMONIC_KEY,
                      new Integer( ResourceManager.getMnemonic(Res.MENU_FILE_ADD_MNEMONIC) ) );
        }

        public void actionPerformed(ActionEvent e) {
            showAddCalendarDialog();
        }

        /**
         * Reports enabled whenever the login user is root, regardless of the selected row; each
         * query asks the user manager.
         */
        public boolean isEnabled() {
            return isLoginUserRoot();
        }

    } // end of AddCalendarAction

    private class DeleteCalendarAction extends AbstractAction {

        private DeleteCalendarAction() {
            super( ResourceManager.getString(Res.MENU_FILE_DELETE) );
            putValue( MNEMONIC_KEY,
                      new Integer( ResourceManager.getMnemonic(Res.MENU_FILE_DELETE_MNEMONIC) ) );
            // Delete is the accelerator and is shown on the File menu item.
            putValue(  ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0) );
        }

        public void actionPerformed(ActionEvent e) {
            // The null check covers the Delete key with the add row selected, since isEnabled
            // looks only at root status.
            if (selectedCalendarName != null) {
                showDeleteCalendarConfDialog();
            }
        }

        public boolean isEnabled() {
            return isLoginUserRoot();
        }

    } // end of DeleteCalendarAction

    private class ModifyCalendarAction extends AbstractAction {

        private ModifyCalendarAction() {
            super( ResourceManager.getString(Res.MENU_FILE_MODIFY) );
            putValue( MNEMONIC_KEY,
                      new Integer( ResourceManager.getMnemonic(Res.MENU_FILE_MODIFY_MNEMONIC) ) );
        }

        /**
         * No root check happens here: non-root users can open the dialog, which is passed their
         * root status.
         */
        public void actionPerformed(ActionEvent e) {
            showModifyCalendarDialog();
        }

    } // end of ModifyCalendarAction

    private class CloseAction extends AbstractAction {

        private CloseAction() {
            super( ResourceManager.getString(Res.MENU_FILE_CLOSE) );
            putValue( MNEMONIC_KEY,
                      new Integer( ResourceManager.getMnemonic(Res.MENU_FILE_CLOSE_MNEMONIC) ) );
        }

        public void actionPerformed(ActionEvent e) {
            // Closes this frame directly, with no confirmation.
            dispose();
        }

    } // end of CloseAction

    private class RefreshAction extends AbstractAction {

        private RefreshAction() {
            super( ResourceManager.getString(Res.MENU_VIEW_REFRESH) );
            putValue( MNEMONIC_KEY,
                      new Integer( ResourceManager.getMnemonic(Res.MENU_VIEW_REFRESH_MNEMONIC) ) );
            // F5 is the accelerator and is shown on the View menu item.
            putValue( ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0) );
        }

        public void actionPerformed(ActionEvent e) {
            refreshCalendarInfoTable();
        }

    } // end of RefreshAction

    private class HelpAction extends AbstractAction {

        private HelpAction() {
            // The action has no name and is added to no menu; F1 is its accelerator.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        }

        public void actionPerformed(ActionEvent e) {
            // Launches "Help" with the holiday-setting topic key through the studio manager.
            studioManager.launch("Help",
                new HelpCommand("studio.control_panel.holiday_setting", false)
            );
        }
    }

}
