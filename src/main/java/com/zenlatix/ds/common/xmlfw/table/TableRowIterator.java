package com.zenlatix.ds.common.xmlfw.table;

/**
 * Cursor over rows; reset allows a second pass, and close should be called when done.
 */
public interface TableRowIterator {
    /**
     * Moves the iterator back to the first row.
     */
    void reset() throws Exception;        

    /**
     * Returns the next row.
     */
    Row next() throws Exception;
    
    /**
     * Returns whether there is any more object to iterate.
     * @return true if a row is available by a call to next().
     */
    boolean hasNext() throws Exception;
    
    /**
     * Releases the resources used by this iterator.
     */
    void close() throws Exception;
}
