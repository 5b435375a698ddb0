/*
 * Wraps another TableDataBuilder and forwards every call to it unchanged, except that a null
 * passed to column(Object) for a column declared as TYPE_STRING is replaced by an empty string. It
 * keeps its own column position, which startRow resets and every column overload advances after
 * forwarding, so columnTypes[columnIndex] names the type of the column being written. Calls must
 * therefore arrive in row order, one column call per column, for that lookup to line up.
 */
package com.zenlatix.ds.xmlfw.customerspecific;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;

public class ConvertNullStringToEmptyStringTableDataBuilder implements TableDataBuilder {

  /**
   * Declared type of each column, indexed by position in the row; only the Object overload reads
   * it.
   */
  private final int[] columnTypes;
  private final TableDataBuilder delegate;
  /**
   * Position of the next column in the current row: 0 after startRow, 2 after two column calls.
   */
  private int columnIndex = 0;

  public ConvertNullStringToEmptyStringTableDataBuilder(final int[] columnTypes, final TableDataBuilder delegate) {
    Assert.notNull(columnTypes, "ColumnTypes");
    Assert.notNull(delegate, "Delegate");
    this.delegate = delegate;
    this.columnTypes = columnTypes;
  }

  public int[] getColumnTypes() {
    return this.columnTypes;
  }

  public void startConstruction() throws Exception {
    this.delegate.startConstruction();
  }

  public void endConstruction() throws Exception {
    this.delegate.endConstruction();
  }

  public void startRow() throws Exception {
    this.columnIndex = 0;
    this.delegate.startRow();
  }

  public void endRow() throws Exception {
    this.delegate.endRow();
  }

  public void column(final boolean value) throws Exception {
    this.delegate.column(value);
    // Every overload advances the position, even though only the Object overload uses it, so
    // positions stay aligned when primitive and object columns are mixed in one row.
    this.columnIndex++;
  }

  public void column(final byte value) throws Exception {
    this.delegate.column(value);
    this.columnIndex++;
  }

  public void column(final char value) throws Exception {
    this.delegate.column(value);
    this.columnIndex++;
  }

  public void column(final double value) throws Exception {
    this.delegate.column(value);
    this.columnIndex++;
  }

  public void column(final float value) throws Exception {
    this.delegate.column(value);
    this.columnIndex++;
  }

  public void column(final int value) throws Exception {
    this.delegate.column(value);
    this.columnIndex++;
  }

  public void column(final long value) throws Exception {
    this.delegate.column(value);
    this.columnIndex++;
  }

  public void column(Object value) throws Exception {
    // type 9 is the string column type; null strings become empty strings
    if((this.columnTypes[this.columnIndex] == TableDataType.TYPE_STRING) && (value == null)) {
      value = "";
    }
    this.delegate.column(value);
    this.columnIndex++;
  }

  public void column(final short value) throws Exception {
    this.delegate.column(value);
    this.columnIndex++;
  }

  public void setProducerThreadException(final Throwable exception) {
    this.delegate.setProducerThreadException(exception);
  }

  /**
   * The wrapper adds no result of its own; whatever the delegate built is returned.
   */
  public Object getResult() {
    return this.delegate.getResult();
  }

}
