/*
 * Wraps a Domino EmbeddedObject that must be a file attachment, and on parse passes its name and
 * content stream to a LotusDominoHandler; NotesExceptions from either step are rethrown inside
 * LotusDominoException.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.dp.share.adapter.lotusdomino.LotusDominoException;

import com.zenlatix.ds.common.fw.Assert;

import java.io.IOException;
import java.io.InputStream;

import lotus.domino.EmbeddedObject;
import lotus.domino.NotesException;

public class LotusDominoAttachment implements LotusDominoParser {

  private final EmbeddedObject eo;

  LotusDominoAttachment(EmbeddedObject eo) throws LotusDominoException {
    Assert.notNull(eo, "eo");
    try {
      if (eo.getType() != EmbeddedObject.EMBED_ATTACHMENT) {
        throw new IllegalArgumentException("Embedded Object is not an attachment");
      }
    } catch (NotesException ne) {
      throw new LotusDominoException(ne);
    }
    this.eo = eo;
  }

  public void parse(LotusDominoHandler handler) throws Exception {
    Assert.notNull(handler, "handler");
    InputStream is = null;
    try {
      is = eo.getInputStream();
      handler.attachment(eo.getName(), is);
    } catch (NotesException ne) {
      throw new LotusDominoException(ne);
    } finally {
      try {
        // The stream closes once the handler returns or throws, so the handler must finish reading
        // it inside attachment; close errors are ignored.
        if (is != null)
          is.close();
      } catch (IOException ioe) {
      }
    }
  }
}
