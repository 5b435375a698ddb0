/*
 * Shows order-by entries in a two-column table. The first column holds a read-only,
 * table-qualified column name, and the second holds ascending or descending, edited through a
 * combo box. The model keeps its own list copy of the OrderBy array given to setModelData, but the
 * entries are shared, so choosing a sort order calls setAsc on the caller's OrderBy objects. The
 * renderer and editor translate between the Boolean the model holds and the localized ASC/DESC
 * labels.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class OrderByTable
    extends ListTable
{
    
    /**
     * Model indices of the two columns, used by the data model, the column model and
     * isCellEditable.
     */
    private static final int INDEX_SORT_COLUMN = 0;
    private static final int INDEX_SORT_ORDER = 1;

    /**
     * Header labels; getColumnCount takes the column count from the length of this array.
     */
    private static final String[] columns = new String[] {
            Res.getString( LocalKeys.ORDERBY_COLUMN_FIRST ),
            Res.getString( LocalKeys.ORDERBY_COLUMN_SECOND ) };
     
    OrderByTable()
    {
        setModel( new OrderByTableModel() );
        // Installed after the data model, so the two hand-built columns, with the sort-order
        // renderer and editor, replace any columns built from the data model.
        setColumnModel( new OrderByTableColumnModel() );
    }
    
    
    
    public boolean isCellEditable(
            int row, 
            int column )
    {
        // Only the sort-order column can be edited; the column name is fixed.
        return column == INDEX_SORT_COLUMN ? false : true;
    }
    
    void setModelData( OrderBy[] orderByes )
    {
        OrderByTableModel model = getOrderByTableModel();
        model.setOrderBys( orderByes );
    }
    
    OrderByTableModel getOrderByTableModel()
    {
        return (OrderByTableModel) getModel();
    }
    
    
    class OrderByTableModel
        extends AbstractTableModel
    {
        private List orderByList;

        OrderByTableModel()
        {
            orderByList = new LinkedList();
        }



        public int getColumnCount()
        {
            return columns.length;
        }



        public int getRowCount()
        {
            return orderByList.size();
        }



        /**
         * Column 1 is returned as a Boolean, which is what the renderer and the editor expect.
         */
        public Object getValueAt(
                int row,
                int col )
        {
            OrderBy orderBy = (OrderBy) orderByList.get( row );
            if ( orderBy == null )
                return null;

            switch ( col )
            {
            case INDEX_SORT_COLUMN:
                return orderBy.getColumnNameWithTableName();
            case INDEX_SORT_ORDER:
                return orderBy.isAsc() ? Boolean.TRUE : Boolean.FALSE;
            default:
                throw new IllegalArgumentException( "unknown col index: " + col );
            }
        }
        
        

        public void setValueAt(
                Object value,
                int row,
                int col )
        {
            switch ( col )
            {
            case INDEX_SORT_COLUMN:
                return;
            case INDEX_SORT_ORDER:
                // The value is the Boolean produced by
                // SortOrderColumnCellEditor.getCellEditorValue. The OrderBy is changed in place,
                // and no table event is fired.
                boolean asc = ( ( (Boolean) value ).booleanValue() );
                OrderBy orderBy = (OrderBy) orderByList.get( row );
                orderBy.setAsc( asc );
            default:
                return;
            }
        }
        
        
        void setOrderBys( OrderBy[] orderBys )
        {
            // Copies the references into a fresh list, so later row removals never change the
            // caller's array. Firing a data change redraws every row.
            orderByList = new LinkedList( Arrays.asList( orderBys ) );
            fireTableDataChanged();
        }
        
       
        OrderBy getOrderByAt( int row )
        {
            return (OrderBy) orderByList.get( row );
        }
        
        void removeRow( int row )
        {
            orderByList.remove( row );
            fireTableDataChanged();
        }
        
        void removeAllRow()
        {
            orderByList.clear();
            fireTableDataChanged();
        }
        
        void addRow( OrderBy orderBy )
        {
            orderByList.add( orderBy );
            fireTableDataChanged();
        }
    }
    
    private class OrderByTableColumnModel
        extends DefaultTableColumnModel
    {
        OrderByTableColumnModel()
        {
            TableColumn sortColumn = new TableColumn( INDEX_SORT_COLUMN );
            sortColumn.setHeaderValue( columns[INDEX_SORT_COLUMN] );
            sortColumn.setPreferredWidth( 130 );
            
            TableColumn sortOrder = new TableColumn( INDEX_SORT_ORDER );
            sortOrder.setHeaderValue( columns[INDEX_SORT_ORDER] );
            sortOrder.setCellRenderer( new SortOrderColumnCellRenderer() );
            sortOrder.setCellEditor( new SortOrderColumnCellEditor() );
            
            addColumn( sortColumn );
            addColumn( sortOrder );
        }
    }

    /**
     * Localized labels used for display and for the editor's choices. The editor maps a choice
     * back by comparing it with ASC, so any other item counts as descending.
     */
    private static final String ASC =  Res.getString( LocalKeys.COMBO_ORDERBY_ASC );
    private static final String DESC =  Res.getString( LocalKeys.COMBO_ORDERBY_DESC );
    private static final String[] items = new String[] { ASC, DESC };
    
    private class SortOrderColumnCellRenderer
        implements TableCellRenderer
    {

        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int col )
        {
            boolean asc = ( (Boolean) value ).booleanValue();
            
            // A new opaque label is made for each call so its background shows: the selection
            // colors when the row is selected, otherwise white with black text.
            JLabel label = new JLabel();
            label.setOpaque( true );
            label.setBorder( new EmptyBorder( 0, 5, 0, 5 ) );
            label.setText( asc ? ASC : DESC );
            label.setBackground( isSelected ? 
                    OrderByTable.this.getSelectionBackground() : Color.WHITE );
            label.setForeground( isSelected ?
                    OrderByTable.this.getSelectionForeground() : Color.BLACK );

            return (Component) label;
        }
    }
    
    private class SortOrderColumnCellEditor
        extends DefaultCellEditor
    {

        SortOrderColumnCellEditor()
        {
            super ( new JComboBox( items ) );
        }



        public Object getCellEditorValue()
        {
            String item = (String) super.getCellEditorValue();
            // Turns the chosen label back into the Boolean that setValueAt stores through setAsc.
            return item.equals( ASC ) ? Boolean.TRUE : Boolean.FALSE;
        }
    }

}
