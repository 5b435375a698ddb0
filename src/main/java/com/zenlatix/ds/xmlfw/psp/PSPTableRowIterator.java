package com.zenlatix.ds.xmlfw.psp;

import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;

/**
 * Adds a look at the first row without consuming it.
 */
public interface PSPTableRowIterator extends TableRowIterator {

  /**
   * Returns a new Row with its own Column objects, so it is not changed by later next calls, or null
   * when the table has no rows.
   */
  public Row referFirstRow() throws Exception;

}
