package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Position;

/**
 * The <code>FileListViewPanel</code> provides "list" and "detail" views
 * of the files in a directory.
 */
public abstract class FileListViewPanel extends JPanel {

  /**
   * Only the files (not directories) are allowed to be selected.
   */
  public static final int FILES_ONLY = 0;

  /**
   * Only directories (not files) are allowed to be selected.
   */
  public static final int DIRECTORIES_ONLY = 1;

  /**
   * Either files or directories may be selected.
   */
  public static final int FILES_AND_DIRECTORIES = 2;

  /**
   * The FileList border.
   */
  private static final Border fileListBorder = new LineBorder(new Color(
      148, 144, 140));

  /**
   * Index of the name column.
   */
  protected static final int COLUMN_NAME = 0;

  protected final StudioContext context;

  /**
   * The file operation manager associated with this panel.
   */
  protected final FileOperationManager manager;

  /**
   * Selection model of the <code>JList</code>.
   */
  protected ListSelectionModel listSelectionModel;

  /**
   * The model for the <code>JList</code>.
   */
  protected FileListModel fileListModel;

  /**
   * The panel of List view.
   */
  protected JPanel listViewPanel;

  /**
   * The panel of Details view.
   */
  protected JPanel detailsViewPanel;

  /**
   * The file list view.
   */
  protected JList fileList;

  /**
   * The details table view.
   */
  protected JTable detailsTable;

  /**
   * The current view panel.
   */
  protected JPanel currentViewPanel;

  /**
   * The scroll pane for the details table view.
   */
  protected JScrollPane detailsTableScrollPane;

  /**
   * The editing cell editor. This is used by the list view.
   * 
   * @see #fileList
   */
  protected JTextField editCell;

  /**
   * The file selection mode. The following selection modes are legal:
   * <dl>
   * <dt>FILES_ONLY</dt>
   * <dd>Only files can be selected.</dd>
   * 
   * <dt>DIRECTORIES_ONLY</dt>
   * <dd>Only directories can be selected.</dd>
   * 
   * <dt>FILES_AND_DIRECTORIES</dt>
   * <dd>Both files and directories can be selected.</dd>
   * </dl>
   * </p>
   * The default value is <code>FILES_ONLY</code>.
   * 
   * @see #setFileSelectionMode
   * @see #getFileSelectionMode
   */
  private int fileSelectionMode = FILES_ONLY;

  /**
   * The flag mean to accept multiple file selection. If this flag is true,
   * multiple files can be selected. Otherwise, only a single file can be
   * selected. The default selection mode is false.
   * 
   * @see #isMultiSelectionEnabled
   * @see #setMultiSelectionEnabled
   * 
   */
  private boolean multiSelectionEnabled = false;

  /**
   * The flag indicating whether the directory is selected.
   * 
   * @see #isDirectorySelected
   * @see #setDirectorySelected
   */
  private boolean directorySelected = false;

  /**
   * The selected directory.
   */
  private StudioFile directory;

  /**
   * The current file to be edited.
   */
  protected StudioFile editFile;

  /**
   * The index of the last selection.
   */
  private int lastIndex = -1;

  /**
   * The coordinate of the border where editing cell is put.
   */
  private int editX = 20;

  /**
   * The focus listener of editor cell.
   */
  private EditorFocusListener editorFocusListener = new EditorFocusListener();

  /**
   * The <code>EventListenerList</code> .
   */
  private EventListenerList fileListViewListenerList = new EventListenerList();

  /**
   * Constructs an <code>FileListViewPanel</code>.
   * 
   * @param context
   *          the <code>StudioContext</code>.
   * @param manager
   *          the <code>FileOperationManager</code> associated with this
   *          <code>FileListViewPanel</code>.
   */
  public FileListViewPanel(StudioContext context,
      FileOperationManager manager) {
    Assert.notNull(context, "StudioContext");
    Assert.notNull(manager, "FileOperationManager");
    this.context = context;
    this.manager = manager;
    // The model must exist before initGUI, because the FileList constructor installs fileListModel
    // as its model.
    this.fileListModel = new FileListModel(manager);
    initGUI();
  }

  /**
   * Returns the column names array for the details table. The number of columns
   * must be the same with that of <code>getColumnWidths()</code>.
   * 
   * @return the column names array.
   * 
   * @see #getColumnWidths()
   */
  protected abstract String[] getColumnNames();

  /**
   * Returns the column widths array for the details table. The number of
   * columns must be the same with that of <code>getColumnNames()</code>.
   * 
   * @return the column widths array.
   * 
   * @see #getColumnNames()
   */
  protected abstract int[] getColumnWidths();

  /**
   * Returns the new created <code>DetailsTableModel</code>.
   * 
   * @return the new <code>DetailsTableModel</code>.
   * 
   * @see DetailsTableModel
   */
  protected abstract DetailsTableModel createDetailsTableModel();

  /**
   * Returns the icon of the <code>StudioFile</code>.
   * 
   * @param file
   *          the <code>StudioFile</code>.
   * @return the icon of the <code>StudioFile</code>.
   */
  protected abstract Icon getIcon(StudioFile file);

  /**
   * Sets the file selection mode. Legal values are: "FilesOnly" (default),
   * "DirectoriesOnly", and "FilesAndDirectories".
   * 
   * <p>
   * FilesOnly
   * 
   * @see #FILES_ONLY
   *      <p>
   *      DirectoriesOnly
   * @see #DIRECTORIES_ONLY
   *      <p>
   *      FilesAndDirectories
   * @see #FILES_AND_DIRECTORIES
   * 
   */
  public void setFileSelectionMode(int mode) {
    // Setting the current mode again returns before validation, so only a real change is checked.
    if (this.fileSelectionMode == mode) {
      return;
    }

    if ((mode != FILES_ONLY) && (mode != DIRECTORIES_ONLY)
        && (mode != FILES_AND_DIRECTORIES)) {
      throw new IllegalArgumentException("Illegal file selection ode: "
          + mode);
    }

    this.fileSelectionMode = mode;
  }

  /**
   * Returns the current file-selection mode. Legal values are:
   * "FilesOnly","DirectoriesOnly", and "FilesAndDirectories".
   * 
   * <p>
   * FilesOnly
   * 
   * @see #FILES_ONLY
   *      <p>
   *      DirectoriesOnly
   * @see #DIRECTORIES_ONLY
   *      <p>
   *      FilesAndDirectories
   * @see #FILES_AND_DIRECTORIES
   * 
   * @return the current file selection mode
   * 
   * @see #setFileSelectionMode
   * 
   */
  public int getFileSelectionMode() {
    return fileSelectionMode;
  }

