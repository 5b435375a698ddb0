/*
 * Base for file adapter operations that handle structured text. It keeps the operation
 * configuration, looks up the FileManager through the operation context, and reads the charset and
 * newline settings from that configuration. Subclasses supply the parsing context and the field
 * parser factory that do the actual text handling.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterOperation;
import com.zenlatix.ds.dp.share.adapter.file.FileConnection;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextCompatConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextFieldParserFactory;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;

import java.nio.channels.FileChannel;

abstract class StructuredTextDataOperation extends FileAdapterOperation
    implements StructuredTextCompatConstants {
  private static final String KEY_CHARSET = "CHARSET";

  private final OperationConfiguration conf;
  private final FileManager manager;

  protected StructuredTextDataOperation(final FileConnection con,
      final OperationContext context, final OperationConfiguration conf)
      throws Exception {
    // The superclass call must come first, because getContext below depends on the context it
    // stores; the FileManager proxy is then fetched from that context.
    super(con, context);

    this.conf = conf;
    this.manager = (FileManager) getContext().getProxy(FileManager.class);

    // The checks run after assignment, so a null configuration or a missing FileManager proxy
    // fails construction here rather than later in a subclass.
    Assert.notNull(conf, "OperationConfiguration cannot be null.");
    Assert.notNull(this.manager, "FileManager cannot be null.");
  }

  protected OperationConfiguration getOperationConfiguration() {
    return conf;
  }

  protected FileManager getFileManager() {
    return this.manager;
  }

  /**
   * Returns the string form of the CHARSET configuration entry.
   */
  public String getCharsetName() {
    return this.conf.getValue( KEY_CHARSET ).toString();
  }

  /**
   * A missing or blank NEW_LINE entry falls back to the AUTO display name, so a value of "  "
   * resolves the same as no value; any other string is looked up through Newline.getNewline.
   */
  protected Newline getNewline() {
	  Object newlineValue = this.conf.getValue( "NEW_LINE" );
	  String newlineStr = newlineValue == null ? null : newlineValue.toString();
	  if( newlineStr == null || newlineStr.trim().equals("") ) {
		  newlineStr = Newline.AUTO.getDisplayName();
	  }
	  
    return Newline.getNewline( newlineStr );
  }
  
  /**
   * Subclasses build the parsing context from the open channel, the encoding, the newline and the
   * parsers.
   */
  protected abstract StructuredTextContext createStructuredTextContext(
      FileChannel channel, String encoding, Newline newline,
      LoggingContext log, StructuredTextParser[] parsers) throws Exception;

  protected abstract StructuredTextFieldParserFactory getStructuredTextFieldParserFactory();
}
