/*
 * Runs the wizard step where the user picks an insert, update or delete statement and fills in
 * column values and conditions for it. The panel registers with the shared wizard model for
 * statement type, selected column, selected table and condition events. Each event recomputes
 * whether Next and the condition buttons are enabled, and a statement type change also rebuilds
 * the lower table area. The type combo writes its choice back into the model rather than changing
 * the layout directly. The listener methods use fields built in configureMiddlePanel, so those
 * must exist before the model raises events.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

class UpdateConfigWizardPanel extends SQLWizardPanel
    implements StatementTypeModelListener,
               SelectedColumnModelListener,
               SelectedTableModelListener,
               ConditionModelListener
{
    /**
     * Combo labels. items, statementTypes and messages are parallel arrays indexed by the combo's
     * selected index, so reordering or extending one requires the same change in the other two.
     */
    private static final String[] items = {
        Res.getString(LocalKeys.COMBO_UPDATE_INSERT),
        Res.getString(LocalKeys.COMBO_UPDATE_UPDATE),
        Res.getString(LocalKeys.COMBO_UPDATE_DELETE)
    };
    // statement type codes for insert, update and delete, in combo order
    private static final int[] statementTypes = {
        SQLWizardModel.TYPE_INSERT,
        SQLWizardModel.TYPE_UPDATE,
        SQLWizardModel.TYPE_DELETE
    };

    /**
     * Navigation text shown under the combo, one entry per combo index.
     */
    private static final String[] messages = {
        Res.getString(LocalKeys.UPDATE_CONFIG_NAVIGATION_INSERT),
        Res.getString(LocalKeys.UPDATE_CONFIG_NAVIGATION_UPDATE),
        Res.getString(LocalKeys.UPDATE_CONFIG_NAVIGATION_DELETE)
    };

    // the next wizard panel
    private SQLWizardPanel nextWizardPanel;

    // the upper panel
    private TableDiagramPanel diagramPanel;

    // the selected column table
    private SelectedColumnTable selectedColumnTable;
    // the condition table
    private ConditionTable conditionTable;

    // the scroll pane contains the selected column table
    private JScrollPane selectedColumnTablePane;
    // the condition table panel
    private JPanel conditionTablePanel;
    // the lower panel, it includes the selected column table and the condition table panel if needed
    private JPanel bottomTablePanel;

    // the top panel for the condition table. this contains the add button
    private JPanel bottomTopPanel;

    private JComboBox statementTypeCombo;
    private JTextArea textArea;

    /**
     * addButton sits only in bottomTopPanel, so it is visible only in the update and delete
     * layouts.
     */
    private JButton addButton;
    /**
     * The up, down and remove buttons are built from actions that also override isEnabled;
     * setConditionMoveButtonsEnabled sets the buttons directly as well.
     */
    private JButton upButton;
    private JButton downButton;
    private JButton removeButton;

    /**
     * Registers this panel with all four model listener lists before restoring state, so any
     * events raised by the restore calls below reach setButtonsEnabled.
     */
    UpdateConfigWizardPanel(SQLWizard wizard)
    {
        super(wizard, null);

        wizard.getModel().addStatementTypeModelListener(this);
        wizard.getModel().addSelectedColumnModelListener(this);
        wizard.getModel().addSelectedTableModelListener(this);
        wizard.getModel().addConditionModelListener(this);

        // Next starts disabled and is only switched on once setButtonsEnabled finds the values
        // that the current statement type requires.
        setNextButtonEnabled(false);

        // Restores the statement type first, then conditions, then selected columns, all from the
        // model's restore data.
        wizard.getModel().setStatementType(wizard.getModel().getRestoreStatementType());
        wizard.getModel().addConditionsFromRestoreList();
        wizard.getModel().addSelectedColumnFromRestoreList();
    }

    /**
     * Hides the diagram's check box column when the type is delete and shows it otherwise, then
     * swaps the lower panel to match the new type before recomputing button state.
     */
    public void statementTypeChanged(SQLWizardModelEvent event)
    {
        boolean isDelete = wizard.getModel().isDelete();
        int statementType = wizard.getModel().getStatementType();

        diagramPanel.setCheckBoxColumnVisible(! isDelete);
        layoutBottomTablePanel(statementType);

        setButtonsEnabled();
    }

    // @see SelectedColumnModelListener
    public void selectedColumnChanged(SQLWizardModelEvent event)
    {
        // Column, table and condition changes only recompute button state, because any of them can
        // change whether Next may be enabled.
        setButtonsEnabled();
    }

    // @see SelectedTableModelListener
    public void selectedTableChanged(SQLWizardModelEvent event)
    {
        setButtonsEnabled();
    }

    // @see ConditionModelListener
    public void conditionChanged(SQLWizardModelEvent event)
    {
        setButtonsEnabled();
    }

    /**
     * This decides what Next needs for each statement type. Insert needs every selected column to
     * have a value. Update also needs every condition to have a value. Delete needs a selected
     * table and every condition to have a value. Insert leaves the condition buttons untouched
     * because its layout does not show the condition table.
     */
    private void setButtonsEnabled()
    {
        boolean allColumnsSet  = isAllSelectedColumnValueSet();
        boolean allConditionsSet  = isAllConditionValueSet();
        boolean tableSelected = isTableSelected();
        // The condition count drives the up, down and remove buttons for update and delete.
        int count = wizard.getModel().getConditions().length;
        int type = wizard.getModel().getStatementType();

        switch (type) {
        case SQLWizardModel.TYPE_INSERT:
            setNextButtonEnabled(allColumnsSet);
            
            break;
        case SQLWizardModel.TYPE_UPDATE:
            setNextButtonEnabled(allColumnsSet && allConditionsSet);
            setConditionMoveButtonsEnabled(count);
            
            break;
        case SQLWizardModel.TYPE_DELETE:
            setNextButtonEnabled(tableSelected && allConditionsSet);
            setConditionMoveButtonsEnabled(count);

            break;
        // Any other type leaves every button as it was.
        default:
            // do nothing
        }
    }

    /**
     * Moving needs at least two conditions, but removing needs only one. For example, a count of 1
     * enables remove and disables up and down, and a count of 0 disables all three.
     */
    private void setConditionMoveButtonsEnabled(int count)
    {
        if (count > 0) {
            upButton.setEnabled(count > 1);
            downButton.setEnabled(count > 1);
            removeButton.setEnabled(true);
        } else {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
    }

    /**
     * Returns false when no columns are selected, so an insert with nothing chosen never enables
     * Next. A null value and an empty string both count as unset.
     */
    private boolean isAllSelectedColumnValueSet()
    {
        SQLWizardModel model = wizard.getModel();
        SelectedColumn[] columns = model.getSelectedColumns();

        if (columns.length == 0) {
            return false;
        }

        for (int i = 0; i < columns.length; ++i) {
            String value = columns[i].getValue();
            if (value == null || value.length() == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * With no conditions at all the loop never runs and the method returns true. For example, an
     * update with two columns set and zero conditions enables Next.
     */
    private boolean isAllConditionValueSet()
    {
        SQLWizardModel model = wizard.getModel();
        Condition[] conditions = model.getConditions();

        for (int i = 0; i < conditions.length; ++i) {
            String value = conditions[i].getValue();
            if (value == null || value.length() == 0) {
                return false;
            }
        }

        return true;
    }

    private boolean isTableSelected()
    {
        SQLWizardModel model = wizard.getModel();
        Table[] tables = model.getSelectedTables();

        return tables.length > 0;
    }

    /**
     * Picks the title text by the model's write mode.
     */
    @Override
    String getTitle()
    {
        return wizard.getModel().isWriteMode()
            ? Res.getString(LocalKeys.UPDATE_CONFIG_TITLE_WRITE)
            : Res.getString(LocalKeys.UPDATE_CONFIG_TITLE_INPARAMETER);
        
    }

    @Override
    String getMessageLabelString()
    {
        return Res.getString(LocalKeys.UPDATE_CONFIG_MESSAGE_LABEL);
    }

    @Override
    String getMessageAreaString()
    {
        return Res.getString(LocalKeys.UPDATE_CONFIG_MESSAGE_AREA);
    }

    @Override
    boolean hasNextWizardPanel()
    {
        return true;
    }

    /**
     * Created on first request and cached, so later calls return the same execution panel, built
     * with this panel as its second argument.
     */
    @Override
    SQLWizardPanel getNextWizardPanel()
    {
        if (nextWizardPanel == null) {
            nextWizardPanel = new UpdateExecutionWizardPanel(wizard, this);
        }

        return nextWizardPanel;
    }

    /**
     * Order matters here: the diagram, both table panels and bottomTopPanel must exist before
     * layoutBottomTablePanel runs, because it only rearranges those ready-made components inside
     * bottomTablePanel.
     */
    @Override
    void configureMiddlePanel()
    {
        // the diagram panel at the top
        diagramPanel = new TableDiagramPanel(wizard.getModel());

        // the selected column table at the lower left
        selectedColumnTablePane = createSelectedColumnTablePane();

        // the condition table panel at the lower right
        conditionTablePanel = createConditionTablePanel();

        // the top panel for the condition table. this contains the add button
        bottomTopPanel = createBottomTopPanel();

        // the panel which includes the selected column table panel and the condition table panel
        bottomTablePanel = new JPanel();
        layoutBottomTablePanel(wizard.getModel().getStatementType());
        
        // the split pane
        JSplitPane splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Places the vertical divider 240 pixels from the top, giving the diagram that height at
        // first.
        splitPane.setDividerLocation(240);
        splitPane.setTopComponent(diagramPanel);
        splitPane.setBottomComponent(bottomTablePanel);

        JPanel middlePanel = getMiddlePanel();
        middlePanel.setLayout(new BorderLayout());
        // createNavigationMessagePanel also creates statementTypeCombo and textArea, which the
        // combo listener reads later.
        middlePanel.add(createNavigationMessagePanel(), BorderLayout.NORTH);
        middlePanel.add(splitPane, BorderLayout.CENTER);
    }

    @Override
    boolean usesDefaultBottomPanel()
    {
        return true;
    }

    private JPanel createNavigationMessagePanel()
    {
        // The starting index comes from the restore type, so the combo and its message match the
        // type the constructor restores.
        int typeIndex = getRestoreStatementTypeIndex();
        statementTypeCombo = createStatementTypeCombo(typeIndex);
        
        JPanel comboPanel = new JPanel();
        comboPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
        comboPanel.setLayout(new BoxLayout(comboPanel, BoxLayout.X_AXIS));

        comboPanel.add(statementTypeCombo);
        comboPanel.add(Box.createHorizontalStrut(500)); // wide strut after the combo
        comboPanel.add(Box.createHorizontalGlue());
        
        // Uses the same index as the combo, so the initial message fits the initial selection.
        textArea = SQLWizardUtil.createMessageTextArea(messages[typeIndex]);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new EmptyBorder(10, 0, 10, 0));
        panel.add(comboPanel);
        panel.add(textArea);

        return panel;
    }

    private JComboBox createStatementTypeCombo(int index)
    {
        JComboBox combo = new JComboBox(items);
        // The selection is set before the listener is added, so this initial choice does not
        // trigger a setStatementType call.
        combo.setSelectedIndex(index);
        combo.addActionListener(new StatementTypeComboActionListener());

        return combo;
    }

    /**
     * Maps the combo index through the parallel arrays to a message and a type code. The panel's
     * layout changes only through the model's statement type events, not here.
     */
    private class StatementTypeComboActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            int index = statementTypeCombo.getSelectedIndex();
            textArea.setText(messages[index]);
            wizard.getModel().setStatementType(statementTypes[index]);
        }
    }

    private JScrollPane createSelectedColumnTablePane()
    {
        selectedColumnTable = createSelectedColumnTable();
        return new JScrollPane(selectedColumnTable);
    }

    /**
     * The table gets the current type at construction and listens for column and type changes so
     * it can follow later updates.
     */
    private SelectedColumnTable createSelectedColumnTable()
    {
        SelectedColumnTable table = new SelectedColumnTable(
                wizard.getModel().getStatementType()); 

        wizard.getModel().addSelectedColumnModelListener(table);
        wizard.getModel().addStatementTypeModelListener(table);
        
        return table;
    }

    private JPanel createConditionTablePanel()
    {
        conditionTable = createConditionTable();
        JScrollPane scrollPane = new JScrollPane(conditionTable);

        // up, down, remove buttons
        upButton = new JButton(new UpAction());
        downButton = new JButton(new DownAction());
        removeButton = new JButton(new RemoveAction());

        JPanel controlPanel = new JPanel();
        controlPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));
        controlPanel.add(Box.createHorizontalGlue());
        controlPanel.add(upButton);
        controlPanel.add(Box.createHorizontalStrut(5));
        controlPanel.add(downButton);
        controlPanel.add(Box.createHorizontalStrut(15));
        controlPanel.add(removeButton);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(controlPanel, BorderLayout.SOUTH);
        
        return panel;
    }

    private ConditionTable createConditionTable()
    {
        ConditionTable table = new ConditionTable();
        wizard.getModel().addConditionModelListener(table);
        // Multiple interval selection lets up and down move several rows at once.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        return table;
    }

    /**
     * Adds the columns currently selected in the diagram to the model as conditions.
     */
    private class AddAction extends AbstractAction
    {
        AddAction()
        {
            putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_ADD_TO_CONDITION));
        }
            
        public void actionPerformed(ActionEvent event)
        {
            TableDiagramScrollPane diagram = diagramPanel.getDiagram();
            SelectedColumn[] columns = diagram.getSelectedColumns();
            wizard.getModel().addConditions(columns);
        }
    }

    private class UpAction extends AbstractAction
    {
        UpAction()
        {
            putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_UP));
        }

        public void actionPerformed(ActionEvent event)
        {
            // Editing in the condition table is stopped before any rows move.
            SQLWizardUtil.stopEditing(conditionTable);

            int[] selectedColumns = conditionTable.getSelectedRows();
            if (selectedColumns.length == 0) { return; }
            // If the topmost selected row is already row 0, nothing moves. getSelectedRows returns
            // ascending indices, so the block keeps its shape.
            if (selectedColumns[0] <= 0) { return; }

            // This list is in order from the top of the list, 
            // to the bottom of the list.
            int[] toList = new int[selectedColumns.length];

            // Rows are processed from the top down, so each one moves into the slot just vacated.
            // For example, selected {2,3}: 2 moves to 1, then 3 moves to 2, and toList becomes
            // {1,2}.
            for (int i = 0; i < selectedColumns.length; i++) {
                int row = selectedColumns[i];
                if (row == -1) {
                    continue;
                }
                
                int from = row;
                int to = row - 1 < 0 ? 0 : row - 1;
                wizard.getModel().moveCondition(from, to);
                toList[i] = to;
            }

            // select the rows in the new table model
            for (int index : toList) {
                // Reselects the moved rows at their new positions in the condition table.
                conditionTable.addRowSelectionInterval(index, index);
            }
        }

        /**
         * Enabled only with more than one condition, the same rule setConditionMoveButtonsEnabled
         * applies.
         */
        @Override
        public boolean isEnabled()
        {
            int count = wizard.getModel().getConditions().length;
            return count > 1;
        }
    }

    private class DownAction extends AbstractAction
    {
        DownAction()
        {
            putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_DOWN));
        }
            
        public void actionPerformed(ActionEvent event)
        {
            
            SQLWizardUtil.stopEditing(conditionTable);

            int rowCount = conditionTable.getRowCount();
            int[] selectedColumns = conditionTable.getSelectedRows();

            if (selectedColumns.length == 0) { return; }
            // If the bottom selected row is already the last row, nothing moves.
            if (selectedColumns[selectedColumns.length-1] == rowCount - 1) { return; }

            // This list is in order from the top of the list, 
            // to the bottom of the list.
            int[] toList = new int[selectedColumns.length];

            // Rows are processed from the bottom up, so each one moves into a freed slot below it.
            // For example, with 4 rows and {1,2} selected, 2 moves to 3, then 1 moves to 2, and
            // toList becomes {2,3}.
            for (int i = selectedColumns.length-1; i >= 0; i--) {
                int row = selectedColumns[i];
                if (row == -1) {
                    continue;
                }
            
                int from = row;
                int to = (row + 1 == rowCount) ? rowCount - 1 : row + 1;
                wizard.getModel().moveCondition(from, to);
                toList[i] = to;
            }

            // Now iterate in forward order to select proper rows
            // in new moved position.
            for (int index : toList) {
                conditionTable.addRowSelectionInterval(index, index);
            }
        }

        /**
         * Enabled only with more than one condition, matching UpAction.
         */
        @Override
        public boolean isEnabled()
        {
            int count = wizard.getModel().getConditions().length;
            return count > 1;
        }
    }

    private class RemoveAction extends AbstractAction
    {
        RemoveAction()
        {
            putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_REMOVE));
        }
            
        /**
         * Only the first selected row is removed, even when several are selected.
         */
        public void actionPerformed(ActionEvent event)
        {
            SQLWizardUtil.stopEditing(conditionTable);

            // The count is read before removal, so it reflects the table as it was when the button
            // was pressed.
            int count = conditionTable.getRowCount();
            int row = conditionTable.getSelectedRow();

            if (row != -1) {
                wizard.getModel().removeConditionAt(row);
                // Keeps a selection at the same index, or one row up if the last row was removed.
                // For example, removing row 2 of 3 selects row 1, removing row 0 of 3 selects the
                // former row 1 now at index 0, and removing the only row gives -1 and selects
                // nothing.
                row = (row == count - 1) ? row-1 : row;
                if (row >= 0) {
                    conditionTable.setRowSelectionInterval(row, row);
                }
            }
        }

        /**
         * Enabled whenever at least one condition exists.
         */
        @Override
        public boolean isEnabled()
        {
            int count = wizard.getModel().getConditions().length;
            return count > 0;
        }
    }

    private JPanel createBottomTopPanel()
    {
        addButton = new JButton(new AddAction());

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createHorizontalGlue());
        panel.add(addButton);

        return panel;
    }

    /**
     * An unknown type throws IllegalArgumentException here, whereas setButtonsEnabled silently
     * ignores it.
     */
    private void layoutBottomTablePanel(int statementType)
    {
        switch (statementType) {
        case SQLWizardModel.TYPE_INSERT:
            layoutBottomTablePanelForInsert();
            
            break;
        case SQLWizardModel.TYPE_UPDATE:
            layoutBottomTablePanelForUpdate();

            break;
        case SQLWizardModel.TYPE_DELETE:
            layoutBottomTablePanelForDelete();

            break;
        default:
            throw new IllegalArgumentException("unknown statementType: " +
                                               statementType);
        }
    }

    /**
     * Insert shows only the selected column table filling the whole area. revalidate and repaint
     * are needed because components are swapped on a panel that may already be on screen.
     */
    private void layoutBottomTablePanelForInsert()
    {
        bottomTablePanel.removeAll();
        bottomTablePanel.setLayout(new GridLayout(1, 1));
        bottomTablePanel.add(selectedColumnTablePane);

        revalidate();
        repaint();
    }

    /**
     * Update builds a fresh split pane on each call, with columns on the left, conditions on the
     * right and the add button above both.
     */
    private void layoutBottomTablePanelForUpdate()
    {
        bottomTablePanel.removeAll();

        // the split pane
        final JSplitPane splitPane = new JSplitPane();
        splitPane.setLeftComponent(selectedColumnTablePane);
        splitPane.setRightComponent(conditionTablePanel);

        // set the divider location by hand when the split pane is shown and whenever it is resized
        splitPane.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    splitPane.setDividerLocation(calculateDividerLocation());
                }
                @Override
                public void componentResized(ComponentEvent e) {
                    splitPane.setDividerLocation(calculateDividerLocation());
                }
            });


        bottomTablePanel.setLayout(new BorderLayout());
        bottomTablePanel.add(bottomTopPanel, BorderLayout.NORTH);
        bottomTablePanel.add(splitPane, BorderLayout.CENTER);

        revalidate();
        repaint();
    }

    /**
     * Takes half the panel width minus its horizontal insets. For example, a width of 800 with
     * left and right insets of 5 each gives 400 - 10 = 390.
     */
    private int calculateDividerLocation()
    {
        Insets insets = bottomTablePanel.getInsets();
        int width = bottomTablePanel.getSize().width;
        
        return width / 2 - (insets.left + insets.right);
    }

    /**
     * Delete drops the selected column table and shows only the add button above the condition
     * table.
     */
    private void layoutBottomTablePanelForDelete()
    {
        bottomTablePanel.removeAll();

        bottomTablePanel.setLayout(new BorderLayout());
        bottomTablePanel.add(bottomTopPanel, BorderLayout.NORTH);
        bottomTablePanel.add(conditionTablePanel, BorderLayout.CENTER);

        revalidate();
        repaint();
    }

    /**
     * Finds the combo index whose type code equals the restore type, falling back to index 0 when
     * none matches. For example, a restore type of TYPE_DELETE gives 2.
     */
    private int getRestoreStatementTypeIndex()
    {
        int type = wizard.getModel().getRestoreStatementType();
        int typeIndex = 0;

        for (int i = 0; i < statementTypes.length; ++i) {
            if (statementTypes[i] == type) {
                typeIndex = i;
                break;
            }
        }

        return typeIndex;
    }
}
