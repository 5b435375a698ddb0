/*
 * Builds record, group and transaction parsers from the models a FixedLengthCompatPropertyManager
 * has collected, with each level's factory taking the parsers of the level below. The parsers are
 * kept by level for lookup by name. parse sweeps the transaction parsers in array order, repeating
 * sweeps until every bounded parser has reached its maximum and the input is either at its end or
 * no longer advancing. The occurrence array is per-instance state that is reset at the start of
 * each parse.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.FixedLengthCompatPropertyManager;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses structured text by applying the transaction parsers in order and
 * tracking how often each of them occurs.
 */
public class CompatFormatParser {

    private final LoggingContext log;

    /**
     * Maps each ParserType to that level's parser array; it is filled only in the constructor, so
     * getParser finds nothing for any other type.
     */
    private Map parserMap = new HashMap(3);
    private StructuredTextParser[] parsers;
    /**
     * Per-parser counts, indexed like parsers, of how many times each has parsed during the
     * current parse call.
     */
    private int[] occurrence;

    /**
     * constructor.
     *
     * @param propsMgr
     * @param fpFactory
     * @param context
     * @throws Exception
     */
    public CompatFormatParser(FixedLengthCompatPropertyManager propsMgr, CompatStructuredTextFieldParserFactory fpFactory, OperationContext context) throws Exception {
        Assert.notNull(propsMgr, "OperationConfiguration");
        Assert.notNull(context, "OperationContext");
        Assert.notNull(fpFactory, "fpFactory");
        // Parsers are built bottom-up because the group factory takes the record parsers and the
        // transaction factory takes the group parsers; propsMgr.init must already have run or
        // every array is empty.
        StructuredTextParserFactory recFactory = new StructuredTextRecordParserFactory(fpFactory, context);
        StructuredTextParser[] recParser = recFactory.createParsers(propsMgr.getRecordModels());

        StructuredTextParserFactory grpFactory = new StructuredTextGroupParserFactory(recParser, context);
        StructuredTextParser[] grpParser = grpFactory.createParsers(propsMgr.getGroupModels());

        StructuredTextParserFactory transFactory = new StructuredTextTransactionParserFactory(grpParser, context);
        StructuredTextParser transParser[] = transFactory.createParsers(propsMgr.getTxModels());

        // Only the transaction level is driven directly by parse; the lower levels are kept in
        // parserMap for getParser.
        parsers = transParser;
        occurrence = new int[parsers.length];
        log = context.log();

        parserMap.put(ParserType.RECORD, recParser);
        parserMap.put(ParserType.GROUP, grpParser);
        parserMap.put(ParserType.TRANSACTION, transParser);
    }

