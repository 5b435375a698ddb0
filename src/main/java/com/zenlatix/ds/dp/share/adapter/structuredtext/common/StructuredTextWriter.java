/*
 * Contract for writing rows of records, each an array of field values, plus a flush step after the
 * last row.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import java.util.List;

public interface StructuredTextWriter {
  void writeFieldValue(List<FieldValue[]> fieldValue) throws Exception;
  void flush()  throws Exception;
}