  /**
   * Convenience call that returns whether files are selectable based on the
   * selection mode, i.e. whether the mode is FILES_ONLY or
   * FILES_AND_DIRECTORIES.
   * 
   * @return true if files are selectable based on the current file selection
   *         mode.
   * 
   * @see #setFileSelectionMode
   * @see #getFileSelectionMode
   */
  public boolean isFileSelectionEnabled() {
    return (fileSelectionMode == FILES_ONLY)
        || (fileSelectionMode == FILES_AND_DIRECTORIES);
  }

  /**
   * Convenience call that returns true if the selection mode is set to
   * DIRECTORIES_ONLY or FILES_AND_DIRECTORIES.
   * 
   * @return true if directories are selectable.
   * 
   * @see #setFileSelectionMode
   * @see #getFileSelectionMode
   * 
   */
  public boolean isDirectorySelectionEnabled() {
    return (fileSelectionMode == DIRECTORIES_ONLY)
        || (fileSelectionMode == FILES_AND_DIRECTORIES);
  }

  /**
   * Set the <code>multiSelectionEnabled</code> property, which must be true
   * to enable multiple file selections from the <code>FileOperationManager</code>.
   * Disabling it clears the current selection.
   * 
   * @param s
   *          true to enable multiple file selections from the
   *          <code>FileOperationManager</code>, false otherwise.
   */
  public void setMultiSelectionEnabled(boolean s) {
    multiSelectionEnabled = s;
    if (multiSelectionEnabled) {
      fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    } else {
      fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      fileList.clearSelection();
      // Turning multi-selection off also clears the manager's selection, not only the list's.
      manager.setSelectedFiles(null);
    }
  }

  /**
   * Return true if multiple file selection is enabled.
   * 
   * @return true if multiple file selection is enabled
   * 
   * @see #setMultiSelectionEnabled
   */
  public boolean isMultiSelectionEnabled() {
    return multiSelectionEnabled;
  }

  /**
   * Starts to edit the file name of the selected file. If this method is called
   * when there is nothing selected, then nothing happens. If you want to
   * specify the file name to be edited, use {@link #startEditing(StudioFile)}.
   * 
   * @see #startEditing(StudioFile)
   */
  public void startEditing() {
    int index = listSelectionModel.getMinSelectionIndex();
    if (index != -1) {
      editFileName(index);
    }
  }

  /**
   * Starts to edit the file name of the specified file. If the specified file
   * is not found in the current directory, nothing is done.
   * 
   * @param file
   *          the file to be edited.
   * @see #startEditing()
   */
  public void startEditing(StudioFile file) {
    int index = fileListModel.indexOf(file);
    if (index != -1) {
      editFileName(index);
    }
  }

  /**
   * Synchronizes the list selection with the files selected in the
   * <code>FileOperationManager</code>.
   */
  public void setFileSelected() {

    if (isMultiSelectionEnabled() && !isDirectorySelected()) {
      StudioFile files[] = manager.getSelectedFiles();

      Object[] selected = fileList.getSelectedValues();
      List list = new ArrayList();
      for (int i = 0, length = selected.length; i < length; i++) {
        if (selected[i] != null) {
          list.add(selected[i]);
        }
      }
      // Drop the null entries.
      selected = list.toArray();

      // While adjusting, FileListSelectionListener ignores the events, so it handles only the
      // final selection once. Feeding each step back into the manager would change "files" in the
      // middle of the walk. The finally block resets the flag on every exit path.
      listSelectionModel.setValueIsAdjusting(true);

      try {
        Arrays.sort(files);
        Arrays.sort(selected);

        int shouldIndex = 0;
        int actuallyIndex = 0;

        // This is a merge walk over two sorted arrays. "files" is what the manager says should be
        // selected and "selected" is what the list shows. Example: files {a, c} and selected {b,
        // c} adds a, removes b and keeps c. Both arrays must sort by the same compareTo order, or
        // rows get added or removed wrongly.
        while ((shouldIndex < files.length)
            && (actuallyIndex < selected.length)) {

          if (selected[actuallyIndex] == null)
            return;

          int comparison = files[shouldIndex].compareTo(selected[actuallyIndex]);

          if (comparison < 0) {
            // => we should in theory have this file selected
            // but we don't
            int index = fileListModel.indexOf(files[shouldIndex]);
            listSelectionModel.addSelectionInterval(index, index);
            shouldIndex++;
          } else if (comparison > 0) {
            // we have a file selected in the GUI which should not be
            // the case.
            int index = fileListModel.indexOf(selected[actuallyIndex]);
            listSelectionModel.removeSelectionInterval(index, index);
            actuallyIndex++;
          } else { // comparison == 0

            shouldIndex++;
            actuallyIndex++;
          }
        }
        // we catch the end of one array -> drain the other
        // to the end
        while (shouldIndex < files.length) {
          int index = fileListModel.indexOf(files[shouldIndex]);
          listSelectionModel.addSelectionInterval(index, index);
          shouldIndex++;
        }

        while (actuallyIndex < selected.length) {
          int index = fileListModel.indexOf(selected[actuallyIndex]);
          listSelectionModel.removeSelectionInterval(index, index);
          actuallyIndex++;
        }

      } finally {

        listSelectionModel.setValueIsAdjusting(false);

      }

    } else {

      StudioFile f = null;
      if (isDirectorySelected()) {
        f = getDirectory();
      } else {
        f = manager.getSelectedFile();
      }

      int i;

      if ((f != null) && ((i = fileListModel.indexOf(f)) >= 0)) {
        // In single mode or while a directory is selected, the stored file's row is reselected and
        // scrolled into view.
        listSelectionModel.setSelectionInterval(i, i);
        ensureIndexIsVisible(i);
      } else {
        // the previous selected file does not exist anymore
        // as well as the line where this file was written
        listSelectionModel.clearSelection();
      }
    }
  }

