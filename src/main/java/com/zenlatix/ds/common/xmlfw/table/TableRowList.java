package com.zenlatix.ds.common.xmlfw.table;

/**
 * Random access to rows by index, where index 0 is the first row.
 */
public interface TableRowList {
    /**
     * @param row 0 origin 
     */
    Row getRow(int row) throws Exception;
    
    /**
     * @return number of rows.
     */
    int getRowCount() throws Exception;
}
