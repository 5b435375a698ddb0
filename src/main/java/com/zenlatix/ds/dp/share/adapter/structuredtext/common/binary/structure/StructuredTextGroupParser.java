/*
 * Parses a group: an ordered list of member parsers, each repeated within its own occurrence
 * bounds, with the context's position rewound whenever a repetition or a lookahead does not stick.
 * For an unbounded member that has a successor, each repetition first tries the successor at the
 * current position. If the successor matches, the member's repetitions end, and in either case the
 * stream is rewound before going on. For each member, the repetition count is recorded on the
 * context along with the position where the member started. A member that breaks its bounds aborts
 * the group with a parse exception, and the handler-driven parse instead brackets the context's
 * own loop with group start and end events.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.io.IOException;

/**
 * StructuredTextParser abstraction groups. The plurality of records are included in the group.
 */
class StructuredTextGroupParser implements StructuredTextParser {

    /**
     * default minimum loop count
     */
    public static final int DEFAULT_MIN_LOOP = 0;
    /**
     * default maximum loop count
     */
    public static final int DEFAULT_MAX_LOOP = Integer.MAX_VALUE;

    /**
     * Loop bounds as given; a maxLoop of 0 is treated like Integer.MAX_VALUE, meaning no upper
     * bound (see isInfinite).
     */
    private final int minLoop, maxLoop;

    /**
     * Computed once in the constructor from maxLoop, so getMin, getMax and isInfinite agree for
     * the life of the parser.
     */
    private final boolean isInfinite;

    private final String name;

    private final boolean isRequired;

    /**
     * Member parsers in the order they must appear in the input; parse walks them by index and
     * uses the following one as lookahead.
     */
    private StructuredTextParser[] sp;

    /**
     * Whether the member being parsed counts as present; it is reset to true at the start of every
     * member, so the check after the member loop sees only the last member's outcome, and as
     * instance state it is shared by every call to parse on this object.
     */
    private boolean _parserApplied;

    /**
     * creates StructuredTextGroupParser with a default minimum loop count, a default maximum loop
     * count
     * 
     * @param sp StructuredTextParser list
     */
    public StructuredTextGroupParser(StructuredTextParser[] sp) {
        // The defaults give a nameless, optional, unbounded group: min 0 and max
        // Integer.MAX_VALUE, so getMin is 0 and getPath is just the slash.
        this(DEFAULT_MIN_LOOP, DEFAULT_MAX_LOOP, false, sp, "");
    }

