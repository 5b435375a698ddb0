/*
 * Shows a Swing panel listing jar version details (specification title, implementation title,
 * version, patch name) in a table under a titled border, with an icon and description above it.
 * Clicking a header sorts the model's JarInfo array by that column; the direction flips when the
 * same header is clicked again. Each VersionTableColumn keeps that sort state, and the header
 * renderer reads it to draw the arrow icon. A right-click or the copy keystroke turns rows into
 * comma-separated lines and puts them on the system clipboard. The constructor must build the GUI
 * before adding listeners, because every listener target hangs off versionTable.
 */
package com.zenlatix.ds.studio.cp.version;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.version.JarInfo;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

abstract class VersionPanel extends JPanel
{
    /**
     * Only compared against in isZenlatixComponent; a null vendor argument matches nothing, since
     * equalsIgnoreCase(null) returns false.
     */
    private static final String VENDOR_ZENLATIX = "ZENLATIX K.K.";

    /**
     * A single popup is shared by all right-clicks; its action text is replaced before each show.
     */
    private final CopyToClipboardPopupMenu copyMenu = new CopyToClipboardPopupMenu();

    private final String listTitle;
    private final String listDesc;
    private final StudioManager studioManager;

    /**
     * Assigned inside createVersionTablePanel. It stays null until initGUI runs, and the
     * listeners, renderers and sort methods all read it.
     */
    private VersionTable versionTable;

    VersionPanel(StudioManager studioManager, JarInfo[] jarInfos, String listDesc, String listTitle)
    {
        Assert.notNull(studioManager, "StudioManager");

        this.studioManager = studioManager;
        this.listTitle = listTitle;
        this.listDesc = listDesc;

        // initGUI must come first: addListeners dereferences versionTable, which only exists after
        // the GUI is built.
        initGUI(jarInfos);
        addListeners();
    }

    /**
     * Matches if either the implementation or specification vendor equals VENDOR_ZENLATIX,
     * ignoring case.
     */
    protected static boolean isZenlatixComponent(String implVenodr, String specVendor)
    {
        return (VENDOR_ZENLATIX.equalsIgnoreCase(implVenodr) || VENDOR_ZENLATIX.equalsIgnoreCase(specVendor));
    }

    private void initGUI(JarInfo[] jarInfos)
    {
        final JPanel versionPanel = new JPanel(new BorderLayout());
        versionPanel.setBorder(new TitledBorder(listTitle));
        versionPanel.add(createVersionTablePanel(jarInfos), BorderLayout.CENTER);

        setBorder(new EmptyBorder(5, 5, 5, 5));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(versionPanel);
    }

    private JPanel createVersionTablePanel(JarInfo[] jarInfos)
    {
        // ResourceManager and Res are used unqualified here, so they resolve within this package.
        JLabel iconLabel = new JLabel(ResourceManager.getVersionIcon());

        MultilineLabel descLabel = new MultilineLabel(listDesc);

        JPanel labelPanel = new JPanel(new BorderLayout(5, 5));
        labelPanel.add(iconLabel, BorderLayout.WEST);
        labelPanel.add(descLabel, BorderLayout.CENTER);

        versionTable = new VersionTable(jarInfos);
        JScrollPane scrollPane = new JScrollPane(versionTable);
        scrollPane.getViewport().setBackground(Color.WHITE);

        // This must run after versionTable is assigned. Otherwise it returns early, and the header
        // renderer it calls would read a null versionTable.
        adjustColumnPreferredWidths();

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        tablePanel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(labelPanel, BorderLayout.NORTH);
        panel.add(tablePanel, BorderLayout.CENTER);
        return panel;
    }

    private void sortComponent(int columnIndex)
    {
        // getColumnIndexAtX yields -1 for a click right of the last column, so that click does
        // nothing.
        if (columnIndex < 0)
        {
            return;
        }

        TableColumnModel columnModel = versionTable.getColumnModel();
        VersionTableColumn column = (VersionTableColumn) columnModel.getColumn(columnIndex);

        // A click on a column that is not the current sort column always starts ascending. A
        // second click on the same column flips it, so the order goes ascending, descending,
        // ascending.
        boolean ascending = true;

        if (column.isSortColumn())
        {
            ascending = !column.isAscending();
        }

        doSortComponent(columnIndex, ascending);
    }