  /**
   * Starts to edit the file name at the specified index.
   * 
   * @param index
   *          the list row index.
   */
  public void editFileName(int index) {
    ensureIndexIsVisible(index);
    if (currentViewPanel.equals(listViewPanel)) {
      editFile = (StudioFile) fileListModel.getElementAt(index);
      Rectangle r = fileList.getCellBounds(index, index);
      if (editCell == null) {
        editCell = new JTextField();
        editCell.addActionListener(new EditActionListener());
        editCell.addFocusListener(editorFocusListener);
        editCell.setNextFocusableComponent(fileList);
      }

      // editCell will be automatically removed from its previous container
      // because adding a component that already has a parent removes
      // it from that parent first.
      fileList.add(editCell);
      editCell.setText(editFile.getName());
      if (fileList.getComponentOrientation().isLeftToRight()) {
        // The field starts editX pixels in, so it covers the name and leaves the icon visible.
        // Example: a 16 px icon gives editX 20, so a 120 px cell at x 0 gets a field at x 20, 100
        // px wide. In right-to-left order the icon is on the right, so the field keeps x and only
        // loses the width.
        editCell.setBounds(editX + r.x, r.y, r.width - editX, r.height);
      } else {
        editCell.setBounds(r.x, r.y, r.width - editX, r.height);
      }
      editCell.requestFocus();
      editCell.selectAll();

    } else if (currentViewPanel.equals(detailsViewPanel)) {
      // A cell editor will be added into the details table.
      detailsTable.editCellAt(index, COLUMN_NAME);
    }
  }

  /**
   * Applies the edit in this view.
   * 
   */
  public void applyEdit() {
    if (editFile != null) {
      // The rename uses full paths. Example: parent "/a/b" with old name "x.txt" and new name
      // "y.txt" renames "/a/b/x.txt" to "/a/b/y.txt".
      String parentPath = editFile.getAbsoluteFilePath().getParentAbsolutePath()
          + "/";
      String oldFileName = editFile.getName();
      String newFileName = editCell.getText().trim();

      // Do nothing if new file name is blank.
      if (!newFileName.equals("") && !newFileName.equals(oldFileName)) {
        try {
          StudioFile renamed = fileListModel.renameFile(parentPath
              + oldFileName,
              parentPath + newFileName);
          if (isMultiSelectionEnabled()) {
            manager.setSelectedFiles(new StudioFile[]{renamed});
          } else {
            manager.setSelectedFile(renamed);
          }
        } catch (Exception e) {
          new ErrorDialog((Frame) null,
              ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
              ResourceManager.getString(Res.DIALOG_ERROR_MSG_RENAME), e,
              true).show();
        }
      }
    }

    // Stopping the table editor commits its text through DetailsTableModel.setValueAt. A failure
    // there is ignored so the edit state is still cleared below.
    if (detailsTable != null) {
      if (detailsTable.isEditing()) {
        try {
          detailsTable.getCellEditor().stopCellEditing();
        } catch (Exception e) {
          ;
        }
      }
    }
    // editFile is still set at this point when the list editor was used, so cancelEdit removes the
    // list field. Otherwise it cancels any table edit left open.
    cancelEdit();
  }

  /**
   * Applies the editing in this view, then update the file list.
   * 
   * @see FileOperationManager#rescanCurrentDirectory()
   */
  public void applyEditAndRescan() {
    if (editFile != null) {

      String oldFileName = editFile.getName();
      String newFileName = editCell.getText().trim();

      // Do nothing if new file name is blank.
      if (!newFileName.equals("") && !newFileName.equals(oldFileName)) {
        try {
          // The selection is not set here; the manager is left to
          // update it when rescanning the current directory.
          fileListModel.renameFile(oldFileName, newFileName);
          manager.rescanCurrentDirectory();
        } catch (Exception e) {
          new ErrorDialog((Frame) null,
              ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
              ResourceManager.getString(Res.DIALOG_ERROR_MSG_RENAME), e,
              true).show();
        }
      }
      cancelEdit();
      fileList.repaint();
    }
  }

  /**
   * Changes the view panel to the List view panel.
   */
  public void changeToListView() {
    if (listViewPanel == null) {
      listViewPanel = createListViewPanel();
    }

    setCurrentViewPanel(listViewPanel);
  }

  /**
   * Changes the view panel to the Details view panel.
   */
  public void changeToDetailsView() {
    if (detailsViewPanel == null) {
      detailsViewPanel = createDetailsViewPanel();
    }

    setCurrentViewPanel(detailsViewPanel);
  }

  /**
   * Selects all the list cells.
   */
  public void selectAll() {
    int count = fileListModel.getSize();
    // Selects from row 0 to the last row of the current model.
    listSelectionModel.setSelectionInterval(0, count - 1);
  }

  /**
   * Resets the contents of this panel.
   */
  public void resetSelection() {
    applyEdit();
    resetEditIndex();
    // Any pending name edit is committed before the selection and edit index are cleared.
    fileList.clearSelection();
  }

  /**
   * Clears the selection in this panel.
   */
  public void clearSelection() {
    listSelectionModel.clearSelection();
  }

  /**
   * Invalidates the current file list and revalidate it.
   * 
   * @see FileListModel#invalidateFileCache
   * @see FileListModel#validateFileCache
   */
  public void refresh() {
    fileListModel.invalidateFileCache();
    fileListModel.validateFileCache();
  }

  /**
   * Adds a FileListViewListener.
   * 
   * @param l
   *          the listener to be added.
   */
  public void addFileListViewListener(FileListViewListener l) {
    fileListViewListenerList.add(FileListViewListener.class, l);
  }

  /**
   * Removes a FileListViewListener.
   * 
   * @param l
   *          the listener to be removed.
   */
  public void removeFileListViewListener(FileListViewListener l) {
    fileListViewListenerList.remove(FileListViewListener.class, l);
  }

  /**
   * Creates and returns the file list component. This method must be overridden
   * to customize the file list.
   * 
   * @return a new <code>FileList</code> instance.
   */
  protected JList createFileList() {
    return new FileList();
  }

  /**
   * Creates and returns the details table component. This method must be
   * overridden to customize the details table.
   * 
   * @return a new <code>JTable</code> instance.
   */
  protected JTable createDetailsTable() {
    return new JTable();
  }

  /**
   * Creates the default renderer for the details table.
   */
  protected DetailsTableCellRenderer createDetailsTableCellRenderer() {
    return new DetailsTableCellRenderer();
  }

