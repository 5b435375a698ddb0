package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

/**
 * The parser interface of Lotus Domino.
 */
public interface LotusDominoParser {

  /**
   * Sends the content of one database to the handler as a series of start and end calls.
   */
  public void parse(LotusDominoHandler handler) throws Exception;
}
