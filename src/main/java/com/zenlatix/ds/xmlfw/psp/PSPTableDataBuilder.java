/*
 * Streams table rows from a producer thread to a consumer thread in fixed-size batches instead of
 * storing the whole table. The producer calls startRow, column and endRow. Each full batch of
 * batchSize rows, then any partial last batch, then a null end marker is published through a
 * one-slot Handoff, blocking while the previous batch is unclaimed. The builder is its own result:
 * its iterator takes a batch, releases the slot so the producer can fill the next, and walks the
 * rows. After the first batch is taken, the data getters throw DataAlreadyUsedException.
 */
package com.zenlatix.ds.xmlfw.psp;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableData;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataTypeUtil;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.common.xmlfw.table.TableRowList;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.xmlfw.table.TableDataUtil;

import java.io.InputStream;

import org.w3c.dom.Document;

public class PSPTableDataBuilder implements TableDataBuilder, TableData {

  private final int[] columnTypes;
  private final int batchSize;
  private final Handoff handoff;
  /**
   * Batch being filled; a fresh array is allocated for each batch, so a batch already handed to
   * the consumer is not overwritten.
   */
  private Object[][] rows;
  /**
   * Slot in the current batch for the next row, from 0 to batchSize - 1.
   */
  private int rowIndex;
  private int columnIndex;
  private boolean rowStarted;
  /**
   * Set once the iterator has taken its first batch, after which released batches can no longer be
   * read again.
   */
  private boolean dataUsed;
  /**
   * Failure reported for the producer side; once set, each Handoff wait rethrows it wrapped in
   * PSPWrappingException.
   */
  private Throwable producerException;

  public PSPTableDataBuilder(final int[] columnTypes, final int batchSize) {
    Assert.notNull(columnTypes, "ColumnTypes");
    this.columnTypes = columnTypes;
    this.batchSize = batchSize;
    this.handoff = new Handoff(this);
  }

  public void startConstruction() throws Exception {
    ;
  }

  /**
   * Publishes the partial last batch, if any, then the null end marker. With batchSize 10 and 11
   * rows, the first batch went out at the tenth endRow, so rowIndex is 1 here and a batch with one
   * row and nine null entries is published before the null. The finally block sends the end marker
   * even when a row is still open, so the consumer is not left waiting.
   */
  public void endConstruction() throws Exception {
    try {
      this.checkRowNotStarted();
      if(this.rowIndex != 0) {
        this.handoff.publish(this.rows);
      }
    }
    finally {
      this.handoff.publish(null);
      this.handoff.notifyWaiters();
    }
  }

  public void startRow() {
    this.checkRowNotStarted();
    // The first row of a batch allocates the whole batch array; unfilled trailing entries stay
    // null, which the iterator uses to find the end of a partial batch.
    if(this.rowIndex == 0) {
      this.rows = new Object[this.batchSize][];
    }
    this.rows[this.rowIndex] = new Object[this.columnTypes.length];
    this.columnIndex = 0;
    this.rowStarted = true;
  }

  public void endRow() throws Exception {
    this.checkRowStarted();
    this.rowIndex++;
    // publish blocks until the consumer has released the previous batch, so at most one finished
    // batch waits in the slot while the next one is filled.
    if(this.rowIndex == this.batchSize) {
      this.handoff.publish(this.rows);
      this.rowIndex = 0;
    }
    this.rowStarted = false;
  }

  public void column(final boolean value) throws Exception {
    this.rows[this.rowIndex][this.columnIndex++] = (value ? Boolean.TRUE : Boolean.FALSE);
  }

  public void column(final byte value) throws Exception {
    this.rows[this.rowIndex][this.columnIndex++] = new Byte(value);
  }

  public void column(final double value) throws Exception {
    this.rows[this.rowIndex][this.columnIndex++] = new Double(value);
  }

  public void column(final float value) throws Exception {
    this.rows[this.rowIndex][this.columnIndex++] = new Float(value);
  }

