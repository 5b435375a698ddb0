package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatStructuredModel;

/**
 * Factory interface
 * 
 */
public interface StructuredTextParserFactory {
  /**
   * @param recordModel
   * @return
   * @throws Exception
   */
  public StructuredTextParser[] createParsers(CompatStructuredModel[] recordModel)
      throws Exception;
}