    private void doSortComponent(int columnIndex, boolean ascending)
    {
        if (columnIndex < 0)
        {
            return;
        }

        TableColumnModel columnModel = versionTable.getColumnModel();
        VersionTableColumn column = (VersionTableColumn) columnModel.getColumn(columnIndex);
        // The column model adds columns in a different order from the model indexes, so the view
        // index must be converted. For example, view column 0 is model index 1 (implementation
        // title).
        int modelIndex = versionTable.convertColumnIndexToModel(columnIndex);

        VersionTableModel model = (VersionTableModel) versionTable.getModel();
        model.sort(modelIndex, ascending);

        column.setAscending(ascending);

        // The model is sorted first and the column state changes after, so the repaint in
        // setSortColumn shows icons that match the new order.
        setSortColumn(columnIndex);
    }

    private void setSortColumn(int columnIndex)
    {
        TableColumnModel columnModel = versionTable.getColumnModel();
        int count = columnModel.getColumnCount();

        for (int i = 0; i < count; i++)
        {
            VersionTableColumn column = (VersionTableColumn) columnModel.getColumn(i);
            // Exactly one column ends up flagged. The repaint below is needed because the header
            // renderers read this flag only when they paint.
            column.setSortColumn((i == columnIndex));
        }

        versionTable.getTableHeader().repaint();
    }

    private void addListeners()
    {
        versionTable.getTableHeader().addMouseListener(new VersionTableHeaderMouseListener());
        versionTable.addMouseListener(new VersionTableMouseAdapter());
    }

    private void copyToClipBoard(String selectedRowInfo)
    {
        if (selectedRowInfo != null)
        {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection selection = new StringSelection(selectedRowInfo);
            // The StringSelection is passed as both the contents and the clipboard owner.
            clipboard.setContents(selection, selection);
        }
    }

    /**
     * Indexed by the INDEX_COL_* model indexes, so this array's order must match those constants.
     * Its length also sets the model's column count.
     */
    private static final String[] columns = new String[] { ResourceManager.getString(Res.COLUMN_SPECIFICATION_NAME),
            ResourceManager.getString(Res.COLUMN_IMPLEMENTATION_NAME),
            ResourceManager.getString(Res.COLUMN_VERSION_NAME),
            Messages.getString("VersionPanel.0") }; //$NON-NLS-1$