  public void column(final int value) throws Exception {
    this.rows[this.rowIndex][this.columnIndex++] = new Integer(value);
  }

  public void column(final long value) throws Exception {
    this.rows[this.rowIndex][this.columnIndex++] = new Long(value);
  }
  
  public void column(final short value) throws Exception {
    this.rows[this.rowIndex][this.columnIndex++] = new Short(value);
  }

  /**
   * Only this overload checks that a row is open and, for non-null values, that the value fits the
   * column's declared type; nulls are stored as they are.
   */
  public void column(final Object value) throws Exception {
    this.checkRowStarted();
    if(value != null) {
      TableDataTypeUtil.checkDataType(this.columnTypes[this.columnIndex], value);
    }
    this.rows[this.rowIndex][this.columnIndex++] = value;
  }

  public int[] getColumnTypes() {
    return this.columnTypes;
  }

  public void setProducerThreadException(final Throwable exception) {
    this.producerException = exception;
    // Wakes any consumer blocked in the Handoff, so it rethrows the failure instead of waiting.
    this.handoff.forceWake();
  }

  private Throwable getProducerException() {
    return this.producerException;
  }

  /**
   * The builder itself is the table, so the consumer can read it while the producer is still
   * writing.
   */
  public Object getResult() {
    return this;
  }

  public TableRowIterator getTableRowIterator() throws Exception {
    if(this.dataUsed) {
      throw new DataAlreadyUsedException();
    }
    return new PSPTableRowIteratorImpl();
  }

  public XmlParser getXmlParser() throws Exception {
    if(this.dataUsed) {
      throw new DataAlreadyUsedException();
    }
    return TableDataUtil.getXmlParser(this);
  }

  public Document getXmlDocument() throws Exception {
    if(this.dataUsed) {
      throw new DataAlreadyUsedException();
    }
    return TableDataUtil.toDocument(this);
  }

  public Row getRow(final int rowIndex) throws Exception {
    throw new UnsupportedOperationException();
  }

  public int getRowCount() throws Exception {
    throw new UnsupportedOperationException();
  }

  public TableRowList getTableRowList() throws Exception {
    throw new UnsupportedOperationException();
  }

  public InputStream getXmlInputStream() throws Exception {
    throw new UnsupportedOperationException();
  }

  public void dump(final String dumpPath) throws Exception {
    throw new UnsupportedOperationException();
  }

  private void checkRowStarted() {
    if(!this.rowStarted) {
      throw new IllegalArgumentException("Row is not started.");
    }
  }

  private void checkRowNotStarted() {
    if(this.rowStarted) {
      throw new IllegalStateException("Row is started.");
    }
  }

  /**
   * Walks rows batch by batch; index is the position within the current batch, and 0 means the
   * next call must fetch a new batch from the Handoff.
   */
  private class PSPTableRowIteratorImpl implements PSPTableRowIterator {

    /**
     * Column objects are reused and refilled for each row, so a returned Row reflects later next
     * calls.
     */
    private final Column[] columns;
    private Object[][] data;
    private int index;

    PSPTableRowIteratorImpl() {
      this.columns = new Column[PSPTableDataBuilder.this.columnTypes.length];
      int i = 0;
      for(int n = this.columns.length; i < n; i++) {
        this.columns[i] = new Column(PSPTableDataBuilder.this.columnTypes[i]);
      }
    }

    public void close() throws Exception {
      PSPTableDataBuilder.this.handoff.close();
    }

    public boolean hasNext() throws Exception {
      // At a batch boundary this blocks until the producer publishes, and a null batch is the end
      // marker; inside a batch, a null entry marks the end of a partial last batch.
      if(this.index == 0) {
        return PSPTableDataBuilder.this.handoff.hasRows();
      }
      else {
        return ((this.data != null) && (this.data[this.index] != null));
      }
    }

