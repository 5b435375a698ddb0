/*
 * Shows the environment variables held by an EnvironmentManager in a two-column table that can be
 * sorted, and lets the user create, edit, delete and reload them. The last fetched variables are
 * cached on the frame. Each change goes to the manager and is followed by refreshEnvTable, which
 * fetches again, rebuilds the table rows and reapplies the last sort. doSortEnvironments keeps the
 * sort state in step in three places: the model's comparator fields, the flags on each
 * EnvTableColumn that drive the header icons, and lastSortColumn and lastAscending on the frame.
 * The make, edit and delete actions report themselves enabled only while the logged-in user is
 * root.
 */
package com.zenlatix.ds.studio.cp.env;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.env.EnvironmentException;
import com.zenlatix.ds.common.env.EnvironmentVariable;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.dialog.XSimpleMessageDialog;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.comp.ConfirmationDialog;
import com.zenlatix.ds.studio.common.help.HelpCommand;
import com.zenlatix.ds.studio.common.serverutil.EnvironmentVariableUtil;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EnvironmentManagerFrame extends StudioInternalFrame {

    static final int BUTTON_WIDTH = 100;

    private static final String HELP_ACTION = "help";

    /**
     * Used both as model column indexes and as indexes into columns, so getValueAt, compare and
     * the column model all agree on which column is which.
     */
    private static final int INDEX_NAME_COL = 0;

    private static final int INDEX_VALUE_COL = 1;

    /**
     * Header texts indexed by INDEX_NAME_COL and INDEX_VALUE_COL; the array length also sets the
     * model's column count.
     */
    private static final String[] columns =
        new String[] { ResourceManager.getString(Res.TABLE_COLUMN_NAME),
            ResourceManager.getString(Res.TABLE_COLUMN_VALUE) };

    private final EnvironmentManager envManager;

    private final UserManager userManager;

    private final LaunchManager launchManager;

    /**
     * Holds the last array fetched and sorted without error. It stays null until a fetch succeeds,
     * and a failed fetch leaves the previous array in place. getEnvironmentVariable reads only
     * this cache.
     */
    private EnvironmentVariable[] environmentVariables;

    private JTable envTable;

    private JButton reloadButton;

    private JButton makeButton;

    private JButton editButton;

    private JButton deleteButton;

    private JButton closeButton;

    /**
     * View column index of the last sort, with -1 meaning no sort yet, in which case
     * refreshEnvTable leaves the rows in fetch order.
     */
    private int lastSortColumn = -1;

    private boolean lastAscending = true;

    /**
     * initGUI fetches the variables once while building the table. addListeners must come after it
     * because envTable stays null until EnvPane creates it.
     */
    public EnvironmentManagerFrame(StudioManager studioManager, EnvironmentManager environmentManager,
        UserManager userManager, LaunchManager launchManager) throws IOException, EnvironmentException {

        super(studioManager, ResourceManager.getString(Res.TITLE_ENVFRAME), false, true, false, true);

        this.envManager = environmentManager;
        this.userManager = userManager;
        this.launchManager = launchManager;

        initGUI();
        addListeners();
    }

    private void initGUI() {

        // Because the binding uses WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, F1 opens help whenever any
        // component inside the frame has focus.
        getActionMap().put(HELP_ACTION, new HelpAction());
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_ACTION);

        setSize(500, 400);
        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.setBorder(new EmptyBorder(5, 5, 5, 5));
        pane.add(createHeaderPane());
        // Building EnvPane assigns envTable and the make, delete and edit buttons as a side
        // effect.
        pane.add(new EnvPane());
        pane.add(createReloadPane());
        pane.add(createCloseButtonPane());
        pane.add(Box.createGlue());
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(pane, BorderLayout.CENTER);
    }

    private JPanel createHeaderPane() {
        JPanel pane = new JPanel(new BorderLayout(5, 5));
        pane.setBorder(new EmptyBorder(5, 0, 5, 0));
        ImageIcon icon = ResourceManager.getImage(Res.ICON_ENVMANAGER);
        pane.add(new JLabel(icon), BorderLayout.WEST);
        MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.DESC_ENVFRAME));
        pane.add(label, BorderLayout.CENTER);
        return pane;
    }

    private JPanel createReloadPane() {
        JPanel pane = new JPanel(new BorderLayout(5, 5));
        final MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.DESC_RELOAD_PANE));
        pane.add(label, BorderLayout.NORTH);
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        reloadButton = new JButton(new ReloadButtonAction());
        // Keeps the button's preferred height but fixes its width, so the buttons line up at
        // BUTTON_WIDTH.
        reloadButton.setPreferredSize(new Dimension(BUTTON_WIDTH, reloadButton.getPreferredSize().height));
        buttonPane.add(reloadButton);
        pane.add(buttonPane, BorderLayout.SOUTH);
        pane.setBorder(new EmptyBorder(5, 5, 5, 5));
        JPanel titledPane = new JPanel(new BorderLayout(5, 5));
        titledPane.setBorder(new TitledBorder(ResourceManager.getString(Res.TITLE_BORDER_RELOAD_PANE)));
        titledPane.add(pane, BorderLayout.CENTER);
        return titledPane;
    }

    private JPanel createCloseButtonPane() {
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        closeButton = new JButton(new CloseButtonAction());
        closeButton.setPreferredSize(new Dimension(BUTTON_WIDTH, closeButton.getPreferredSize().height));
        pane.add(closeButton);
        return pane;
    }

    private void addListeners() {
        envTable.getTableHeader().addMouseListener(new EnvTableHeaderMouseListener());
    }

    /**
     * When access is true, fetches from the manager, sorts, and stores the result. On failure it
     * shows an error dialog instead of throwing and returns the previous cache, which may be null.
     * When access is false, it only returns the cache.
     */
    private EnvironmentVariable[] getEnvironmentVariables(boolean access) {
        if (access) {
            try {
                this.environmentVariables = envManager.getVariables();
                EnvironmentVariableUtil.sort(environmentVariables);
            } catch (Exception e) {
                new ErrorDialog(EnvironmentManagerFrame.this,
                    ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                    ResourceManager.getString(Res.ERROR_DIALOG_MSSG_GETENVS), e, true).show();
            }
        }
        return environmentVariables;
    }

    /**
     * Searches the cached array linearly without contacting the manager and returns the first
     * variable whose name equals envName, or null if none matches.
     */
    private EnvironmentVariable getEnvironmentVariable(String envName) {
        EnvironmentVariable[] vars = getEnvironmentVariables(false);
        for (int i = 0, length = vars.length; i < length; i++) {
            if (vars[i].getName().equals(envName)) {
                return vars[i];
            }
        }
        return null;
    }

    /**
     * Copies name and value pairs into table rows. Returns an empty array if the variables
     * were never fetched successfully, because the array is then still null.
     */
    private Environment[] getEnvironments(boolean access) {
        EnvironmentVariable[] vars = getEnvironmentVariables(access);
        if (vars == null) {
            return new Environment[0];
        }
        // Rows copy name and value, so sorting the model reorders only these rows and never the
        // cached EnvironmentVariable array.
        Environment[] envs = new Environment[vars.length];
        for (int i = 0, length = vars.length; i < length; i++) {
            envs[i] = new Environment(vars[i].getName(), vars[i].getValue());
        }
        return envs;
    }

    /**
     * Like the undefine and update wrappers, this reports a failure in a dialog instead of
     * throwing, so the calling action still goes on to refresh the table.
     */
    private void defineEnvironment(EnvironmentVariable var) {
        try {
            envManager.defineVariable(var);
        } catch (Exception e) {
            new ErrorDialog(EnvironmentManagerFrame.this,
                ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                ResourceManager.getString(Res.ERROR_DIALOG_MSSG_DEFINEENV), e, true).show();
        }
    }

    private void undefineEnvironment(String name) {
        try {
            envManager.undefineVariable(name);
        } catch (Exception e) {
            new ErrorDialog(EnvironmentManagerFrame.this,
                ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                ResourceManager.getString(Res.ERROR_DIALOG_MSSG_UNDEFINEENV), e, true).show();
        }
    }

    private void updateEnvironment(EnvironmentVariable var) {
        try {
            envManager.updateVariable(var);
        } catch (Exception e) {
            new ErrorDialog(EnvironmentManagerFrame.this,
                ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                ResourceManager.getString(Res.ERROR_DIALOG_MSSG_UPDATEENV), e, true).show();
        }
    }


    /**
     * The fresh rows arrive in fetch order, so the last column and direction are sorted again
     * after setEnvironments to keep what the user chose.
     */
    private void refreshEnvTable() {
        final EnvTableModel model = (EnvTableModel) envTable.getModel();
        model.setEnvironments(getEnvironments(true));
        doSortEnvironments(lastSortColumn, lastAscending);
        envTable.repaint();
    }

    /**
     * A header click flips the direction if the column is already the sort column and otherwise
     * starts ascending. For example, clicking Name gives ascending, clicking it again gives
     * descending, and then clicking Value gives ascending.
     */
    private void sortEnvironments(int columnIndex) {
        if (columnIndex < 0) {
            return;
        }
        final TableColumnModel columnModel = envTable.getColumnModel();
        final EnvTableColumn column = (EnvTableColumn) columnModel.getColumn(columnIndex);
        final boolean ascending = column.isSortColumn() ? !column.isAscending() : true;
        doSortEnvironments(columnIndex, ascending);
    }

    /**
     * columnIndex is a view index. It picks the EnvTableColumn from the column model, while
     * convertColumnIndexToModel gives the index that compare switches on, so sorting stays correct
     * after the header columns are dragged into another order.
     */
    private void doSortEnvironments(int columnIndex, boolean ascending) {
        if (columnIndex < 0) {
            return;
        }
        final TableColumnModel columnModel = envTable.getColumnModel();
        final EnvTableColumn column = (EnvTableColumn) columnModel.getColumn(columnIndex);
        final int modelIndex = envTable.convertColumnIndexToModel(columnIndex);
        final EnvTableModel model = (EnvTableModel) envTable.getModel();
        model.sort(modelIndex, ascending);
        column.setAscending(ascending);
        setSortColumn(columnIndex);
        lastSortColumn = columnIndex;
        lastAscending = ascending;
    }

    /**
     * Marks only the matching column as the sort column and clears the others, then repaints the
     * header so the renderer redraws the arrow icons.
     */
    private void setSortColumn(int columnIndex) {
        final TableColumnModel columnModel = envTable.getColumnModel();
        int count = columnModel.getColumnCount();
        for (int i = 0; i < count; i++) {
            final EnvTableColumn column = (EnvTableColumn) columnModel.getColumn(i);
            column.setSortColumn(i == columnIndex);
        }
        envTable.getTableHeader().repaint();
    }

    /**
     * Queries the user manager on every call. A failure shows an error dialog and is treated as
     * not root, so the guarded actions stay disabled.
     */
    private boolean isLoginUserRoot() {
        try {
            DSUser loginUser = userManager.getUser();
            return loginUser.isRoot();
        } catch (Exception e) {
            new ErrorDialog(EnvironmentManagerFrame.this, ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                ResourceManager.getString(Res.ERROR_DIALOG_MSSG_GENERAL), e, true).show();
        }
        return false;
    }

