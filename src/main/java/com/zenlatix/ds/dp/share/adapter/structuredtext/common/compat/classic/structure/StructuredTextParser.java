package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;

/**
 * Parser interface
 * 
 */
public interface StructuredTextParser {
  /**
   * @param context
   * @throws Exception 
   */
  public void parse(CompatStructuredTextContext context) throws Exception;

  /**
   * @param context
   * @param handler
   * @throws Exception 
   */
  public void parse(CompatStructuredTextContext context,
      StructuredTextHandler handler) throws Exception;

  /**
   * Name used by the factories to detect duplicates and to resolve members by name.
   */
  public String getName();

  /**
   * Fewest repetitions the caller must parse; an infinite parser reports 0 here.
   */
  public int getMin();

  public int getMax();

  /**
   * True when getMax() is the Integer.MAX_VALUE sentinel, meaning no upper bound.
   */
  public boolean isInfinite();

  /**
   * Get parser type
   * 
   * @return {@link ParserType}
   */
  public ParserType getType();
}