    private class VersionTable extends JTable
    {
        private VersionTable(JarInfo[] jarInfos)
        {
            // setModel makes JTable build default columns from the model. setColumnModel then
            // replaces them with the custom columns.
            setModel(new VersionTableModel(jarInfos));
            setColumnModel(new VersionTableColumnModel());
            setRowHeight(18);
            // With reordering off, view positions stay fixed. buildModuleInfoString and the column
            // widths depend on that when they use view indexes 0 to 3.
            getTableHeader().setReorderingAllowed(false);

            // Bound with WHEN_FOCUSED, so the copy keystroke read from resources works only while
            // the table has focus. It copies every selected row, one line each, in ascending row
            // order.
            registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    int[] rows = getSelectedRows();

                    if (rows == null || rows.length == 0)
                    {
                        return;
                    }

                    StringBuilder builder = new StringBuilder();

                    for (int row : rows)
                    {
                        buildModuleInfoString(builder, row);
                    }

                    copyToClipBoard(builder.toString());
                }

            }, KeyStroke.getKeyStroke(ResourceManager.getString(Res.COPY_KEYSTROKE)), WHEN_FOCUSED);
        }
    }

    /**
     * Serves as both the table model and the Comparator for its own rows. sort stores the column
     * and direction in fields that compare reads while Arrays.sort runs.
     */
    private class VersionTableModel extends AbstractTableModel implements Comparator
    {
        /**
         * -1 means no sort yet. compare matches no case for it and returns 0.
         */
        private int sortColIndex = -1;
        private boolean ascending = false;

        /**
         * The caller's array is held, not copied, so sort reorders the array that was passed to
         * the VersionPanel constructor.
         */
        private JarInfo jarInfos[];

        private VersionTableModel(JarInfo jarInfos[])
        {
            this.jarInfos = jarInfos;
        }

        public int getColumnCount()
        {
            return columns.length;
        }

        public int getRowCount()
        {
            if (jarInfos != null)
            {
                return jarInfos.length;
            }

            return 0;
        }

        public Object getValueAt(int row, int col)
        {
            if (jarInfos == null)
            {
                return null;
            }

            // col is a model index, i.e. one of the INDEX_COL_* constants. JTable converts view
            // indexes before calling here.
            switch (col)
            {
                case INDEX_COL_SPEC_NAME:
                    return jarInfos[row].getSpecTitle();
                case INDEX_COL_IMPL_NAME:
                    return jarInfos[row].getImplTitle();
                case INDEX_COL_VERSION:
                    return jarInfos[row].getImplVersion();
                case INDEX_COL_PATCH_NAME:
                    return jarInfos[row].getImplPatchName();
                default:
                    throw new IllegalArgumentException("unknown col index: " + col); //$NON-NLS-1$
            }
        }

        public void setValueAt(Object value, int row, int col)
        {
            // no implementation
        }

        public int compare(Object o1, Object o2)
        {
            // A null entry compares equal to everything, so it keeps its place relative to
            // neighbours in the stable sort.
            if (o1 == null || o2 == null)
            {
                return 0;
            }

            JarInfo jarInfo1 = (JarInfo) o1;
            JarInfo jarInfo2 = (JarInfo) o2;

            int result = 0;

            switch (sortColIndex)
            {
                case INDEX_COL_SPEC_NAME:
                {
                    String specName1 = jarInfo1.getSpecTitle();
                    String specName2 = jarInfo2.getSpecTitle();
                    result = compareTo(specName1, specName2);

                    break;
                }
                case INDEX_COL_IMPL_NAME:
                {
                    String implTitle1 = jarInfo1.getImplTitle();
                    String implTitle2 = jarInfo2.getImplTitle();
                    result = compareTo(implTitle1, implTitle2);
                    break;
                }
                case INDEX_COL_VERSION:
                {
                    String implVersion1 = jarInfo1.getImplVersion();
                    String implVersion2 = jarInfo2.getImplVersion();
                    result = compareTo(implVersion1, implVersion2);
                    break;
                }
                case INDEX_COL_PATCH_NAME:
                {
                    String patchName1 = jarInfo1.getImplPatchName();
                    String patchName2 = jarInfo2.getImplPatchName();
                    result = compareTo(patchName1, patchName2);
                    break;
                }
            }

            // Descending order negates the result. Blank or "$"-prefixed values therefore come
            // first in descending order.
            return (ascending ? result : -result);
        }

        private int compareTo(String src, String target)
        {
            // 空の値や "$" で始まる値は最後に並べる
            if (src == null || "".equals(src) || src.startsWith("$"))
            {
                if (target == null || "".equals(target) || target.startsWith("$"))
                {
                    return 0;
                }

                return 1;
            }

            // Reaching this branch means src is a real value. A blank or "$"-prefixed target
            // therefore sorts after it, giving -1.
            if (target == null || "".equals(target) || target.startsWith("$"))
            {
                if (src != null && !"".equals(src) && !src.startsWith("$"))
                {
                    return -1;
                }

                return 0;
            }

            // The comparison is plain lexicographic, so versions compare as text. For example,
            // "10.0" sorts before "9.0" because '1' < '9'.
            return src.compareTo(target);
        }

        private void sort(int sortColIndex, boolean ascending)
        {
            if (jarInfos == null)
            {
                return;
            }

            this.sortColIndex = sortColIndex;
            this.ascending = ascending;

            // Arrays.sort on objects is stable, so rows with equal keys keep the order left by the
            // previous sort.
            Arrays.sort(jarInfos, this);

            // An event built from the source alone means all rows changed, not HEADER_ROW. JTable
            // therefore keeps the custom column model instead of rebuilding default columns.
            fireTableChanged(new TableModelEvent(this));
        }
    }

    private static final int INDEX_COL_SPEC_NAME = 0;
    private static final int INDEX_COL_IMPL_NAME = 1;
    private static final int INDEX_COL_VERSION = 2;
    private static final int INDEX_COL_PATCH_NAME = 3;

    private class VersionTableColumnModel extends DefaultTableColumnModel
    {
        private VersionTableColumnModel()
        {
            // The implementation-name column is added first, so it appears leftmost even though
            // its model index is 1.
            VersionTableColumn implNameCol = new VersionTableColumn(INDEX_COL_IMPL_NAME, columns[INDEX_COL_IMPL_NAME]);
            VersionTableColumn specNameCol = new VersionTableColumn(INDEX_COL_SPEC_NAME, columns[INDEX_COL_SPEC_NAME]);

            VersionTableColumn versionCol = new VersionTableColumn(INDEX_COL_VERSION, columns[INDEX_COL_VERSION]);
            VersionTableColumn patchNameCol = new VersionTableColumn(INDEX_COL_PATCH_NAME, columns[INDEX_COL_PATCH_NAME]);

            // Each column gets its own renderer instance. The renderer looks up the column by the
            // view index it is given.
            specNameCol.setHeaderRenderer(new VersionTableHeaderRenderer());
            implNameCol.setHeaderRenderer(new VersionTableHeaderRenderer());
            versionCol.setHeaderRenderer(new VersionTableHeaderRenderer());
            patchNameCol.setHeaderRenderer(new VersionTableHeaderRenderer());

            addColumn(implNameCol);
            addColumn(specNameCol);
            addColumn(versionCol);
            addColumn(patchNameCol);
        }
    }

    private class VersionTableColumn extends TableColumn
    {
        /**
         * Per-column view state, written by doSortComponent and setSortColumn and read by the
         * header renderer. ascending stays set after another column takes over, but sortComponent
         * ignores it unless sortColumn is true.
         */
        private boolean ascending;
        private boolean sortColumn;

        private VersionTableColumn(int modelIndex, String headerValue)
        {
            super(modelIndex);
            setHeaderValue(headerValue);
        }

        private void setAscending(boolean ascending)
        {
            this.ascending = ascending;
        }

        private boolean isAscending()
        {
            return ascending;
        }

        private void setSortColumn(boolean sortColumn)
        {
            this.sortColumn = sortColumn;
        }

        private boolean isSortColumn()
        {
            return sortColumn;
        }
    }

    private class VersionTableHeaderRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            // The header's default renderer draws the label so it matches the look of other
            // headers. Only the text position and icon are adjusted afterwards.
            TableCellRenderer realRenderer = versionTable.getTableHeader().getDefaultRenderer();
            JLabel label = (JLabel) realRenderer.getTableCellRendererComponent(table,
                    value,
                    isSelected,
                    hasFocus,
                    row,
                    column);
            // LEFT puts the text before the icon, so the sort arrow shows to the right of the
            // title.
            label.setHorizontalTextPosition(JLabel.LEFT);
            label.setIconTextGap(5);

            TableColumnModel columnModel = versionTable.getColumnModel();
            VersionTableColumn col = (VersionTableColumn) columnModel.getColumn(column);

            if (col.isSortColumn())
            {
                label.setIcon(col.isAscending() ? getStudioResources().getAscendingIcon()
                        : getStudioResources().getDescendingIcon());
            }
            else
            {
                // The default renderer hands back the same label for every header, so the icon
                // must be cleared here. Otherwise the last arrow drawn would show on every column.
                label.setIcon(null);
            }

            return label;
        }

        private StudioResources getStudioResources()
        {
            return studioManager.getStudioContext().getStudioResources();
        }
    }

    private class VersionTableHeaderMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent event)
        {
            TableColumnModel columnModel = versionTable.getColumnModel();
            // This is a view index. sortComponent converts it to a model index before sorting.
            int columnIndex = columnModel.getColumnIndexAtX(event.getX());
            sortComponent(columnIndex);
        }
    }

    private class CopyToClipboardPopupMenu extends JPopupMenu
    {
        private final CopyToClipboardAction action = new CopyToClipboardAction();

        void setSelctedModuleInfo(String selectedModuleInfo)
        {
            action.setSelctedModuleInfo(selectedModuleInfo);
        }

        CopyToClipboardPopupMenu()
        {
            // The menu's only item is the action, so its label, mnemonic and accelerator come from
            // CopyToClipboardAction.
            add(action);
        }
    }

    private class CopyToClipboardAction extends AbstractAction
    {
        private String selectedModuleInfo;

        CopyToClipboardAction()
        {
            super(ResourceManager.getString(Res.TEXT_CLIPBOARD_MENU));

            // The accelerator reads the same resource keystroke that VersionTable binds. The menu
            // therefore shows the shortcut that actually works while the table has focus.
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString(Res.COPY_KEYSTROKE)));
        }

        void setSelctedModuleInfo(String selectedModuleInfo)
        {
            this.selectedModuleInfo = selectedModuleInfo;
        }

        public void actionPerformed(ActionEvent e)
        {
            copyToClipBoard(selectedModuleInfo);
        }
    }

    private class VersionTableMouseAdapter extends MouseAdapter
    {
        public void mouseClicked(MouseEvent event)
        {
            Point point = event.getPoint();
            // The selection is read before this handler changes it below.
            int[] rows = versionTable.getSelectedRows();

            if (!SwingUtilities.isRightMouseButton(event))
            {
                return;
            }

            // A right-click does nothing unless at least one row is already selected.
            if (rows == null || rows.length == 0)
            {
                return;
            }

            StringBuilder moduleInfoBuilder = new StringBuilder();

            if (rows.length == 1)
            {
                // With a single selection, the row under the pointer wins. Right-clicking row 5
                // while row 2 is selected reselects and copies row 5. A click below the last row
                // gives -1 and shows no menu.
                int selectedRow = versionTable.rowAtPoint(point);

                if (selectedRow == -1)
                {
                    return;
                }

                versionTable.setRowSelectionInterval(selectedRow, selectedRow);
                buildModuleInfoString(moduleInfoBuilder, selectedRow);
            }
            else
            {
                // getSelectedRows returns indexes in ascending order, so this selects everything
                // from the lowest to the highest selected row. The copy text, however, is built
                // only from the rows captured before.
                versionTable.setRowSelectionInterval(rows[0], rows[rows.length - 1]);

                for (int row : rows)
                {
                    buildModuleInfoString(moduleInfoBuilder, row);
                }
            }

            // The text is stored before the menu is shown, so choosing the item copies exactly
            // these rows.
            copyMenu.setSelctedModuleInfo(moduleInfoBuilder.toString());
            copyMenu.show(event.getComponent(), point.x, point.y);
        }
    }

    /**
     * Columns 0 to 3 are view indexes, so each line reads implementation title, specification
     * title, version, patch name, e.g. "Core,Core Spec,1.2,p1". A null value is appended as the
     * text "null".
     */
    private void buildModuleInfoString(StringBuilder rowInfoBuilder, int row)
    {
        rowInfoBuilder.append(versionTable.getValueAt(row, 0));
        rowInfoBuilder.append(",");
        rowInfoBuilder.append(versionTable.getValueAt(row, 1));
        rowInfoBuilder.append(",");
        rowInfoBuilder.append(versionTable.getValueAt(row, 2));
        rowInfoBuilder.append(",");
        rowInfoBuilder.append(versionTable.getValueAt(row, 3));
        rowInfoBuilder.append("\n");
    }

    /**
     * Each column's preferred width becomes the widest rendered cell or header, plus 10 pixels.
     * With no rows, the header alone sets the width.
     */
    private void adjustColumnPreferredWidths()
    {
        if (versionTable == null)
        {
            return;
        }

        int colCount = versionTable.getColumnCount();
        int rowCount = versionTable.getRowCount();

        TableColumnModel columnModel = versionTable.getColumnModel();

        for (int col = 0; col < colCount; col++)
        {
            int maxWidth = 0;

            for (int row = 0; row < rowCount; row++)
            {
                // These cell and column indexes are view indexes, which match
                // columnModel.getColumn(col) below.
                TableCellRenderer renderer = versionTable.getCellRenderer(row, col);
                Object value = versionTable.getValueAt(row, col);
                Component comp = renderer.getTableCellRendererComponent(versionTable, value, false, false, row, col);
                maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
            }

            TableColumn column = columnModel.getColumn(col);
            TableCellRenderer headerRenderer = column.getHeaderRenderer();

            // Every column here has its own header renderer. The table header's default renderer
            // is only a fallback for a column without one.
            if (headerRenderer == null)
            {
                headerRenderer = versionTable.getTableHeader().getDefaultRenderer();
            }

            Object headerValue = column.getHeaderValue();
            Component headerComp = headerRenderer.getTableCellRendererComponent(versionTable,
                    headerValue,
                    false,
                    false,
                    0,
                    col);
            maxWidth = Math.max(maxWidth, headerComp.getPreferredSize().width);
            column.setPreferredWidth(maxWidth + 10);
        }
    }
}