    /**
     * creates StructuredTextGroupParser with a minimum loop count and a maximum loop count
     * 
     * @param minLoop minimum loop count
     * @param maxLoop maximum loop count
     * @param isRequired required check
     * @param sp StructuredTextParser list
     * @param name StructuredTextGroupParser name
     */
    public StructuredTextGroupParser(int minLoop, int maxLoop, boolean isRequired,
            StructuredTextParser[] sp, String name) {

        // The factory already rejects a maxLoop below minLoop with a configuration exception
        // before reaching this constructor.
        Assert.notLessThan(0, minLoop, "minimum loop number");
        Assert.notLessThan(minLoop, maxLoop, "maximum loop number");
        Assert.notNull(sp, "Parser");

        this.minLoop = minLoop;
        this.maxLoop = maxLoop;
        // Example: maxLoop 5 gives a bounded group, while maxLoop 0 or Integer.MAX_VALUE gives an
        // unbounded one.
        this.isInfinite = (this.maxLoop == Integer.MAX_VALUE || this.maxLoop == 0);
        this.isRequired = isRequired;
        this.name = name;
        this.sp = sp;
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#isRequired() */
    @Override
    public boolean isRequired() {
        return isRequired;
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#isInfinite() */
    public boolean isInfinite() {
        return isInfinite;
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#getMin() */
    public int getMin() {
        // A minimum applies only to a required, bounded group, e.g. required with bounds 1..3
        // gives 1; optional or unbounded groups report 0.
        return isRequired ? (isInfinite() ? 0 : minLoop) : 0;
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#getMax() */
    public int getMax() {
        // An unbounded group, including one built with maxLoop 0, reports Integer.MAX_VALUE.
        return isInfinite() ? Integer.MAX_VALUE : maxLoop;
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#getType() */
    public ParserType getType() {
        return ParserType.GROUP;
    }

    /**
     * parses StructuredTextContext and records the result of each member parser in the context
     * 
     * @param context StructuredTextContext
     * @param log LoggingContext
     */
    public void parse(StructuredTextContext context, LoggingContext log) throws Exception {
        Assert.notNull(context, "context");

        if (log.isFinfoEnabled()) {
            log.finfo(StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_PARSING_GROUP.toString(), new String[] { getName() }));
            log.finfo(toString());
        }

        // Holds the position before the current repetition so a failed or looked-ahead repetition
        // can be rewound; it lives outside the loop because the catch block below needs it.
        ParsePosition curPos = null;

        int nMem = sp.length;
        for (int i = 0; i < nMem; i++) {
            // Start of this member's whole run, passed with the repetition count to addResult.
            ParsePosition startPos = context.getPosition();
            StructuredTextParser parser = sp[i];
            _parserApplied = true;

            boolean isRollback = false;

            // For a bounded member this caps the repetitions at its occurrence; for an unbounded
            // one the loop ends only through EOF, a lookahead match or a parse failure.
            int nMaxLoop = parser.getMax();
            int nLoop = 0;
            try {
                LOOP1: for (; nLoop < nMaxLoop; nLoop++) {
                    curPos = context.getPosition();
                    // Lookahead applies only to unbounded members; bounded ones simply repeat up
                    // to their maximum.
                    if (parser.isInfinite()) {
                        // At EOF the loop ends without an exception, so the member stays applied
                        // and is recorded with the count reached so far.
                        if (context.isEOF()) {
                            break LOOP1;
                        }
                        // The last member has no successor to look ahead to, so it repeats until
                        // EOF or a failure.
                        if ((i + 1) < nMem) {
                            try {
                                if (log.isDevEnabled()) {
                                    log.dev(StructuredTextI18N.getString(
                                        StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD.toString(),
                                        new String[] { sp[i + 1].getName() }));
                                }

                                // Tries the successor at the current position; only a
                                // StructuredTextParseException counts as no match, and any other
                                // exception leaves parse after the rewind below.
                                sp[i + 1].parse(context, log);

                                if (log.isDevEnabled()) {
                                    log.dev(StructuredTextI18N.getString(
                                        StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD_SUCCEEDED.toString(),
                                        new String[] { sp[i + 1].getName() }));
                                }
                                // The next member matches here, so this member's repetitions end.
                                isRollback = true;

                            } catch (StructuredTextParseException e) {
                                if (log.isFinfoEnabled()) {
                                    log.finfo(StructuredTextI18N.getString(
                                        StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD_FAILED.toString(),
                                        new String[] { sp[i + 1].getName() }));
                                }
                            } finally {
                                try {
                                    // The lookahead never consumes input: the stream is rewound
                                    // so this member or the next one reads the same bytes.
                                    context.setPosition(curPos);
                                } catch (IOException ie) {
                                    // A failed rewind becomes a parse exception, which the outer
                                    // catch then handles like a failed repetition.
                                    throw new StructuredTextParseException(ie);
                                }
                            }
                        }
                    }

                    if (isRollback) {
                        // Throwing sends the lookahead match into the same catch path as a
                        // failure, where an unbounded member's position is restored and, with zero
                        // repetitions, it is marked not applied. Example: with A unbounded and B
                        // next, after three A records the B lookahead succeeds, so A is recorded
                        // with count 3 and B starts from that position.
                        throw new StructuredTextParseException("");
                    }

                    // Each successful repetition advances the context; a record parser signals EOF
                    // or a mismatch with a StructuredTextParseException.
                    parser.parse(context, log);
                }// end of LOOP1
            } catch (StructuredTextParseException e) {

                log.fwarn(e.getMessage());

                // At EOF a shortfall is tolerated unless the member's own minimum is unmet; away
                // from EOF, a bounded required member must have reached its maximum.
                if (context.isEOF()) {

                    // At EOF, only a required, bounded member that occurred fewer than its own
                    // minimum times fails.
                    if (parser.isRequired() && !parser.isInfinite() && nLoop < parser.getMin()) {
                        // Marking the member not applied means the finally block records it only
                        // because the context is at EOF. Example: a required record with
                        // occurrence 2 found once before EOF gives nLoop 1 < 2, so this exception
                        // is thrown and the member is still recorded with count 1.
                        _parserApplied = false;
                        throw new StructuredTextParseException(
                            Messages.getString("StructuredTextGroupParser.msg.error.record.does.not.occur", //$NON-NLS-1$
                                new Object[] { parser.getName(), nLoop, parser.getMin() }));
                    }

                } else {

                    // Example: a required record with occurrence 3 that fails on its second
                    // repetition (nLoop 1) away from EOF throws with the group name, 1 and 3.
                    if (!parser.isInfinite() && parser.isRequired()) {
                        if (nLoop == nMaxLoop) {

                        } else {
                            // The finally block runs first, recording the member with its partial
                            // count before this exception leaves parse.
                            throw new StructuredTextParseException(
                                e,
                                StructuredTextI18N.getString(
                                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_RECORD_OCCURRENCE.toString(),
                                    new Object[] { getName(), nLoop, nMaxLoop }));
                        }
                    } else {
                        // Optional or unbounded members end at the failed repetition, and the
                        // stream goes back to where that repetition began so the next member reads
                        // the same input.
                        context.setPosition(curPos);
                        // A member that matched nothing is not applied and, away from EOF, is left
                        // out of the results.
                        if (nLoop < 1) {
                            _parserApplied = false;
                        }
                    }
                }
            } finally {
                // An applied member is always recorded with a count of at least one, e.g. an
                // unbounded member that meets EOF before its first repetition is recorded with
                // count 1.
                if (_parserApplied) {
                    if (nLoop == 0)
                        nLoop = 1;
                    context.addResult(startPos, nLoop, parser);
                } else {
                    if (context.isEOF())
                        context.addResult(startPos, nLoop, parser);
                }
            }

        }

        // Only the last member's flag reaches this point, since each member resets it; if the last
        // member matched nothing, the whole group fails.
        if (!_parserApplied) {
            throw new StructuredTextParseException(
                StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_PARSING_GROUP_FAILED.toString(),
                    new String[] { getName() }));
        }
        if (log.isFinfoEnabled()) {
            log.finfo(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_PARSING_GROUP_SUCCEEDED.toString(),
                new String[] { getName() }));
        }
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#parse(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextContext, com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder, com.zenlatix.ds.common.fw.LoggingContext) */
    public void parse(StructuredTextContext context, StructuredTextDataBuilder handler,
            LoggingContext log) throws Exception {
        Assert.notNull(context, "context");
        Assert.notNull(handler, "handler");

        handler.startOfGroup();
        // The loop body is empty because all the work happens inside context.parse, which is keyed
        // by this group's path and returns false when the group is finished.
        while (context.parse(handler, getPath())) {
        }
        handler.endOfGroup();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        Object[] arg = new Object[3];
        arg[0] = getName();
        arg[1] = minLoop;
        // Only Integer.MAX_VALUE prints as the infinite label, so a group built with maxLoop 0 is
        // unbounded yet prints 0.
        if (maxLoop == Integer.MAX_VALUE) {
            arg[2] = StructuredTextI18N.getString(StructuredTextLocalKeys.INFINITE.toString());
        } else {
            arg[2] = maxLoop;
        }
        return StructuredTextI18N.getString(
            StructuredTextLocalKeys.MSG_TO_STRING_GROUP_PARSER.toString(), arg);
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        // A group's path is its name under the root, e.g. name grp gives /grp, and the default
        // constructor's empty name gives /.
        return "/" + getName(); //$NON-NLS-1$
    }

}
