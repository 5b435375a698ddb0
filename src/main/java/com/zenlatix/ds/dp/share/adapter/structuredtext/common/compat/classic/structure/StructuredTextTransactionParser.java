/*
 * Parses a transaction as a sequence of member parsers, each repeated between its own getMin and
 * getMax bounds. All members work on one shared CompatStructuredTextContext, whose position each
 * step saves and restores. For each member, a mandatory phase runs the minimum repeats and fails
 * the whole transaction if they cannot finish. An optional phase then repeats up to the maximum,
 * and for unbounded members it looks ahead at the next member to decide when to stop. The handler
 * variant ignores the members and lets the context drive parsing.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.IOException;

/**
 * Transaction parser
 * 
 */
class StructuredTextTransactionParser implements StructuredTextParser {
  /**
   * Name set by the constructor that takes only a parser array; the transaction factory uses that
   * constructor when there are no transaction models.
   */
  public static final String DEFAULT_NAME = "__DEFAULT__";

  public static final int DEFAULT_OCCURRENCE = Integer.MAX_VALUE;

  public static final int MIN_OCCURRENCE = 0;

  private final LoggingContext log;

  private final String name;

  private final int occurrence;

  private StructuredTextParser[] sp;

  /**
   * @param sp
   * @param context
   */
  public StructuredTextTransactionParser(StructuredTextParser[] sp,
      OperationContext context) {
    this(DEFAULT_NAME, sp, context);
  }

  /**
   * @param name
   * @param sp
   * @param context
   */
  public StructuredTextTransactionParser(String name,
      StructuredTextParser[] sp, OperationContext context) {
    this(name, DEFAULT_OCCURRENCE, sp, context);
  }

  /**
   * @param name
   * @param occurrence
   * @param sp
   * @param context
   */
  public StructuredTextTransactionParser(String name, int occurrence,
      StructuredTextParser[] sp, OperationContext context) {
    super();
    Assert.notNullNorBlank(name, "name");
    Assert.notLessThan(MIN_OCCURRENCE, occurrence, "occurrence");
    Assert.notNull(sp, "Parser");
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
    // Same rule as the record parser: an unbounded transaction reports min 0, otherwise min and
    // max both equal occurrence.
    return isInfinite() ? MIN_OCCURRENCE : occurrence;
  }

  public int getMax() {
    return occurrence;
  }

  public ParserType getType() {
    return ParserType.TRANSACTION;
  }