    public Row next() throws Exception {
      if(this.index == 0) {
        this.data = PSPTableDataBuilder.this.handoff.takeRows();
        int i = 0;
        for(int n = this.columns.length; i < n; i++) {
          this.columns[i].setData(this.data[this.index][i]);
        }
        // Releasing after copying the first row lets the producer publish the next batch while the
        // rest of this one is read through the local reference.
        PSPTableDataBuilder.this.handoff.release();
        PSPTableDataBuilder.this.dataUsed = true;
      }
      else {
        int i = 0;
        for(int n = this.columns.length; i < n; i++) {
          this.columns[i].setData(this.data[this.index][i]);
        }
      }
      this.index++;
      // With batchSize 10, the tenth next call resets index to 0, so the following hasNext waits
      // for the next batch.
      if(this.index >= PSPTableDataBuilder.this.batchSize) {
        this.index = 0;
      }
      return new Row(this.columns);
    }

    public Row referFirstRow() throws Exception {
      Column[] columns2 = new Column[this.columns.length];
      // Reads the current batch without releasing it, so a later iterator still sees the same
      // first row. A null batch means the table has no rows, so there is no first row.
      Object data[][] = PSPTableDataBuilder.this.handoff.takeRows();
      if(data == null) {
        return null;
      }
      int i = 0;
      for(int n = columns2.length; i < n; i++) {
        columns2[i] = new Column(this.columns[i].getType());
        columns2[i].setData(data[0][i]);
      }
      return new Row(columns2);
    }

    public void reset() throws Exception {
      throw new UnsupportedOperationException();
    }

  }

  /**
   * One-slot exchange guarded by lock. slotFree true means the producer may publish; false means a
   * batch or the null end marker waits for the consumer. Publishers wait for a free slot, readers
   * wait for a filled one, and each state change notifies all waiters.
   */
  private static class Handoff {

    private final Object lock;
    private final PSPTableDataBuilder owner;
    private boolean slotFree;
    private boolean closed;
    private Object[][] rows;

    Handoff(final PSPTableDataBuilder owner) {
      this.lock = new Object();
      this.slotFree = true;
      this.rows = null;
      this.owner = owner;
    }

    void publish(final Object[][] rows) throws Exception {
      synchronized(this.lock) {
        // closed lets a producer blocked here go on once the iterator is closed, instead of
        // waiting for a release.
        while(!this.slotFree && !this.closed) {
          this.lock.wait();
        }
        this.rows = rows;
        this.slotFree = false;
        this.rethrowProducerException();
        this.lock.notifyAll();
      }
    }

    void release() throws Exception {
      synchronized(this.lock) {
        while(this.slotFree) {
          this.lock.wait();
        }
        this.slotFree = true;
        this.rethrowProducerException();
        this.lock.notifyAll();
      }
    }

    boolean hasRows() throws Exception {
      synchronized(this.lock) {
        while(this.slotFree) {
          this.lock.wait();
        }
        this.rethrowProducerException();
        return (this.rows != null);
      }
    }

    Object[][] takeRows() throws Exception {
      synchronized(this.lock) {
        while(this.slotFree) {
          this.lock.wait();
        }
        this.rethrowProducerException();
        return this.rows;
      }
    }

    /**
     * Marks the slot as filled so waiting readers leave their loops; each then meets the producer
     * exception in rethrowProducerException.
     */
    void forceWake() {
      synchronized(this.lock) {
        this.slotFree = false;
        this.lock.notifyAll();
      }
    }

    void notifyWaiters() {
      synchronized(this.lock) {
        this.lock.notifyAll();
      }
    }

    private void close() {
      synchronized(this.lock) {
        this.closed = true;
        this.lock.notifyAll();
      }
    }

    private void rethrowProducerException() {
      Throwable exception = this.owner.getProducerException();
      if(exception != null) {
        throw new PSPWrappingException(exception);
      }
    }

  }

}