    /**
     * Parse
     *
     * @param context StructuredTextContext
     * @throws Exception
     */
    public void parse(CompatStructuredTextContext context) throws Exception {
        Assert.notNull(context, "context");

        // Otherwise counts left from a previous parse would make parsers look exhausted.
        Arrays.fill(occurrence, 0);

        StructuredTextParser parser;
        ParsePosition curPos = new ParsePosition(0, 0);

        do {
            // A sweep in which every parser is skipped must leave curPos at the current position,
            // so that the end test below sees no progress and the loop ends.
            curPos = context.getPosition();
            int nMem = parsers.length;

            for (int i = 0; i < nMem; i++) {
                parser = parsers[i];
                int nMaxLoop = parser.getMax();

                if (occurrence[i] == nMaxLoop) {
                    continue;
                } /* if */

                int nMinLoop = parser.getMin();

                try {
                    while (occurrence[i] < nMaxLoop) {
                        // Marks where this occurrence starts, so it can be rewound after a trial
                        // parse or an error.
                        curPos = context.getPosition();

                        if (parser.isInfinite()) {
                            // At end of input an unbounded parser stops without counting another
                            // occurrence.
                            if (context.isEOF()) {
                                break;
                            }

                            // an unbounded parser stops as soon as the next one can parse here
                            if (i + 1 < nMem
                                    && occurrence[i + 1] < parsers[i + 1]
                                            .getMax()) {
                                String npName = parsers[i + 1].getName();

                                try {
                                    log
                                            .finfo(StructuredTextI18N
                                                    .getString(
                                                            StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION,
                                                            new String[] { npName }));
                                    // A trial parse of the next parser. Whether it succeeds or
                                    // fails, the finally block rewinds to curPos, and the trial
                                    // does not count as an occurrence of parser i+1, which gets
                                    // its real turn later in the for loop. For example, with A
                                    // unbounded followed by B (max 1), A keeps parsing until the
                                    // text at the current position parses as B; then the loop
                                    // moves on and B parses it for real.
                                    parsers[i + 1].parse(context);
                                    log
                                            .finfo(StructuredTextI18N
                                                    .getString(
                                                            StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION_SUCCEEDED,
                                                            new String[] { npName }));
                                    break;
                                } catch (Exception e) {
                                    log
                                            .finfo(StructuredTextI18N
                                                    .getString(
                                                            StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION_FAILED,
                                                            new String[] { npName }));
                                } finally {
                                    try {
                                        context.setPosition(curPos, true);
                                    } catch (IOException ie) {
                                        throw new StructuredTextParseException(
                                                ie);
                                    }
                                }
                            } /* if */
                        } /* if */

                        // The result is registered at the start position before parsing, with
                        // count 1 and this parser.
                        context.addResult(curPos, 1, parser);
                        parser.parse(context);
                        occurrence[i]++;

                        // Compares position references; an unchanged reference ends this parser's
                        // loop, though the occurrence has already been counted.
                        if (curPos == context.getPosition()) {
                            break;
                        }
                    } /* while */
                } catch (StructuredTextParseException pe) {
                    // Only StructuredTextParseException is caught. An unbounded parser treats it
                    // as its end: it rewinds to where the failed occurrence started and logs a
                    // warning. A bounded parser's failure aborts the parse, reporting its name,
                    // its count so far and its maximum. Other exception types propagate unchanged.
                    if (parser.isInfinite()) {
                        context.setPosition(curPos, true);
                        log.fwarn(pe.getMessage());
                    } else {
                        throw new StructuredTextParseException(pe,
                                StructuredTextI18N
                                        .getString(
                                                StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TRANSACTION_OCCURRENCE,
                                                new String[] {
                                                        parser.getName(),
                                                        occurrence[i] + "",
                                                        nMaxLoop + "" }));
                    } /* if */
                } /* try */
            } /* for */
        } while (!checkOccurrence()
                || !(context.isEOF() || curPos == context
                        .getPosition()));

        // The do-while above repeats sweeps while some bounded parser is below its maximum, or
        // while the input is neither at its end nor stalled. Once it exits, only being at end of
        // input counts as success; a stall before the end throws below.
        if (context.isEOF()) {
            return;
        } /* if */

        throw new StructuredTextParseException(StructuredTextI18N
                .getString(StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT));
    }

    /**
     * @param type Type of Parser.
     * @param name Name of Parser.
     * @return StructuredTextParser object of a specific parser.
     */
    public StructuredTextParser getParser(ParserType type, String name) {
        Assert.notNull(type, "type");
        Assert.notNull(name, "name");

        // Returns null for a type absent from parserMap as well as for a name not found at that
        // level.
        if (parserMap.containsKey(type)) {
            return getParser(name, (StructuredTextParser[]) parserMap.get(type));
        } else {
            return null;
        }
    }

    /**
     * Return the parser with the specified name.
     *
     * @param name name of the parser to look for
     * @param parsers parsers to search
     * @return the matching parser, or null if none has that name
     */
    public static StructuredTextParser getParser(String name,
            StructuredTextParser[] parsers) {
        Assert.notNull(name, "name");
        Assert.notNull(parsers, "parsers");

        // Linear scan in array order, so with duplicate names the first parser wins.
        for (int i = 0; i < parsers.length; i++) {
            if (name.equals(parsers[i].getName())) {
                return parsers[i];
            }
        } /* for */

        return null;
    }

    /**
     * Checks whether every parser with a bounded maximum has occurred exactly
     * that many times.
     *
     * @return boolean
     */
    private boolean checkOccurrence() {
        for (int i = 0; i < parsers.length; i++) {
            int max = parsers[i].getMax();

            // With maxima {1, MAX_VALUE, 2}, occurrences {1, 7, 1} return false because the third
            // parser has only 1 of its 2. Occurrences {1, 0, 2} return true, since an unbounded
            // parser may occur any number of times, even zero.
            if (max != Integer.MAX_VALUE && max != occurrence[i]) {
                return false;
            }
        }

        return true;
    }
}
