package com.zenlatix.ds.common.xmlfw.table;

/**
 * Push-style builder: startConstruction, then per row startRow, one column call per column,
 * endRow, and finally endConstruction before getResult.
 */
public interface TableDataBuilder {
    public int[] getColumnTypes();
    public void startConstruction() throws Exception;
    /**
     * Notify producer-consumer relationship.
     * @param t exception that hit in producer thread.
     */
    public void setProducerThreadException(Throwable t);
    public void startRow() throws Exception;
    public void column(boolean data) throws Exception;
    public void column(byte data) throws Exception;
    public void column(double data) throws Exception;
    public void column(float data) throws Exception;
    public void column(int data) throws Exception;
    public void column(long data) throws Exception;
    public void column(short data) throws Exception;
    public void column(Object data) throws Exception;
    public void endRow() throws Exception;
    public void endConstruction() throws Exception;
    /**
     * @return {@link TableData}, if construction is success. Otherwise, null.
     */
    public Object getResult();
}
