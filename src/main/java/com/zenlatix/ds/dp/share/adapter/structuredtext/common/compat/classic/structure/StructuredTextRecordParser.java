/*
 * Parses one named record by passing its field parsers to the shared CompatStructuredTextContext.
 * It either reports failure as an exception or streams events to a StructuredTextHandler. The
 * occurrence count also serves as the repeat bounds that the transaction parser reads through
 * getMin and getMax. DEFAULT_OCCURRENCE marks a record that may appear zero or more times, while
 * any other value fixes both bounds. toString feeds the developer log.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

/**
 * Record Parser
 * 
 */
public class StructuredTextRecordParser implements StructuredTextParser {
  /**
   * Marks an unbounded record; isInfinite and toString compare against it exactly.
   */
  public static final int DEFAULT_OCCURRENCE = Integer.MAX_VALUE;

  public static final int MIN_OCCURRENCE = 0;

  private final LoggingContext log;

  private final String name;

  private final int occurrence;

  private final CompatStructuredTextFieldParser[] sp;

  /**
   * @param name
   * @param sp
   * @param context
   */
  public StructuredTextRecordParser(String name,
      CompatStructuredTextFieldParser[] sp, OperationContext context) {
    this(name, DEFAULT_OCCURRENCE, sp, context);
  }

  /**
   * @param name
   * @param occurrence
   * @param sp
   * @param context
   */
  public StructuredTextRecordParser(String name, int occurrence,
      CompatStructuredTextFieldParser[] sp, OperationContext context) {
    super();
    Assert.notNull(name, "record name");
    // The bound comes first, as in getFieldParser, so occurrence must be above MIN_OCCURRENCE.
    // context must be non-null because its logger is read here.
    Assert.greaterThan(MIN_OCCURRENCE, occurrence, "occurrence of record");
    Assert.notNull(sp, "field parsers");
    this.name = name;
    this.occurrence = occurrence;
    this.sp = sp;
    this.log = context.log();
  }

  public String getName() {
    return name;
  }

  public boolean isInfinite() {
    return occurrence == DEFAULT_OCCURRENCE;
  }

  public int getMin() {
    // For example, occurrence 3 gives min 3 and max 3, so the record must appear exactly three
    // times, while DEFAULT_OCCURRENCE gives min 0 and max Integer.MAX_VALUE.
    return isInfinite() ? MIN_OCCURRENCE : occurrence;
  }

  public int getMax() {
    return occurrence;
  }

  public ParserType getType() {
    return ParserType.RECORD;
  }

  /**
   * @param context
   * @throws StructuredTextParseException
   */
  public void parse(CompatStructuredTextContext context) throws Exception {
    Assert.notNull(context, "StructuredTextContext");
    if (log.isDevEnabled()) {
      log.dev(StructuredTextI18N.getString(
          StructuredTextLocalKeys.MSG_PARSING_RECORD, new String[] { name }));
      log.dev(toString());
    }
    // A null result from context.parse becomes a StructuredTextParseException. The transaction
    // parser's loops catch that exception to stop optional repeats or to fail a mandatory one.
    if (context.parse(name, sp) == null) {
      throw new StructuredTextParseException(
          StructuredTextI18N
              .getString(StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF));
    }
    if (log.isDevEnabled()) {
      log.dev(StructuredTextI18N.getString(
          StructuredTextLocalKeys.MSG_PARSING_RECORD_SUCCEEDED,
          new String[] { name }));
    }
  }

  /**
   * 
   * @param context
   * @param handler
   */
  public void parse(CompatStructuredTextContext context,
      StructuredTextHandler handler) throws Exception {
    Assert.notNull(context, "StructuredTextContext");
    Assert.notNull(handler, "StructuredTextHandler");
    // startOfRecord and endOfRecord bracket the field events from context.parse; no result is
    // checked on this path.
    handler.startOfRecord(name);
    context.parse(name, sp, handler);
    handler.endOfRecord();
  }

  /**
   * @return field paser number.
   */
  public int getFieldParserNumber() {
    return sp.length;
  }

  /**
   * @param index
   * @return the field parser.
   */
  public CompatStructuredTextFieldParser getFieldParser(int index) {
    // The index must lie between 0 and sp.length - 1, and it is checked before the array access.
    Assert.notLessThan(0, index, "index");
    Assert.lessThan(sp.length, index, "index");
    return sp[index];
  }

  @Override
  public String toString() {
    return StructuredTextI18N.getString(
        StructuredTextLocalKeys.MSG_TO_STRING_RECORD_PARSER, new String[] {
            name,
            ((occurrence == DEFAULT_OCCURRENCE) ? StructuredTextI18N
                .getString(StructuredTextLocalKeys.INFINITE) : ("" + occurrence)) });
  }
}
