/*
 * Serves a table held in memory as a list with one Object[] of column values per row, with the
 * column types kept alongside. getRow builds a new Row from one array, while the iterator walks
 * the list through its own Iterator and refills a single Column array. The row list, XML views and
 * dumps go through TableDataUtil, as in FileTableData. The list is stored as given, not copied, so
 * changes the caller makes later are seen by every access.
 */
package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableData;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.common.xmlfw.table.TableRowList;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * {@link TableData} implementation using memory.
 *
 *
 */
public class MemoryTableData implements TableData, Serializable {

    /*
     -----------------------------------------------------------------------------------------
     Constants
     -----------------------------------------------------------------------------------------
    */
    private static final long serialVersionUID = 5075937061831863496L;
    
    /*
     -----------------------------------------------------------------------------------------
     Variables
     -----------------------------------------------------------------------------------------
    */
    private final int[] columnTypes;
    /**
     * Each element is cast to Object[] on access, so any other element type fails with
     * ClassCastException; element j of each array is the value of column j.
     */
    private final List rows;

    /*
     -----------------------------------------------------------------------------------------
     Constructors
     -----------------------------------------------------------------------------------------
    */
    /**
     * Constructor.
     * @param columnTypes column types.
     * @param rows list containing one Object[] of column values per row.
     */
    public MemoryTableData(int[] columnTypes, List rows) {
        Assert.notNull(columnTypes, "ColumnTypes");
        Assert.notNull(rows, "RowList");
        this.columnTypes = columnTypes;
        this.rows = rows;
    }

    /*
     -----------------------------------------------------------------------------------------
     Methods of TableData Interface
     -----------------------------------------------------------------------------------------
    */
    /**
     * {@inheritDoc}
     *
     * @see com.zenlatix.ds.common.xmlfw.table.TableData#getColumnTypes()
     */
    public int[] getColumnTypes() {
        return columnTypes;
    }

    /**
     * {@inheritDoc}
     */
    public TableRowIterator getTableRowIterator() {
        // Each call gets an iterator over the same list, starting at its first row.
        return new RowIteratorImpl(columnTypes, rows);
    }

    /**
     * {@inheritDoc}
     */
    public TableRowList getTableRowList() throws Exception {
    	return TableDataUtil.toTableRowList(this);
    }
    
    /**
     * {@inheritDoc}
     */
    public Row getRow(int i) {
    	final Object[] row = (Object[]) rows.get(i);
    	// New Column objects on every call, so rows from separate calls share no column state; an
    	// array shorter than the column count fails with ArrayIndexOutOfBoundsException, and
    	// values are set without a type check.
    	final Column[] columns = new Column[columnTypes.length];
    	for (int j = 0, cnt = columnTypes.length; j < cnt; j++) {
    		columns[j] = new Column(columnTypes[j]);
    		columns[j].setData(row[j]);
    	}
    	return new Row(columns);
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() throws Exception {
    	// Reads the list size at each call, so it follows changes to the caller's list.
    	return rows.size();
    }
    
    /**
     * {@inheritDoc}
     */
    public XmlParser getXmlParser() throws Exception {
    	return TableDataUtil.getXmlParser(this);
    }

    /**
     * {@inheritDoc}
     */
    public Document getXmlDocument() throws Exception {
        return TableDataUtil.toDocument(this);
    }

    /**
     * {@inheritDoc}
     */
    public InputStream getXmlInputStream() throws Exception {
        return TableDataUtil.toXmlStream(this);
    }

    /**
     * {@inheritDoc}
     */
    public void dump(String dumpPath) throws Exception {
        TableDataUtil.dump(this, dumpPath);
    }

    /*
     -----------------------------------------------------------------------------------------
     Internal Class
     -----------------------------------------------------------------------------------------
    */
    /**
     * Implementation of {@link TableRowIterator}.
     */
    private static class RowIteratorImpl implements TableRowIterator {

        /*
         -----------------------------------------------------------------------------------------
         Variables
         -----------------------------------------------------------------------------------------
        */
        private final Column[] columns;
        /**
         * Kept so that reset can start a fresh Iterator over the same list.
         */
        private final List rows;
        private Iterator iterator;

        /*
         -----------------------------------------------------------------------------------------
         Constructors
         -----------------------------------------------------------------------------------------
        */
        RowIteratorImpl(int[] columnTypes, List rows) {
            // Built once; next overwrites their data and passes the same Column objects to each
            // Row it returns.
            columns = new Column[columnTypes.length];
            for (int i = 0, size = columns.length; i < size; i++) {
                columns[i] = new Column(columnTypes[i]);
            }
            this.rows = rows;
            iterator = rows.iterator();
        }

        /*
         -----------------------------------------------------------------------------------------
         Methods of TableRowIterator
         -----------------------------------------------------------------------------------------
        */
        /**
         * {@inheritDoc}
         * @see com.zenlatix.ds.common.xmlfw.table.TableRowIterator#close()
         */
        public void close() {
        }

        /**
         * {@inheritDoc}
         * @see com.zenlatix.ds.common.xmlfw.table.TableRowIterator#reset()
         */
        public void reset() throws Exception {
            // Starts again at the first row; no rows are copied.
            iterator = rows.iterator();
        }

        /**
         * {@inheritDoc}
         * @see com.zenlatix.ds.common.xmlfw.table.TableRowIterator#next()
         */
        public Row next() throws Exception {
            // Past the last row the list Iterator throws NoSuchElementException, whereas
            // DomTableRowIterator returns null.
            final Object[] row = (Object[]) iterator.next();
            // Loops over the column count, so values beyond it in a longer row are ignored.
            for (int i = 0, size = columns.length; i < size; i++) {
                columns[i].setData(row[i]);
            }
            return new Row(columns);
        }

        /**
         * {@inheritDoc}
         * @see com.zenlatix.ds.common.xmlfw.table.TableRowIterator#hasNext()
         */
        public boolean hasNext() {
            // Depends only on the position of the list Iterator.
            return iterator.hasNext();
        }
    }
}
