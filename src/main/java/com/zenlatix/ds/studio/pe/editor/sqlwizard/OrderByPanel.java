/*
 * Builds the order-by step of the SQL wizard as two side-by-side lists. The left list holds
 * candidate columns, and the right list holds the chosen order-by entries with their ascending or
 * descending flag. The add and remove actions edit the left table's model directly and change the
 * right side only through the wizard model. The right table is refilled from the model in
 * orderByChanged, which this panel receives as a registered listener. Up and down buttons reorder
 * entries through the model, and they are enabled only while more than one entry exists.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

class OrderByPanel
      extends JPanel
      implements OrderByModelListener
{

    /**
     * Shared wizard state. The right-hand table is filled only from its order-bys, so row indices
     * taken from that table are passed back to it as positions.
     */
    private final SQLWizardModel model;
    /**
     * Left-hand list of columns not yet used for ordering; the actions add and remove its rows
     * directly rather than rebuilding it from the model.
     */
    private ListTable columnTable;
    private OrderByTable orderByTable;
    
    private JButton addButton;
    private JButton addAllButton;
    private JButton removeButton;
    private JButton removeAllButton;
    /**
     * The enabled state of the up and down buttons comes from the isEnabled overrides of their
     * actions and from setButtonsEnabled.
     */
    private JButton upButton;
    private JButton downButton;
    
    

    /**
     * constructor
     * 
     * @param model
     */
    OrderByPanel(
            SQLWizardModel model )
    {
        this.model = model;
        // After registration, every order-by change the model reports reaches orderByChanged,
        // which keeps the right-hand table and the up/down buttons current.
        this.model.addOrderByModelListener( this );
        initGUI();
    }



    /* (non-Javadoc)
     * @see com.zenlatix.ds.studio.pe.editor.sqlwizard.OrderByModelListener#orderByChanged(com.zenlatix.ds.studio.pe.editor.sqlwizard.SQLWizardModelEvent)
     */
    public void orderByChanged(
            SQLWizardModelEvent event )
    {
        // Rebuilds the whole right-hand table from the model's current array instead of patching
        // rows, so table row order matches the model order that the remove and move actions index
        // into.
        OrderBy[] orderBys = model.getOrderBys();
        orderByTable.setModelData( orderBys );
        
        setButtonsEnabled( orderBys.length );
    }
    
    /**
     * Reordering needs at least two entries, so a count of 1 disables both buttons through the
     * first branch, and the else branch covers 0 and below.
     */
    private void setButtonsEnabled( int count )
    {
        if ( count > 0 )
        {
            upButton.setEnabled( count > 1 );
            downButton.setEnabled( count > 1 );
        }
        else 
        {
            upButton.setEnabled( false );
            downButton.setEnabled( false );
        }
    }
    
    private void initGUI()
    {
        JPanel textAreaPanel = createTextAreaPanel( Res.getString( LocalKeys.SELECT_DETAIL_ORDERBY_NAVIGATION ) );

        setBorder( new EmptyBorder( 5, 10, 130, 10 ) );
        setLayout( new BorderLayout() );

        add( textAreaPanel, BorderLayout.NORTH );
        add( createOrderByTablePanel(), BorderLayout.CENTER );
    }

    private JPanel createTextAreaPanel( String message )
    {
        JTextArea textArea = SQLWizardUtil.createMessageTextArea( message );
        
        JPanel textAreaPanel = new JPanel();
        textAreaPanel.setBorder( new EmptyBorder( 5, 0, 10, 0 ) );
        textAreaPanel.setLayout( new GridLayout( 1, 1 ) );
        textAreaPanel.add( textArea );
        return textAreaPanel;
    }

    private JPanel createOrderByTablePanel()
    {
        columnTable = new ListTable();
        initColumnTableModel();
        JScrollPane columnPane = createTablePane( columnTable );

        orderByTable = new OrderByTable();
        orderByTable.setModelData( model.getOrderBys() );
        JScrollPane orderByPane = createTablePane( orderByTable );

        JPanel addButtonPanel = createAddButtonPanel();
        JPanel controlPanel = createControlPanel();

        JPanel panel = new JPanel();
        panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
        panel.add( Box.createHorizontalGlue() );
        panel.add( columnPane );
        panel.add( Box.createHorizontalStrut( 5 ) );
        panel.add( addButtonPanel );
        panel.add( Box.createHorizontalStrut( 5 ) );
        panel.add( orderByPane );
        panel.add( Box.createHorizontalStrut( 5 ) );
        panel.add( controlPanel );
        return panel;
    }

    private void initColumnTableModel()
    {
        // The left list is the candidates minus the columns already in the order-by, compared by
        // table-qualified name.
        SelectedColumn[] selectedColumns = model.getOrderByColumnCandidates();
        SelectedColumn[] orderBys = model.getOrderByColumns();

        // With no order-by yet, every candidate is shown unfiltered.
        if ( orderBys.length == 0 )
        {
            columnTable.setDefaultListTableModelData( selectedColumns );
            return;
        }

        List list = new ArrayList();
        // For example, candidates T.a, T.b, T.c and order-by column T.b give a left list of T.a,
        // T.c, in candidate order. The inner loop keeps scanning after a match; same only records
        // whether any match was found.
        for ( int i = 0; i < selectedColumns.length; ++i )
        {
            boolean same = false;
            for ( int j = 0; j < orderBys.length; ++j )
            {
                String name1 = selectedColumns[i].getColumnNameWithTableName();
                String name2 = orderBys[j].getColumnNameWithTableName();
                if ( name1.equals( name2 ) )
                {
                    same = true;
                }
            }
            if ( !same )
            {
                list.add( selectedColumns[i] );
            }
        }

        SelectedColumn[] columns = (SelectedColumn[]) list.toArray( new SelectedColumn[0] );
        columnTable.setDefaultListTableModelData( columns );
    }

    private JScrollPane createTablePane( JTable table )
    {
        JScrollPane columnPane = new JScrollPane( table );
        // A width of 200 gives both lists the same preferred width, and a height of 0 leaves their
        // height to the surrounding layout.
        Dimension dim = new Dimension( 200, 0 );
        columnPane.setPreferredSize( dim );
        // A white viewport makes the empty area below the last row match the table.
        columnPane.getViewport().setBackground( Color.WHITE );
        return columnPane;
    }

    private JPanel createAddButtonPanel()
    {
        this.addButton = new JButton( new AddAction() );
        this.addButton.setMaximumSize( SQLWizardUtil.BUTTON_SIZE );
        this.addAllButton = new JButton( new AddAllAction() );
        this.addAllButton.setMaximumSize( SQLWizardUtil.BUTTON_SIZE );
        this.removeButton = new JButton( new RemoveAction() );
        this.removeButton.setMaximumSize( SQLWizardUtil.BUTTON_SIZE );
        this.removeAllButton = new JButton( new RemoveAllAction() );
        this.removeAllButton.setMaximumSize( SQLWizardUtil.BUTTON_SIZE );

        JPanel addButtonPanel = new JPanel();
        addButtonPanel.setLayout( new BoxLayout( addButtonPanel, BoxLayout.Y_AXIS ) );
        addButtonPanel.add( Box.createVerticalGlue() );
        addButtonPanel.add( this.addButton );
        addButtonPanel.add( Box.createVerticalStrut( 5 ) );
        addButtonPanel.add( this.addAllButton );
        addButtonPanel.add( Box.createVerticalStrut( 5 ) );
        addButtonPanel.add( this.removeButton );
        addButtonPanel.add( Box.createVerticalStrut( 5 ) );
        addButtonPanel.add( this.removeAllButton );
        addButtonPanel.add( Box.createVerticalGlue() );
        return addButtonPanel;
    }

    private JPanel createControlPanel()
    {
        // Buttons built from these actions read their first enabled state from the actions'
        // isEnabled, so they start disabled unless more than one order-by exists.
        this.upButton = new JButton( new UpAction() );
        this.downButton = new JButton( new DownAction() );

        JPanel controlPanel = new JPanel();
        controlPanel.setLayout( new BoxLayout( controlPanel, BoxLayout.Y_AXIS ) );
        controlPanel.add( Box.createVerticalGlue() );
        controlPanel.add( this.upButton );
        controlPanel.add( Box.createVerticalStrut( 5 ) );
        controlPanel.add( this.downButton );
        controlPanel.add( Box.createVerticalGlue() );
        return controlPanel;
    }

    /**
     * Moves the selected left-hand column into the order-by list.
     */
    private class AddAction
            extends AbstractAction
    {

        AddAction()
        {
            putValue( NAME, Res.getString( LocalKeys.BUTTON_ADD_TO_RIGHT ) );
        }



        public void actionPerformed(
                ActionEvent event )
        {
            int row = columnTable.getSelectedRow();
            if ( row == -1 )
            {
                return;
            }

            // The column is read before its row is removed, because removal shifts later rows up.
            SelectedColumn column = columnTable.getDefaultModel().getSelectedColumnAt( row );
            columnTable.getDefaultModel().removeRow( row );
            // The right-hand table is not touched here; it changes only when the model reports the
            // change through orderByChanged.
            model.addOrderBy( column );

            // row select
            int count = columnTable.getRowCount();
            // Keeps a selection for repeated clicks. After removal the next row slides into the
            // same index and stays selected, and if the last row was removed, the new last row is
            // selected. Example: with 3 rows and row 2 selected, count becomes 2, row equals
            // count, and row 1 is selected. Removing the only row leaves count 0 and row 0, so
            // nothing is selected.
            if ( row < count )
            {
                columnTable.setRowSelectionInterval( row, row );
            }
            else if ( row != 0 && row == count )
            {
                columnTable.setRowSelectionInterval( row - 1, row - 1 );
            }
        }
    }

    private class AddAllAction
            extends AbstractAction
    {

        AddAllAction()
        {
            putValue( NAME, Res.getString( LocalKeys.BUTTON_ADD_ALL_TO_RIGHT ) );
        }



        public void actionPerformed(
                ActionEvent event )
        {
            // Copies every row before clearing the list, then hands all of them to the model in
            // one call, in left-list order.
            int count = columnTable.getRowCount();
            if ( count == 0 )
            {
                return;
            }

            SelectedColumn[] columns = new SelectedColumn[count];
            for ( int i = 0; i < count; ++i )
            {
                columns[i] = columnTable.getDefaultModel().getSelectedColumnAt( i );
            }
            columnTable.getDefaultModel().removeAllRow();
            model.addOrderBy( columns );
        }
    }

    private class RemoveAction
            extends AbstractAction
    {

        RemoveAction()
        {
            putValue( NAME, Res.getString( LocalKeys.BUTTON_REMOVE_FROM_RIGHT ) );
        }



        public void actionPerformed(
                ActionEvent event )
        {
            // The selected index is also the entry's position in the model, because the table is
            // filled from getOrderBys.
            int row = orderByTable.getSelectedRow();
            if ( row == -1 )
            {
                return;
            }

            OrderBy orderBy = orderByTable.getOrderByTableModel().getOrderByAt( row );
            SelectedColumn selectedColumn = orderBy.getSelectedColumn();
            // The column goes back to the end of the left list, not to its earlier position.
            columnTable.getDefaultModel().addRow( selectedColumn );
            model.removeOrderByAt( row );

            // row select
            int count = orderByTable.getRowCount();
            // Same selection rule as in AddAction, applied to the right-hand table with the row
            // count read after the model call.
            if ( row < count )
            {
                orderByTable.setRowSelectionInterval( row, row );
            }
            else if ( row != 0 && row == count )
            {
                orderByTable.setRowSelectionInterval( row - 1, row - 1 );
            }
        }
    }

    private class RemoveAllAction
            extends AbstractAction
    {

        RemoveAllAction()
        {
            putValue( NAME, Res.getString( LocalKeys.BUTTON_REMOVE_ALL_FROM_RIGHT ) );
        }



        public void actionPerformed(
                ActionEvent event )
        {
            int count = orderByTable.getRowCount();
            if ( count == 0 )
            {
                return;
            }

            // Each entry's column returns to the left list in right-table order before the model
            // is cleared in one call.
            for ( int i = 0; i < count; ++i )
            {
                OrderBy orderBy = orderByTable.getOrderByTableModel().getOrderByAt( i );
                SelectedColumn selectedColumn = orderBy.getSelectedColumn();
                columnTable.getDefaultModel().addRow( selectedColumn );
            }

            model.removeAllOrderBy();
        }
    }

    private class UpAction
            extends AbstractAction
    {

        UpAction()
        {
            putValue( NAME, Res.getString( LocalKeys.BUTTON_UP ) );
        }



        public void actionPerformed(
                ActionEvent event )
        {
            int row = orderByTable.getSelectedRow();
            if ( row == -1 )
            {
                return;
            }

            int from = row;
            int to = row - 1;
            // Moving the first row up clamps the target to 0, so from and to are both 0.
            if ( to < 0 )
            {
                to = 0;
            }

            model.moveOrderBy( from, to );

            // row select
            orderByTable.setRowSelectionInterval( to, to );
        }

        /**
         * Enabled only with two or more order-by columns in the model; Swing reads this when the
         * button is built from the action.
         */
        public boolean isEnabled()
        {
            int count = model.getOrderByColumns().length;
            return count > 1;
        }
    }

    private class DownAction
            extends AbstractAction
    {

        DownAction()
        {
            putValue( NAME, Res.getString( LocalKeys.BUTTON_DOWN ) );
        }



        public void actionPerformed(
                ActionEvent event )
        {
            int row = orderByTable.getSelectedRow();
            if ( row == -1 )
            {
                return;
            }

            int count = orderByTable.getRowCount();
            int from = row;
            int to = row + 1;
            // Moving the last row down clamps the target. For example, with 3 rows and row 2
            // selected, to is 3 and becomes 2.
            if ( to == count )
            {
                to = count - 1;
            }

            model.moveOrderBy( from, to );

            // set row select
            orderByTable.setRowSelectionInterval( to, to );
        }

        public boolean isEnabled()
        {
            int count = model.getOrderByColumns().length;
            return count > 1;
        }
    }
}
