/*
 * Lets the user build the list of conditions. A table diagram sits above a split divider; below it
 * is the condition table, with an Add button on top and Up, Down and Remove buttons beneath. Add
 * passes the columns selected in the diagram to the SQLWizardModel. Up, Down and Remove first stop
 * table editing, then change the model, then reselect a row. This panel and its table both listen
 * to the model, so both react to condition changes. setDiagram must be called before Add is used,
 * because this class never creates the diagram.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Condition panel
 */
class ConditionPanel extends JPanel implements ConditionModelListener {
    private final SQLWizardModel model;
    
    private ConditionTable conditionTable;

    private TableDiagramScrollPane diagram;
    
    private JSplitPane splitPane;
    
    private JButton upButton;
    private JButton downButton;
    private JButton removeButton;
    
    ConditionPanel(SQLWizardModel model) {
        this.model = model;
        // Registering here routes every condition change to conditionChanged, which keeps the
        // button states current.
        model.addConditionModelListener(this);

        initGUI();
    }

    /**
     * With two or more conditions all three buttons are enabled; with exactly one only Remove is
     * enabled; with none all three are disabled.
     */
    public void conditionChanged(SQLWizardModelEvent e) {
        int count = model.getConditions().length;
        
        if(count > 0) {
            upButton.setEnabled(count > 1);
            downButton.setEnabled(count > 1);
            removeButton.setEnabled(true);
        } else {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
    }
    
    void setDiagram(TableDiagramScrollPane diagram, int dividerLocation) {
        this.diagram = diagram;
        // The diagram always becomes the top component; a divider location of zero or less keeps
        // the current split, which starts at 200 from initGUI.
        splitPane.setTopComponent(diagram);
        
        if(dividerLocation > 0) {
            splitPane.setDividerLocation(dividerLocation);
        }
    }
    
    TableDiagramScrollPane getDiagram() {
        return diagram;
    }
    
    int getDividerLocation() {
        return splitPane.getDividerLocation();
    }
    
    private void initGUI() {
        JPanel textAreaPanel = createTextAreaPanel(
                Res.getString(LocalKeys.SELECT_DETAIL_CONDITION_NAVIGATION));
        
        splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setDividerLocation(200);
        splitPane.setBottomComponent(createConditionTablePanel());
        
        setBorder(new EmptyBorder(5, 10, 5, 10));
        setLayout(new BorderLayout());
        add(textAreaPanel, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }
    
    private JPanel createTextAreaPanel(String message) {
        JTextArea textArea = SQLWizardUtil.createMessageTextArea(message);
        
        JPanel textAreaPanel = new JPanel();
        textAreaPanel.setBorder(new EmptyBorder(5, 0, 10, 0));
        textAreaPanel.setLayout(new GridLayout(1, 1));
        textAreaPanel.add(textArea);
        
        return textAreaPanel;
    }
    
    private JPanel createConditionTablePanel() {
        JButton addButton = new JButton(new AddAction());
        
        JPanel addPanel = new JPanel();
        addPanel.add(addButton);
        
        conditionTable = createConditionTable();
        JScrollPane scrollPane = new JScrollPane(conditionTable);
        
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
        panel.add(addPanel, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(controlPanel, BorderLayout.SOUTH);
        
        return panel;
    }
    
    private ConditionTable createConditionTable() {
        ConditionTable table = new ConditionTable();
        // The table listens to the model itself and is seeded with the conditions already present,
        // so it starts in step with the model.
        model.addConditionModelListener(table);
        
        Condition[] conditions = model.getConditions();
        table.getConditionTableModel().setConditions(conditions);
        
        return table;
    }

    private class AddAction extends AbstractAction {
        AddAction() {
            putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_ADD_TO_CONDITION));
        }
        
        public void actionPerformed(ActionEvent e) {
            // Relies on diagram having been set through setDiagram; the model decides how the
            // selected columns become conditions.
            SelectedColumn[] columns = diagram.getSelectedColumns();
            model.addConditions(columns);
        }
    }
    
    private class UpAction extends AbstractAction {
        UpAction() {
            putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_UP));
        }
        
        public void actionPerformed(ActionEvent e) {
            SQLWizardUtil.stopEditing(conditionTable);
            
            int row = conditionTable.getSelectedRow();
            
            if(row != -1) {
                int from = row;
                // Row 0 maps to 0, so moving the first row up asks the model to move it onto
                // itself; row 3 maps to 2.
                int to = ((row - 1) < 0) ? 0 : row - 1;
                model.moveCondition(from, to);
                // Reselecting at the new index lets repeated clicks keep moving the same
                // condition.
                conditionTable.setRowSelectionInterval(to, to);
            }
        }
        
        /**
         * JButton reads isEnabled when the action is attached, so this sets the button's starting
         * state; later updates come from conditionChanged.
         */
        @Override
        public boolean isEnabled() {
            int count = model.getConditions().length;
            
            return count > 1;
        }
    }
    
    private class DownAction extends AbstractAction {
        DownAction() {
            putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_DOWN));
        }
        
        public void actionPerformed(ActionEvent e) {
            SQLWizardUtil.stopEditing(conditionTable);
            
            int row = conditionTable.getSelectedRow();
            
            if(row != -1) {
                int rowCount = conditionTable.getRowCount();
                int from = row;
                // With 4 rows, row 1 maps to 2, and the last row, 3, stays at 3.
                int to = (row + 1 == rowCount) ? rowCount - 1 : row + 1;
                model.moveCondition(from, to);
                conditionTable.setRowSelectionInterval(to, to);
            }
        }
        
        @Override
        public boolean isEnabled() {
            int count = model.getConditions().length;
            
            return count > 1;
        }
    }
    private class RemoveAction extends AbstractAction {
        RemoveAction() {
            putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_REMOVE));
        }
        
        public void actionPerformed(ActionEvent e) {
            SQLWizardUtil.stopEditing(conditionTable);
            
            // The count is taken before removal. With 3 rows, removing row 2 selects row 1, and
            // removing row 0 selects the condition now at row 0. Removing the only row leaves row
            // at -1, so nothing is selected.
            int count = conditionTable.getRowCount();
            int row = conditionTable.getSelectedRow();
            
            if(row != -1) {
                model.removeConditionAt(row);
                row = (row == count - 1) ? row - 1 : row;
                if(row >= 0) {
                    conditionTable.setRowSelectionInterval(row, row);
                }
            }
        }
        
        /**
         * Remove needs only one condition, while Up and Down need at least two.
         */
        @Override
        public boolean isEnabled() {
            int count = model.getConditions().length;
            
            return count > 0;
        }
    }
}
