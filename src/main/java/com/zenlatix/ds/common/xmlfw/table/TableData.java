package com.zenlatix.ds.common.xmlfw.table;

import com.zenlatix.ds.common.xmlfw.StructuredData;

/**
 * Represents the table data.
 * <p>
 * Column is plain data object that is implementation specific type.
 * Following table illustrates the data types and their type names.
 *
 * <pre>
 *  (data type)            (type name)
 *  TYPE_BYTE           =  "byte"
 *  TYPE_SHORT          =  "short"
 *  TYPE_INT            =  "int"
 *  TYPE_LONG           =  "long"
 *  TYPE_FLOAT          =  "float"
 *  TYPE_DOUBLE         =  "double"
 *  TYPE_BIG_DECIMAL    =  "BigDecimal"
 *  TYPE_BOOLEAN        =  "boolean"
 *  TYPE_STRING         =  "String"
 *  TYPE_DATE           =  "Date"
 *  TYPE_BYTEARRAY      =  "byte[]"
 * </pre>
 */
public interface TableData extends StructuredData {
    /**
     * Creates a result set like iterator for the rows. 
     */
    TableRowIterator getTableRowIterator() throws Exception;
    
    /**
     * Creates a list of rows.
     */
    TableRowList getTableRowList() throws Exception;
    
    /**
     * Returns the column type in a list. One of 
     * the values defined in {@link TableDataType}.
     */
    int[] getColumnTypes();

    /**
     * Returns the row at the specified position in this table.
     */
    Row getRow(int index) throws Exception;
    
    /**
     * @return number of rows.
     */
    int getRowCount() throws Exception;
}