  /**
   * Sets the new view panel to the current view panel.
   * 
   * @param newViewPanel
   *          the new view panel.
   */
  private void setCurrentViewPanel(JPanel newViewPanel) {
    JPanel oldViewPanel = currentViewPanel;
    currentViewPanel = newViewPanel;
    if (currentViewPanel != oldViewPanel) {

      remove(oldViewPanel);

      add(currentViewPanel, BorderLayout.CENTER);

      revalidate();
      repaint();
    }
  }

  /**
   * Ensures that the file at the specified index gets visible.
   * 
   * @param index
   *          the row index of the file.
   */
  private void ensureIndexIsVisible(int index) {
    if (index >= 0) {
      fileList.ensureIndexIsVisible(index);
      if (detailsTable != null) {
        detailsTable.scrollRectToVisible(detailsTable.getCellRect(index,
            0,
            true));
      }
    }
  }

  /**
   * Returns the selected directory.
   */
  private StudioFile getDirectory() {
    return directory;
  }

  private void setDirectory(StudioFile f) {
    directory = f;
  }

  /**
   * Returns whether a directory is selected.
   * 
   * @return <code>true</code> if a directory is selected;
   *         otherwise <code>false</code>.
   */
  private boolean isDirectorySelected() {
    return directorySelected;
  }

  private void setDirectorySelected(boolean directorySelected) {
    this.directorySelected = directorySelected;
  }

  /**
   * Returns the index of the last selected.
   */
  private int getEditIndex() {
    return lastIndex;
  }

  /**
   * Sets the index of the last selection.
   */
  private void setEditIndex(int index) {
    lastIndex = index;
  }

  /**
   * Resets the index of the last selected.
   */
  private void resetEditIndex() {
    lastIndex = -1;
  }

  private void cancelEdit() {
    // The two branches are exclusive. A list edit is removed without touching the table editor.
    if (editFile != null) {
      editFile = null;
      fileList.remove(editCell);
      repaint();
    } else if (detailsTable != null) {
      if (detailsTable.isEditing()) {
        detailsTable.getCellEditor().cancelCellEditing();
      }
    }
  }

  private void fireFileListChanged(ListDataEvent event) {
    FileListViewListener[] listeners = fileListViewListenerList.getListeners(FileListViewListener.class);
    int index0 = event.getIndex0();
    int index1 = event.getIndex1();
    int fileCount = 0;
    // (index0, index1) = (-1, 0) is treated as an empty list.
    if (index0 == -1 && index1 == 0) {
      fileCount = 0;
    } else {
      // The event range is read as the whole list. A change event for indices 0..9 reports 10
      // files, and (-1, 0) reports 0.
      fileCount = index1 + 1;
    }
    FileListEvent fileListEvent = null;
    for (int i = 0; i < listeners.length; i++) {
      // Each listener receives its own event instance.
      fileListEvent = new FileListEvent(this, fileCount);
      listeners[i].fileListChanged(fileListEvent);
    }
  }

  //
  // Inner Classes
  //

  /**
   * The mouse listener to select a list cell.
   */
  protected class SingleClickListener extends MouseAdapter {

    /**
     * Constructs a <code>SingleClickListener</code>.
     */
    public SingleClickListener() {
      // editFileName builds a field only when editCell is null. The field created here is
      // therefore the one the list view uses for editing, and Enter on it applies the edit and
      // rescans.
      editCell = new JTextField();
      editCell.addActionListener(new EditActionListener());
      editCell.addFocusListener(editorFocusListener);
    }

    public void mouseClicked(MouseEvent event) {
      if (SwingUtilities.isLeftMouseButton(event)) {
        if (event.getClickCount() == 1) {
          int index = fileList.locationToIndex(event.getPoint());
          // A single click stores the clicked row as the edit index, or -1 when the click falls
          // outside the rows. Any other click count resets it to -1.
          if ((isMultiSelectionEnabled()
              && manager.getSelectedFiles().length > 1)
              || index < 0 || !fileList.isSelectedIndex(index)
              || getEditIndex() != index || editFile != null) {
            if (index >= 0) {
              setEditIndex(index);
            } else {
              resetEditIndex();
            }
          }
        } else {
          resetEditIndex();
        }
      }
    }
  }

  protected class DoubleClickListener extends MouseAdapter {
    private final JList list;

    public DoubleClickListener(JList list) {
      this.list = list;
    }

    public void mousePressed(MouseEvent event) {
      if (SwingUtilities.isLeftMouseButton(event)
          && event.getClickCount() == 2) {
        int index = list.locationToIndex(event.getPoint());
        if (index >= 0) {
          StudioFile f = (StudioFile) list.getModel()
              .getElementAt(index);

          // The selection is cleared before navigating so the parent directory does not show a
          // stale row selection when it is revisited.
          if (f.isDirectory()) {
            // clear the selection now, as when we come back to the
            // parent
            // dir, there should be no selection
            list.clearSelection();

            manager.setCurrentDirectory(f);
          } else {
            manager.approve();
          }
        }
      }
    }
  }

  /**
   * Renders a file of the list with its name and icon.
   */
  private class FileListRenderer extends DefaultListCellRenderer {
    public void setBounds(int x, int y, int width, int height) {
      // Caps the renderer at its preferred width plus 4, so the selection highlight hugs the icon
      // and name instead of filling the wrapped column. Example: a 200 px column with an 80 px
      // name gets 84 px.
      int w = Math.min(width, getPreferredSize().width + 4);
      super.setBounds(x, y, w, height);
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list,
          value,
          index,
          isSelected,
          cellHasFocus);

      StudioFile file = (StudioFile) value;
      String fileName = file.getName();
      setText(fileName);

      Icon icon = FileListViewPanel.this.getIcon(file);
      setIcon(icon);

      if (isSelected) {
        // editX is taken from whichever selected cell was rendered last. It keeps its default of
        // 20 until a selected cell has been painted.
        editX = icon.getIconWidth() + 4;
      }