  public void parse(CompatStructuredTextContext context) throws Exception {
    Assert.notNull(context, "context");
    if (log.isDevEnabled()) {
      log.dev(StructuredTextI18N.getString(
          StructuredTextLocalKeys.MSG_PARSING_TRANSACTION,
          new String[] { name }));
      log.dev(toString());
    }

    // for each member
    int nMinLoop, nMaxLoop, nLoop;
    StructuredTextParseException pe;
    ParsePosition curPos = null;

    final int nMem = sp.length;

    for (int i = 0; i < nMem; i++) {
      StructuredTextParser parser = sp[i];

      nMinLoop = parser.getMin();
      nMaxLoop = parser.getMax();
      nLoop = 0;
      // Loop the MUST loop first
      try {
        // Each mandatory repeat is registered with addResult before parsing. Positions are
        // compared by reference. If parse returns without moving the position, the repeat counts
        // but the loop stops, so an empty match cannot loop forever.
        while (nLoop < nMinLoop) {
          curPos = context.getPosition();
          // Add the position of parsing
          context.addResult(curPos, 1L, parser);
          parser.parse(context);
          ++nLoop;
          if (curPos == context.getPosition()) {
            context.setPosition(curPos, true);
            break;
          }
        }
        // The exception thrown here is caught by the catch just below, which restores curPos and
        // wraps it again.
        if (nLoop < nMinLoop) {
          pe = new StructuredTextParseException(
              StructuredTextI18N
                  .getString(
                      StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP,
                      new String[] {
                          parser.getName(),
                          nLoop + "",
                          nMinLoop + "",
                          (parser.isInfinite() ? StructuredTextI18N
                              .getString(StructuredTextLocalKeys.INFINITE)
                              : ("" + nMaxLoop)) }));
          throw pe;
        }
      }
      catch (StructuredTextParseException pe1) {
        // cannot finish minimum loop, so restore the position and throw the
        // whole exception..
        context.setPosition(curPos, true);
        // The failure is logged as a warning and rethrown wrapped, so the transaction fails as
        // soon as any member misses its minimum.
        log.fwarn(pe1.getMessage());
        throw new StructuredTextParseException(pe1, StructuredTextI18N
            .getString(
                StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP,
                new String[] {
                    parser.getName(),
                    nLoop + "",
                    nMinLoop + "",
                    (parser.isInfinite() ? StructuredTextI18N
                        .getString(StructuredTextLocalKeys.INFINITE)
                        : ("" + nMaxLoop)) }));
      }
      // The optional loop runs if the minimum is 0 or the mandatory phase advanced; with a minimum
      // of 0, curPos is not updated by the mandatory phase, so it is not compared.
      if (nMinLoop == 0 || curPos != context.getPosition()) {
        // A record with occurrence 3 has min and max both 3, so after the mandatory phase nLoop
        // already equals nMaxLoop and this loop does not run.
        try {
          // Loop for the MAY or remaining loop
          while ((nLoop < nMaxLoop)) {
            // record the position..
            curPos = context.getPosition();
            // Only unbounded members look ahead: they stop at end of input, and otherwise the next
            // member is tried first from curPos. For example, with an unbounded A followed by B on
            // input A A B, two passes fail the B check and parse A, and the third pass sees B
            // match and stops.
            if (parser.isInfinite()) {
              if (context.isEOF()) {
                // if in infinite loop, we must be looking at a
                // non-existing record
                // therefore we end the loop
                break;
              }
              // stop looping once the next member matches
              if (i + 1 < nMem) {
                final String npName = sp[i + 1].getName();
                try {
                  if (log.isDevEnabled()) {
                    log
                        .dev(StructuredTextI18N
                            .getString(
                                StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP,
                                new String[] { npName }));
                  }
                  // If the next member parses, this member's repeats end. The finally block still
                  // rewinds to curPos, so the look-ahead consumes no input and the next member is
                  // parsed again in its own turn of the outer loop.
                  sp[i + 1].parse(context);
                  if (log.isDevEnabled()) {
                    log
                        .dev(StructuredTextI18N
                            .getString(
                                StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP_SUCCEEDED,
                                new String[] { npName }));
                  }
                  break;
                }
                catch (StructuredTextParseException spe) {
                  // cannot match next, proceed to check if we need to
                  // match the current record
                  if (log.isDevEnabled()) {
                    log
                        .dev(StructuredTextI18N
                            .getString(
                                StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP_FAILED,
                                new String[] { npName }));
                  }
                }
                finally {
                  // restore position
                  try {
                    // Runs on success, failure and break alike. An IOException from rewinding
                    // becomes a parse exception, which the catch below then handles.
                    context.setPosition(curPos, true);
                  }
                  catch (IOException ie) {
                    throw new StructuredTextParseException(ie);
                  }
                }
              }
            }
            // add this parsing in the result first
            context.addResult(curPos, 1L, parser);
            parser.parse(context);
            // increase loop!
            nLoop++;
            // No progress after a successful parse ends the loop, like the end-of-input and
            // look-ahead exits above.
            if (curPos == context.getPosition()) {
              // nothing is loop, finish
              context.setPosition(curPos, true);
              break;
            }
            // otherwise loop again..
          }// while maxLoop
        }
        catch (StructuredTextParseException pe1) {
          // A failed optional repeat is not an error: the position goes back to curPos, the
          // message is logged as a warning, and parsing moves on to the next member with the
          // repeats counted so far.
          if (nLoop < nMinLoop) {
            // cannot finish minimum loop, so throw the whole exception..
            throw new StructuredTextParseException(
                pe1,
                StructuredTextI18N
                    .getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP,
                        new String[] {
                            parser.getName(),
                            nLoop + "",
                            nMinLoop + "",
                            (parser.isInfinite() ? StructuredTextI18N
                                .getString(StructuredTextLocalKeys.INFINITE)
                                : ("" + nMaxLoop)) }));
          }
          // indicate good.. and continue
          context.setPosition(curPos, true);
          log.fwarn(pe1.getMessage());
        }
      }
    }
    if (log.isDevEnabled()) {
      log.dev(StructuredTextI18N.getString(
          StructuredTextLocalKeys.MSG_PARSING_TRANSACTION_SUCCEEDED,
          new String[] { name }));
    }
  }

  public void parse(CompatStructuredTextContext context,
      StructuredTextHandler handler) throws Exception {
    handler.startOfTransaction(name);
    // Members in sp are not used here; the context's parse(handler) is called until it returns
    // false, between the transaction start and end events.
    while (context.parse(handler)) {
      // loop
    }
    handler.endOfTransaction();
  }

  @Override
  public String toString() {
    return StructuredTextI18N.getString(
        StructuredTextLocalKeys.MSG_TO_STRING_TRANSACTION_PARSER,
        new String[] {
            name,
            ((occurrence == DEFAULT_OCCURRENCE) ? StructuredTextI18N
                .getString(StructuredTextLocalKeys.INFINITE) : ("" + occurrence)) });
  }
}