// ================================================================================
// Inner Classes
// ================================================================================

    /**
     * TableModel for Environment Variables Table.
     */
    private class EnvTableModel extends AbstractTableModel implements Comparator {

        /**
         * Rows in display order. setEnvironments replaces the array and sort reorders it in place.
         */
        private Environment[] envs;

        /**
         * Stays at -1 until the first sort, and compare returns 0 for any index other than the two
         * columns.
         */
        private int sortColIndex = -1;

        private boolean ascending = false;

        private EnvTableModel(Environment[] environments) {
            super();
            envs = environments;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public int getRowCount() {
            return envs.length;
        }

        /**
         * col is a model index. Any value other than the two column constants throws.
         */
        public Object getValueAt(int row, int col) {
            switch (col) {
                case INDEX_NAME_COL:
                    return envs[row].getName();
                case INDEX_VALUE_COL:
                    return envs[row].getValue();
                default:
                    throw new IllegalArgumentException("unknown column index: " + col);
            }
        }

        /**
         * Compares the field chosen by sortColIndex with compareTo and negates the result for
         * descending. For example, names "A" and "B" give a negative result when ascending and a
         * positive one when descending, so "B" comes first.
         */
        public int compare(Object o1, Object o2) {
            Environment env1 = (Environment) o1;
            Environment env2 = (Environment) o2;
            int result;
            switch (sortColIndex) {
                case INDEX_NAME_COL:
                    result = env1.getName().compareTo(env2.getName());
                    break;
                case INDEX_VALUE_COL:
                    result = env1.getValue().compareTo(env2.getValue());
                    break;
                default:
                    return 0;
            }
            return ascending ? result : -result;
        }

        /**
         * fireTableDataChanged tells the table that the row count may have changed, since the new
         * array can be longer or shorter.
         */
        private void setEnvironments(Environment[] environments) {
            envs = environments;
            fireTableDataChanged();
        }

        /**
         * The fields are set before Arrays.sort because compare reads them. Arrays.sort on objects
         * is stable, so rows with equal keys keep their earlier order. The event covers all rows.
         */
        private void sort(final int sortColIndex, final boolean ascending) {
            this.sortColIndex = sortColIndex;
            this.ascending = ascending;
            Arrays.sort(envs, this);
            fireTableChanged(new TableModelEvent(this));
        }
    }

    private class EnvPane extends JPanel {

        private EnvPane() {
            super();

            initGUI();
        }

        /**
         * The table and buttons exist only after the three create methods run, so the focus
         * listener and the disabled state are applied last. Edit and delete start disabled until
         * the focus listener sees a selection.
         */
        private void initGUI() {
            setLayout(new BorderLayout(5, 5));
            setBorder(new TitledBorder(ResourceManager.getString(Res.TITLE_BORDER_ENV_PANE)));

            JPanel pane = new JPanel(new BorderLayout(5, 5));
            pane.setBorder(new EmptyBorder(5, 5, 5, 5));
            pane.add(createDescriptionLabel(), BorderLayout.NORTH);
            pane.add(createTableScrollPane(), BorderLayout.CENTER);
            pane.add(createEditButtonPane(), BorderLayout.SOUTH);

            add(pane, BorderLayout.CENTER);

            envTable.addFocusListener(new EnvTableFocusListener());

            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }

        private Component createDescriptionLabel() {
            final MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.DESC_ENV_PANE));
            return label;
        }

        private JScrollPane createTableScrollPane() {
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setBackground(Color.WHITE);
            // Passing an explicit column model stops JTable from building columns from the table
            // model, so the EnvTableColumn instances that the sort and renderer code cast to are
            // the ones in use.
            envTable = new JTable(new EnvTableModel(getEnvironments(true)), new EnvTableColumnModel());
            scrollPane.getViewport().setView(envTable);
            return scrollPane;
        }

        private JPanel createEditButtonPane() {
            makeButton = new JButton(new MakeButtonAction());
            makeButton.setPreferredSize(new Dimension(BUTTON_WIDTH, makeButton.getPreferredSize().height));

            deleteButton = new JButton(new DeleteButtonAction());
            deleteButton.setPreferredSize(new Dimension(BUTTON_WIDTH, deleteButton.getPreferredSize().height));

            editButton = new JButton(new EditButtonAction());
            editButton.setPreferredSize(new Dimension(BUTTON_WIDTH, editButton.getPreferredSize().height));

            // The FlowLayout gap is 0, and the 5-pixel struts between the buttons supply the
            // spacing.
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
            panel.add(makeButton);
            panel.add(Box.createHorizontalStrut(5));
            panel.add(deleteButton);
            panel.add(Box.createHorizontalStrut(5));
            panel.add(editButton);
            return panel;
        }
    }

    /**
     * Two columns in a fixed order, each with its own header renderer that can draw the sort
     * arrow.
     */
    private class EnvTableColumnModel extends DefaultTableColumnModel {

        private EnvTableColumnModel() {
            super();

            EnvTableColumn nameCol = new EnvTableColumn(INDEX_NAME_COL, columns[INDEX_NAME_COL]);
            nameCol.setHeaderRenderer(new EnvTableHeaderRenderer());

            EnvTableColumn valueCol = new EnvTableColumn(INDEX_VALUE_COL, columns[INDEX_VALUE_COL]);
            valueCol.setHeaderRenderer(new EnvTableHeaderRenderer());

            addColumn(nameCol);
            addColumn(valueCol);
        }
    }

    /**
     * ascending and sortColumn drive only the header icon and the click toggle; the model keeps
     * its own copy of the sort column and direction.
     */
    private class EnvTableColumn extends TableColumn {

        private boolean ascending;

        private boolean sortColumn;

        private EnvTableColumn(int modelIndex,
            String headerValue) {
            super(modelIndex);
            setHeaderValue(headerValue);
        }

        private void setAscending(boolean ascending) {
            this.ascending = ascending;
        }

        private boolean isAscending() {
            return ascending;
        }

        private void setSortColumn(boolean sortColumn) {
            this.sortColumn = sortColumn;
        }

        private boolean isSortColumn() {
            return sortColumn;
        }
    }

    private class EnvTableHeaderRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
            // Delegates to the header's default renderer and adds an icon to the JLabel it
            // returns. setHorizontalTextPosition(LEFT) places the text before the icon, so the
            // arrow sits to the right of the title.
            final TableCellRenderer realRenderer = envTable.getTableHeader().getDefaultRenderer();
            final JLabel label =
                (JLabel) realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            label.setHorizontalTextPosition(SwingConstants.LEFT);
            label.setIconTextGap(5);
            final TableColumnModel columnModel = envTable.getColumnModel();
            // column is the view index passed by the header, so getColumn returns the
            // EnvTableColumn actually shown at that position.
            final EnvTableColumn col = (EnvTableColumn) columnModel.getColumn(column);
            if (col.isSortColumn()) {
                label.setIcon(col.isAscending() ? getStudioResources().getAscendingIcon() : getStudioResources().getDescendingIcon());
            } else {
                // The delegate renderer can return one shared label for every column, so the icon
                // has to be cleared, or an arrow set for the sort column would remain on the
                // others.
                label.setIcon(null);
            }
            return label;
        }

        private StudioResources getStudioResources() {
            return studioManager.getStudioContext().getStudioResources();
        }
    }

    private class EnvTableHeaderMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {
            final TableColumnModel columnModel = envTable.getColumnModel();
            // getColumnIndexAtX returns -1 for a click outside any column, and sortEnvironments
            // ignores that.
            final int columnIndex = columnModel.getColumnIndexAtX(e.getX());
            sortEnvironments(columnIndex);
        }
    }

    private class ReloadButtonAction extends AbstractAction {

        private ReloadButtonAction() {
            super(ResourceManager.getString(Res.BUTTON_RELOAD));
        }

        /**
         * The error dialog takes the place of a throw, so the table is refreshed from the manager
         * and the completion message is shown after the reload call in either case.
         */
        public void actionPerformed(ActionEvent ev) {
            try {
                envManager.reload();
            } catch (Exception ex) {
                new ErrorDialog(EnvironmentManagerFrame.this,
                    ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                    ResourceManager.getString(Res.ERROR_DIALOG_MSSG_RELOAD), ex, true).show();
            }
            refreshEnvTable();
            new ReloadCompleteMessageDialog(EnvironmentManagerFrame.this).show();
        }

        private class ReloadCompleteMessageDialog extends XSimpleMessageDialog {

            private ReloadCompleteMessageDialog(Component owner) {
                super(owner, ResourceManager.getString(Res.DIALOG_RELOAD_COMPLETE_TITLE));
                initGUI();
            }

            /**
             * The center panel gets a fixed 250 by 50 preferred size before pack, and the dialog
             * is then made non-resizable.
             */
            private void initGUI() {
                getCenterPanel().setPreferredSize(new Dimension(250, 50));
                getCenterPanel().setLayout(new BorderLayout(5, 5));
                final MultilineLabel label =
                    new MultilineLabel(ResourceManager.getString(Res.DIALOG_RELOAD_COMPLETE_MESSAGE));
                label.setBorder(new EmptyBorder(10, 10, 10, 10));
                getCenterPanel().add(label, BorderLayout.CENTER);
                pack();
                setResizable(false);
            }
        }
    }

    private class MakeButtonAction extends AbstractAction {

        private MakeButtonAction() {
            super(ResourceManager.getString(Res.BUTTON_MAKE));
        }

        public void actionPerformed(ActionEvent e) {
            CreateEnvironmentFrame frame =
                new CreateEnvironmentFrame(EnvironmentManagerFrame.this, ResourceManager.getString(Res.CREATE_ENV_TITLE));
            // A null result ends the action with no change to the manager or the table.
            EnvironmentVariable var = (EnvironmentVariable) frame.showDialog();
            if (var == null) {
                return;
            }

            // Create a new environment variable.
            defineEnvironment(var);

            // Refresh the table
            refreshEnvTable();
        }

        /**
         * Overriding isEnabled means the root check runs whenever the action's state is read,
         * including when the button copies that state on construction.
         */
        public boolean isEnabled() {
            return isLoginUserRoot();
        }
    }

    private class DeleteButtonAction extends AbstractAction {

        private DeleteButtonAction() {
            super(ResourceManager.getString(Res.BUTTON_DELETE));
        }

        public void actionPerformed(ActionEvent e) {

            // No row sorter is installed, so the selected view rows index the model rows directly.
            int[] rows = envTable.getSelectedRows();

            if (rows.length == 0) {
                ErrorDialogUtil.showDialog(EnvironmentManagerFrame.this,
                    ResourceManager.getString(Res.DIALOG_NOSELECT_TITLE),
                    ResourceManager.getString(Res.DIALOG_NOSELECT_MSSG));
                return;
            }

            // Show the message dialog.
            String dialogMessage = null;
            // A single row names the variable in the confirmation message, while several rows give
            // only their count.
            if (rows.length == 1) {
                String envName = (String) envTable.getModel().getValueAt(rows[0], INDEX_NAME_COL);
                dialogMessage = ResourceManager.getString(Res.DIALOG_CONFIRM_DELETE_MSG, envName);
            } else {
                dialogMessage =
                    ResourceManager.getString(Res.DIALOG_CONFIRM_DELETE_MSG_MULTI, String.valueOf(rows.length));
            }
            ConfirmationDialog dialog =
                new ConfirmationDialog(EnvironmentManagerFrame.this,
                    ResourceManager.getString(Res.DIALOG_CONFIRM_DELETE_TITLE), dialogMessage);
            dialog.pack();
            launchManager.showInternalDialog(dialog);

            // Delete the selected environment variables once confirmed.
            if (dialog.getResult() == ConfirmationDialog.RESULT_YES) {
                // All names are read from the model before the refresh, so the row indexes stay
                // valid for the whole loop. A failed delete shows its own dialog and the loop goes
                // on to the next row.
                for (int row : rows) {
                    String envName = (String) envTable.getModel().getValueAt(row, INDEX_NAME_COL);
                    undefineEnvironment(envName);
                }

                // Refresh the table
                refreshEnvTable();
            }
        }

        public boolean isEnabled() {
            return isLoginUserRoot();
        }
    }

    private class EditButtonAction extends AbstractAction {

        private EditButtonAction() {
            super(ResourceManager.getString(Res.BUTTON_EDIT));
        }

        public void actionPerformed(ActionEvent e) {

            // Get the selected row. Ignore multiple selection.
            int row = envTable.getSelectedRow();
            if (row < 0) {
                ErrorDialogUtil.showDialog(EnvironmentManagerFrame.this,
                    ResourceManager.getString(Res.DIALOG_NOSELECT_TITLE),
                    ResourceManager.getString(Res.DIALOG_NOSELECT_MSSG));
                return;
            }

            // Look up the current environment variable for the selected name.
            EnvironmentVariable oldvar =
                getEnvironmentVariable((String) envTable.getModel().getValueAt(row, INDEX_NAME_COL));
            if (oldvar == null) {
                return;
            }

            // Show the dialog contains environment information. Values can be changed.
            EditEnvironmentFream frame =
                new EditEnvironmentFream(EnvironmentManagerFrame.this,
                    ResourceManager.getString(Res.EDIT_ENV_TITLE), oldvar);
            // A null result ends the action before any update is sent.
            EnvironmentVariable newvar = (EnvironmentVariable) frame.showDialog();
            if (newvar == null) {
                return;
            }

            // Update the environment variable.
            updateEnvironment(newvar);

            // Reload the environment variable table.
            refreshEnvTable();
        }

        public boolean isEnabled() {
            return isLoginUserRoot();
        }
    }

    private class CloseButtonAction extends AbstractAction {

        private CloseButtonAction() {
            super(ResourceManager.getString(Res.BUTTON_CLOSE));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // setClosed can throw PropertyVetoException. A failure is logged as a warning
                // instead of being shown in a dialog.
                setClosed(true);
            } catch (Exception exc) {
                Res.studio().fwarn(ResourceManager.getString(Res.ERROR_MSSG_CLOSEFAIL), exc);
            }
        }
    }

    /**
     * The edit and delete buttons are updated only when the table gains or loses focus, not when
     * the selection changes, so they follow the selection that exists at that moment.
     */
    private class EnvTableFocusListener implements FocusListener {

        public void focusLost(FocusEvent e) {
            setButtonsEnabled();
        }

        public void focusGained(FocusEvent e) {
            setButtonsEnabled();
        }

        private void setButtonsEnabled() {
            // Both buttons need a selected row and a root user. getSelectedRow is -1 when nothing
            // is selected.
            boolean b = envTable.getSelectedRow() != -1;
            editButton.setEnabled(b && isLoginUserRoot());
            deleteButton.setEnabled(b && isLoginUserRoot());
        }
    }

    private class HelpAction extends AbstractAction {

        public void actionPerformed(ActionEvent event) {
            // Launches the help viewer at the environment variables topic of the control panel.
            studioManager.launch("Help", new HelpCommand("studio.control_panel.environment_variables", false));
        }
    }
}