      return this;
    }
  }

  /**
   * The <code>JList</code> subclass that lays out the files in
   * vertically wrapped columns.
   */
  protected class FileList extends JList {

    private int cellHeight = 18;

    /**
     * Constructs a <code>FileList</code>.
     */
    protected FileList() {
      setModel(fileListModel);
      setCellRenderer(new FileListRenderer());

      setLayoutOrientation(JList.VERTICAL_WRAP);
      setFixedCellHeight(cellHeight);

      addComponentListener(new ComponentAdapter() {
        public void componentResized(ComponentEvent event) {
          Dimension size = getSize();
          getModel().getSize();
          // With VERTICAL_WRAP, the number of visible rows decides where the list wraps into a new
          // column. Example: a 180 px high list with 18 px cells shows 10 rows per column.
          int visibleRows = size.height / cellHeight;
          setVisibleRowCount(visibleRows);
        }
      });
    }

    /**
     * Overridden to find the next list item whose file name starts with the
     * given prefix, ignoring case.
     * 
     * @return the index of the next list item whose text starts with
     *         <code>prefix</code>, or -1 if none was found.
     * @exception IllegalArgumentException
     *              if <code>prefix</code> is <code>null</code>, or
     *              <code>startIndex</code> is out of bounds.
     */
    public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {

      int max = fileListModel.getSize();
      // startIndex must lie in [0, size). An empty list therefore always throws.
      if ((prefix == null) || (startIndex < 0 || startIndex >= max)) {
        throw new IllegalArgumentException("illegal prefix or startIndex: "
            + "[prefix="
            + prefix
            + "], [startIndex="
            + startIndex
            + "]");
      }

      boolean backwards = (bias == Position.Bias.Backward);

      int i = startIndex;
      // The search runs from startIndex to one end and does not wrap around.
      while (backwards ? (i >= 0) : (i < max)) {
        StudioFile file = (StudioFile) fileListModel.getElementAt(i);
        String filename = file.getName();

        // The match ignores case. A prefix longer than the name never matches.
        if (filename.regionMatches(true, 0, prefix, 0, prefix.length())) {
          return i;
        }
        // call is backward -> subtract 1
        // call is forward -> add 1
        i += ((backwards) ? -1 : 1);
      }
      return -1;
    }
  }

  /**
   * The <code>ListSelectionListener</code> for the <code>JList</code>.
   */
  private class FileListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      // Adjusting events are skipped, so drags and the batch in setFileSelected reach the manager
      // once.
      if (!e.getValueIsAdjusting()) {

        if (isMultiSelectionEnabled()) {

          StudioFile[] files = null;
          Object[] objects = fileList.getSelectedValues();

          // If the only selected entry is a directory in FILES_ONLY mode,
          // remember it as the selected directory.
          if (objects != null) {
            // In FILES_ONLY mode, a lone directory selection is kept aside as the selected
            // directory, and the manager receives null. setFileSelected later restores the row
            // from this stored directory.
            if (objects.length == 1
                && ((StudioFile) objects[0]).isDirectory()
                && getFileSelectionMode() == FILES_ONLY) {

              setDirectorySelected(true);
              setDirectory((StudioFile) objects[0]);

            } else {

              // Keep only the entries that the current selection mode
              // accepts.
              files = new StudioFile[objects.length];
              StudioFile f;

              boolean isDir, isFile;
              int j = 0;

              for (int i = 0; i < objects.length; i++) {

                f = (StudioFile) objects[i];
                isDir = f.isDirectory();
                isFile = !isDir;

                if ((isFileSelectionEnabled() && isFile) || // it's a file that
                                                            // we want
                    (isDirectorySelectionEnabled() && isDir) // it's a
                                                             // directory that we
                                                             // want
                ) {
                  files[j++] = f;
                }
              }

              // The manager receives null, not an empty array, when none of the selected entries
              // fit the mode.
              if (j == 0) { // nothing accepted: report no selection

                files = null;

              } else if (j < objects.length) {
                // shrink the array to the accepted files

                StudioFile[] tmpFiles = new StudioFile[j];
                System.arraycopy(files, 0, tmpFiles, 0, j);
                files = tmpFiles;
              }

              setDirectorySelected(false);

            }
          }
          // files is null either when nothing is selected or when nothing was accepted.
          manager.setSelectedFiles(files);

        } else { // !multi-selection
          StudioFile file = (StudioFile) fileList.getSelectedValue();

          // When nothing is selected (file is null), the manager's selection is left as it was.
          // Only a directory chosen in FILES_ONLY mode clears it explicitly.
          if (file != null && file.isDirectory()
              && getFileSelectionMode() == FILES_ONLY) {

            setDirectorySelected(true);
            setDirectory(file);

            manager.setSelectedFile(null);

          } else {

            setDirectorySelected(false);

            // selected a file, not a directory
            if (file != null) {
              manager.setSelectedFile(file);
            }
          }
        }
      }
    }
  }

  /**
   * The <code>ActionListener</code> for the text field to apply the
   * editing file name.
   */
  private class EditActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      // Enter commits the name and rescans the directory.
      applyEditAndRescan();
    }
  }

  /**
   * The <code>FocusListener</code> for the cell editor to apply the
   * editing file name.
   */
  private class EditorFocusListener extends FocusAdapter {
    public void focusLost(FocusEvent event) {
      // Temporary focus loss, such as switching to another window, keeps the edit open. Only a
      // permanent loss commits it.
      if (!event.isTemporary()) {
        applyEdit();
      }
    }
  }

  /**
   * The <code>Runnable</code> that updates the selection, and optionally
   * starts editing a file, on the event dispatch thread.
   */
  private class DelayedSelectionUpdater implements Runnable {

    StudioFile file;

    DelayedSelectionUpdater() {
      this(null);
    }

    DelayedSelectionUpdater(StudioFile editFile) {

      this.file = editFile;

      // The constructor queues itself on the event dispatch thread. Callers create it only for
      // this side effect, and the selection is restored after the current model event has been
      // fully handled.
      SwingUtilities.invokeLater(this);
    }

    public void run() {
      try {
        setFileSelected();
        if (file != null) {
          // Editing opens on the file's index as it stands when run() executes, after
          // setFileSelected has resynchronized the selection.
          editFileName(fileListModel.indexOf(file));
          file = null;
        }
      } catch (Exception e) {
        // Any exception from the delayed update is dropped, so it never propagates out of the
        // event queue.
        ;
      }
    }
  }

  /**
   * The <code>TableModel</code> for the details table view.
   */
  protected abstract class DetailsTableModel extends AbstractTableModel
      implements ListDataListener, Comparator {

    /**
     * The <code>ListModel</code> to be converted into a
     * <code>TableModel</code>.
     */
    ListModel listModel;

    /**
     * The sort column index of the last sort of this model.
     * 
     */
    protected int sortColIndex = -1;

    /** 
     * The flag indicating whether the sorting operation was in ascending order.
     * 
     */
    protected boolean ascending = false;

    /**
     * Constructs a <code>DetailsTableModel</code>.
     */
    protected DetailsTableModel() {
      listModel = fileListModel;
      // Registering on the shared list model makes this table model follow every change to the
      // file list.
      fileListModel.addListDataListener(this);
    }

    public abstract Object getValueAt(int row, int column);
    
    public abstract int compare(Object o1, Object o2);
    
    public int getRowCount() {
      return fileListModel.getSize();
    }

    public int getColumnCount() {
      return getColumnNames().length;
    }

    public String getColumnName(int column) {
      return getColumnNames()[column];
    }
    
    public Class getColumnClass(int column) {
      Class retval = null;
      switch (column) {
      // The name column reports StudioFile, so the table picks the renderer registered for that
      // class.
      case COLUMN_NAME:
        retval = StudioFile.class;
        break;

      default:
        retval = super.getColumnClass(column);
      }
      return retval;
    }

    public void setValueAt(Object value, int row, int col) {
      if (col == COLUMN_NAME) {
        StudioFile file = (StudioFile) getValueAt(row, col);

        String oldFileName = file.getName();
        // The table editor hands back the edited text as a String.
        String newFileName = ((String) value).trim();

        // Do nothing if new file name is blank.
        if (!newFileName.equals("")
            && !newFileName.equals(oldFileName)) {
          try {
            StudioFile renamed = fileListModel.renameFile(oldFileName,
                newFileName);
            if (isMultiSelectionEnabled()) {
              manager.setSelectedFiles(new StudioFile[]{renamed});
            } else {
              manager.setSelectedFile(renamed);
            }
          } catch (Exception e) {
            new ErrorDialog((Frame) null,
                ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
                ResourceManager.getString(Res.DIALOG_ERROR_MSG_RENAME), e, true).show();
          }
        }
      }
    }

    public boolean isCellEditable(int row, int column) {
      // Only the name column can be edited.
      return (column == COLUMN_NAME);
    }

    // ListDataListener method
    public void contentsChanged(ListDataEvent e) {
      // The table is refreshed first, then FileListViewListeners are told the new count, then the
      // sort is reapplied.
      fireTableDataChanged();
      fireFileListChanged(e);
      // Reapplies the last header sort after the list contents change, so a refreshed directory
      // keeps its order. doSortFiles returns at once while no column has been sorted (index -1) or
      // while the list view is showing.
      doSortFiles(lastSortColumnIndex, lastAscending);
    }

    // ListDataListener method
    public void intervalAdded(ListDataEvent e) {
      fireTableDataChanged();
    }

    // ListDataListener method
    public void intervalRemoved(ListDataEvent e) {
      fireTableDataChanged();
    }

    /**
     * Sorts the listModel files.
     * 
     * @param sortColIndex
     *          The model index of the column to sort by.
     * @param ascending
     *          flag indicating whether the sorting operation was in ascending
     *          order.
     *          
     */
    void sort(int sortColIndex, boolean ascending) {
      this.sortColIndex = sortColIndex;
      this.ascending = ascending;
      // sortColIndex and ascending are assigned first because compare is called during this sort
      // and can read them.
      Collections.sort(fileListModel.getAllFiles(), this);
      // A TableModelEvent built from the model alone marks every row as changed, so the table
      // repaints in the new order.
      fireTableChanged(new TableModelEvent(this));
    }
  }

  /**
   * The table column with the extrinsic properties that sorting (ascending,
   * sort column) uses.
   */
  private class DetailsTableColumn extends TableColumn {

    private boolean ascending;
    private boolean sortColumn;

    DetailsTableColumn(int modelIndex, String headerValue) {
      super(modelIndex);
      setHeaderValue(headerValue);
    }

    void setAscending(boolean ascending) {
      this.ascending = ascending;
    }

    boolean isAscending() {
      return ascending;
    }

    void setSortColumn(boolean sortColumn) {
      this.sortColumn = sortColumn;
    }

    boolean isSortColumn() {
      return sortColumn;
    }
  }

  /** 
   * This <code>DefaultTableCellRenderer</code> handles to render the
   * <code>StudioFile</code> of the file list.
   */
  protected class DetailsTableCellRenderer extends DefaultTableCellRenderer {
    /**
     * The <code>DateFormat</code> instance to format the value of
     * <code>java.util.Date</code>.
     */
    DateFormat df;

    /**
     * Constructs a <code>DetailsTableCellRenderer</code>.
     */
    protected DetailsTableCellRenderer() {
      df = new SimpleDateFormat("yyyy/MM/dd HH:mm", FileListViewPanel.this.getLocale());
    }

    public void setBounds(int x, int y, int width, int height) {
      // Same cap as the list renderer, so table selection highlights only the content width.
      int w = Math.min(width, getPreferredSize().width + 4);
      super.setBounds(x, y, w, height);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      // Only the name column takes selection colors. The other columns keep the table colors even
      // on selected rows.
      if (column == COLUMN_NAME && (table.isRowSelected(row))) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        super.setForeground(table.getForeground());
        super.setBackground(table.getBackground());
      }

      setFont(table.getFont());

      setValue(value);
      
      return this;
    }
    
    public void setValue(Object value) {
      // The renderer is shared across cells, so the icon is cleared before each value. Otherwise a
      // Date or plain cell would show the previous file's icon.
      setIcon(null);
      if (value instanceof StudioFile) {
        StudioFile file = (StudioFile) value;

        String fileName = file.getName();
        setText(fileName);

        Icon icon = FileListViewPanel.this.getIcon(file);
        setIcon(icon);
      } else if (value instanceof Date) {
        // Dates use the fixed pattern from the constructor, with the panel's locale.
        setText((value == null) ? "" : df.format((Date) value));
      } else {
        super.setValue(value);
      }
    }
  }

  /**
   * The <code>CellEditor</code> for the list cells.
   */
  private class DetailsTableCellEditor extends DefaultCellEditor {

    /**
     * Constructs a <code>DetailsTableCellEditor</code>.
     * 
     * @param editor
     *          the text field used for editing.
     */
    DetailsTableCellEditor(JTextField editor) {
      super(editor);
    }

    public boolean isCellEditable(EventObject e) {
      if (e instanceof MouseEvent) {
        MouseEvent me = (MouseEvent) e;
        // Double clicks never start an edit. They are left to DoubleClickListener, which opens a
        // directory or approves a file.
        if (me.getClickCount() == 2) {
          return false;
        }
      }
      // Every event other than a double click falls back to DefaultCellEditor's own click count
      // rule.
      return super.isCellEditable(e);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row,
        int column) {
      Component comp = super.getTableCellEditorComponent(table,
          value,
          isSelected,
          row,
          column);

      if (value instanceof StudioFile) {
        JTextField editor = (JTextField) comp;
        editor.setText(((StudioFile) value).getName());
        // The whole name is selected so typing replaces it.
        editor.selectAll();
        editor.requestFocus();
      }
      return comp;
    }
  }

  /**
   * The <code>TableCellRenderer</code> for the column header of the details
   * table view.
   */
  private class DetailsTableHeaderRenderer extends DefaultTableCellRenderer {

    TableCellRenderer realRenderer;

    /**
     * Constructs a <code>DetailsTableHeaderRenderer</code>.
     */
    DetailsTableHeaderRenderer() {
      // The header renderer wraps the header's own default renderer, so detailsTable must already
      // exist when it is built. getTableCellRendererComponent assumes the wrapped renderer returns
      // a JLabel.
      realRenderer = detailsTable.getTableHeader()
          .getDefaultRenderer();
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {

      JLabel label = (JLabel) realRenderer.getTableCellRendererComponent(table,
          value,
          isSelected,
          hasFocus,
          row,
          column);

      label.setHorizontalTextPosition(JLabel.LEFT);
      label.setIconTextGap(5);

      TableColumnModel columnModel = detailsTable.getColumnModel();
      // The cast holds because createDetailsViewPanel fills the column model only with
      // DetailsTableColumn instances.
      DetailsTableColumn col = (DetailsTableColumn) columnModel.getColumn(column);
      if (col.isSortColumn()) {
        label.setIcon(col.isAscending() ? context.getStudioResources()
            .getAscendingIcon() : context.getStudioResources()
            .getDescendingIcon());
      } else {
        label.setIcon(null);
      }

      return label;
    }
  }

  /**
   * The dummy <code>JList</code> to synchronize the selection
   * between the <code>detailsTable</code> and the <code>FileList</code>
   * instance.
   * 
   * @see #detailsTable
   * @see #fileList
   */
  private static class DetailsTableFakeList extends JList {

    private final JTable detailsTable;

    DetailsTableFakeList(ListModel model, JTable detailsTable) {
      super(model);
      this.detailsTable = detailsTable;
    }

    public int locationToIndex(Point location) {
      // rowAtPoint returns -1 outside the rows, which DoubleClickListener ignores.
      return detailsTable.rowAtPoint(location);
    }

    public Rectangle getCellBounds(int index0, int index1) {
      Rectangle r0 = detailsTable.getCellRect(index0, 0, false);
      Rectangle r1 = detailsTable.getCellRect(index1, 0, false);
      // The rectangle spans the name-column cells of both rows.
      return r0.union(r1);
    }

    public Object getSelectedValue() {
      return detailsTable.getValueAt(detailsTable.getSelectedRow(),
          COLUMN_NAME);
    }

    /**
     * A JTextField added here is placed on the table, so an editor positioned by getCellBounds
     * overlays the table row rather than this hidden list.
     */
    public Component add(Component comp) {
      if (comp instanceof JTextField) { // Cell editor
        return detailsTable.add(comp);
      }
      return super.add(comp);
    }

    /**
     * Overridden methods can run from the JList constructor before detailsTable is assigned. The
     * null checks cover that window.
     */
    public void repaint() {
      if (detailsTable != null) {
        detailsTable.repaint();
      }
    }

    public TransferHandler getTransferHandler() {
      if (detailsTable != null) {
        return detailsTable.getTransferHandler();
      }
      return super.getTransferHandler();
    }

    public void setTransferHandler(TransferHandler newHandler) {
      if (detailsTable != null) {
        detailsTable.setTransferHandler(newHandler);
      } else {
        super.setTransferHandler(newHandler);
      }
    }

    public boolean getDragEnabled() {
      if (detailsTable != null) {
        return detailsTable.getDragEnabled();
      }
      return super.getDragEnabled();
    }

    public void setDragEnabled(boolean b) {
      if (detailsTable != null) {
        detailsTable.setDragEnabled(b);
      } else {
        super.setDragEnabled(b);
      }
    }
  }

  private class DetailsTableHeaderMouseListener extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      TableColumnModel columnModel = detailsTable.getColumnModel();
      // getColumnIndexAtX returns -1 for a click past the last column. sortFiles ignores that.
      int columnIndex = columnModel.getColumnIndexAtX(e.getX());

      sortFiles(columnIndex);
    }
  }

  private void initGUI() {
    listViewPanel = createListViewPanel();
    // The list must be created first, because its selection model is shared later with the details
    // table.
    listSelectionModel = fileList.getSelectionModel();
    // A current panel is set here so setCurrentViewPanel always has an old panel to remove.
    currentViewPanel = listViewPanel;

    setLayout(new BorderLayout());
    add(listViewPanel, BorderLayout.CENTER);
  }

  private JPanel createListViewPanel() {

    JPanel p = new JPanel(new BorderLayout());

    fileList = createFileList();
    // The list is built with the current multi-selection flag, so a list built later keeps the
    // chosen mode.
    int selectionMode = multiSelectionEnabled ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
        : ListSelectionModel.SINGLE_SELECTION;
    fileList.setSelectionMode(selectionMode);

    fileListModel.addListDataListener(new ListDataListener() {
      public void contentsChanged(ListDataEvent e) {
        // Update the selection later on the event dispatch thread.
        new DelayedSelectionUpdater();

        fireFileListChanged(e); // Notify FileListViewListener.
      }

      public void intervalAdded(ListDataEvent e) {
      }

      public void intervalRemoved(ListDataEvent e) {
      }
    });

    // Respond to selection
    fileList.addListSelectionListener(new FileListSelectionListener());

    // Single click support
    fileList.addMouseListener(new SingleClickListener());
    fileList.addMouseListener(new DoubleClickListener(fileList));

    final JScrollPane scrollpane = new JScrollPane(fileList);
    scrollpane.setBorder(fileListBorder);
    p.add(scrollpane, BorderLayout.CENTER);

    return p;
  }

  private JPanel createDetailsViewPanel() {

    final JPanel p = new JPanel(new BorderLayout());

    DetailsTableModel detailsTableModel = createDetailsTableModel();

    detailsTable = createDetailsTable();
    detailsTable.setModel(detailsTableModel);
    detailsTable.setComponentOrientation(getComponentOrientation());
    detailsTable.setShowGrid(false);

    // For highlighting rows, we must use the same selection model.
    detailsTable.setSelectionModel(listSelectionModel);

    // Keep key presses from starting an edit automatically.
    detailsTable.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);

    // Get the default table font
    Font font = detailsTable.getFont();
    // Calculate the height of a row in the table
    detailsTable.setRowHeight(Math.max(font.getSize(), 19) + 3);

    TableColumnModel columnModel = new DefaultTableColumnModel();

    String[] columnNames = getColumnNames();
    int columnCount = columnNames.length;

    TableColumn[] columns = new TableColumn[columnCount];

    int[] columnWidths = getColumnWidths();
    for (int i = 0; i < columnCount; i++) {
      columns[i] = new DetailsTableColumn(i, columnNames[i]);
      // getColumnWidths must have at least as many entries as getColumnNames, or this index runs
      // out of bounds.
      columns[i].setPreferredWidth(columnWidths[i]);
      // Each column gets its own header renderer instance, and each one wraps the table header's
      // default renderer.
      columns[i].setHeaderRenderer(new DetailsTableHeaderRenderer());

      columnModel.addColumn(columns[i]);
    }

    detailsTable.setColumnModel(columnModel);

    TableCellRenderer cellRenderer = createDetailsTableCellRenderer();
    detailsTable.setDefaultRenderer(StudioFile.class, cellRenderer);
    detailsTable.setDefaultRenderer(Date.class, cellRenderer);
    // One renderer instance serves file, date and other columns. setValue chooses the output by
    // value type.
    detailsTable.setDefaultRenderer(Object.class, cellRenderer);

    detailsTable.getTableHeader()
        .addMouseListener(new DetailsTableHeaderMouseListener());

    JTextField tf = new JTextField();
    // Only the name column gets an editor, which matches DetailsTableModel.isCellEditable.
    columns[COLUMN_NAME].setCellEditor(new DetailsTableCellEditor(tf));

    // This JList stands in for the table so that DoubleClickListener can run unchanged in the
    // details view. Row lookup, bounds, selected value, drag and transfer handling are all
    // forwarded to detailsTable.
    JList fakeList = new DetailsTableFakeList(detailsTableModel.listModel,
        detailsTable);
    fakeList.setSelectionModel(listSelectionModel);
    detailsTable.addMouseListener(new DoubleClickListener(fakeList));

    detailsTableScrollPane = new JScrollPane(detailsTable);
    detailsTableScrollPane.setComponentOrientation(getComponentOrientation());
    LookAndFeel.installColors(detailsTableScrollPane.getViewport(),
        "Table.background",
        "Table.foreground");

    // Widen the name column once, on the first resize.
    detailsTableScrollPane.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        JScrollPane sp = (JScrollPane) e.getComponent();
        fixNameColumnWidth(sp.getViewport().getSize().width);
        // The listener removes itself, so the name column is widened once, on the first resize,
        // and later user resizing is kept.
        sp.removeComponentListener(this);
      }
    });

    detailsTableScrollPane.setBorder(fileListBorder);
    // The details table uses the same border as the list view.
    p.add(detailsTableScrollPane, BorderLayout.CENTER);

    return p;
  }

  /**
   * This method handles to fix the column width of the StudioFile column.
   * 
   * @param viewWidth
   *          the width of the viewport of the scrolling pane.
   */
  private void fixNameColumnWidth(int viewWidth) {
    TableColumn nameCol = detailsTable.getColumnModel().getColumn(COLUMN_NAME);
    int tableWidth = detailsTable.getPreferredSize().width;

    if (tableWidth < viewWidth) {
      // The name column takes up the spare viewport width. Example: a 600 px viewport with a 450
      // px table and a 200 px name column makes the column 350 px. A table already wider than the
      // view is left unchanged.
      int preferredWidth = nameCol.getPreferredWidth() + viewWidth - tableWidth;
      nameCol.setPreferredWidth(preferredWidth);
    }
  }

  private int lastSortColumnIndex = -1;

  private boolean lastAscending = true;

  private void sortFiles(int columnIndex) {
    if (columnIndex < 0) {
      return;
    }
    // Sorting is available only in the details view.
    if (!currentViewPanel.equals(detailsViewPanel)) {
      return;
    }
    // Toggle the order if this column is already the sort column.
    TableColumnModel columnModel = detailsTable.getColumnModel();
    DetailsTableColumn column = (DetailsTableColumn) columnModel.getColumn(columnIndex);
    // A newly clicked column starts ascending, and clicking the current sort column again flips
    // the order.
    boolean ascending = (column.isSortColumn()) ? !column.isAscending()
        : true;
    doSortFiles(columnIndex, ascending);
  }

  private void doSortFiles(int columnIndex, boolean ascending) {
    if (columnIndex < 0) {
      return;
    }
    if (!currentViewPanel.equals(detailsViewPanel)) {
      return;
    }
    TableColumnModel columnModel = detailsTable.getColumnModel();
    DetailsTableColumn column = (DetailsTableColumn) columnModel.getColumn(columnIndex);
    // The model sorts by model index, while the sort marker, the header icon and
    // lastSortColumnIndex use the view index.
    int modelIndex = detailsTable.convertColumnIndexToModel(columnIndex);
    DetailsTableModel model = (DetailsTableModel) detailsTable.getModel();
    model.sort(modelIndex, ascending);

    column.setAscending(ascending);
    // Exactly one column carries the sort marker, and the header is repainted to move the arrow.
    setSortColumn(columnIndex);
    this.lastSortColumnIndex = columnIndex;
    this.lastAscending = ascending;
  }

  private void setSortColumn(int columnIndex) {
    // Mark only the given column as the sort column
    TableColumnModel columnModel = detailsTable.getColumnModel();
    int count = columnModel.getColumnCount();
    for (int i = 0; i < count; i++) {
      DetailsTableColumn column = (DetailsTableColumn) columnModel.getColumn(i);
      column.setSortColumn(i == columnIndex);
    }
    detailsTable.getTableHeader().repaint();
  }

}
