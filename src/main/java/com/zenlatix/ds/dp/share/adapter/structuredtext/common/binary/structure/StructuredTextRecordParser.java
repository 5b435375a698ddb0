/*
 * Parses one record by handing its field parsers to the context, and reads its name, path,
 * occurrence and required flag from the RecordModel each time they are asked for. The log-only
 * parse turns a missing record into a parse exception, which is how an enclosing group parser
 * detects the end of a member's repetitions. The handler variant wraps the fields in record start
 * and end events. Both variants call the interruption check after each record.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.RecordModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

/**
 * record parser class. record abstraction
 */
public class StructuredTextRecordParser implements StructuredTextParser {

    /**
     * default occurrence
     */
    public static final int DEFAULT_OCCURRENCE = Integer.MAX_VALUE;

    /**
     * default minimum occurrence
     */
    public static final int MIN_OCCURRENCE = 0;

    /**
     * Field parsers in field order, handed as a whole to the context for each record.
     */
    private final StructuredTextFieldParser[] sp;

    /**
     * Source of the occurrence, required flag, name, path and always-write flag; nothing is
     * cached, so each getter reads the model afresh.
     */
    private RecordModel model;

    /**
     * creates a StructuredTextRecordParser
     * 
     * @param sp StructuredTextFieldParser list
     * @param model RecordModel
     */
    public StructuredTextRecordParser(StructuredTextFieldParser[] sp, RecordModel model) {
        // Both arguments are checked here because the getters and parse methods dereference them
        // without further checks.
        Assert.notNull(model, "recordModel"); //$NON-NLS-1$
        Assert.notNull(sp, "field parsers"); //$NON-NLS-1$

        this.sp = sp;
        this.model = model;
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#isInfinite() */
    public boolean isInfinite() {
        // Occurrence 0 and Integer.MAX_VALUE both mean unbounded, while e.g. occurrence 4 is
        // bounded with a maximum of 4.
        return (model.getRecordOccurrence() == DEFAULT_OCCURRENCE || model.getRecordOccurrence() == MIN_OCCURRENCE);
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#isRequired() */
    public boolean isRequired() {
        return model.isRequired();
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#getMin() */
    public int getMin() {
        // Only a required, bounded record has a minimum, equal to its occurrence; required with
        // occurrence 4 gives 4, so together with getMax an enclosing group expects exactly 4 such
        // records, and an optional record gives 0.
        return isRequired() ? (isInfinite() ? 0 : model.getRecordOccurrence()) : 0;
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#getMax() */
    public int getMax() {
        // Unbounded records report Integer.MAX_VALUE, including those with occurrence 0.
        return isInfinite() ? DEFAULT_OCCURRENCE : model.getRecordOccurrence();
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#getType() */
    public ParserType getType() {
        return ParserType.RECORD;
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#parse(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextContext, com.zenlatix.ds.common.fw.LoggingContext) */
    public void parse(StructuredTextContext context, LoggingContext log) throws Exception {
        Assert.notNull(context, "StructuredTextContext"); //$NON-NLS-1$
        if (log.isDevEnabled()) {
            log.dev(toString());
        }

        // A null result from the context means no record could be read, and turning it into a
        // StructuredTextParseException lets a group parser treat it as the end of this record's
        // repetitions.
        if (context.parse(sp, null, log) == null) {
            throw new StructuredTextParseException(
                StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF.toString(),
                    new String[] { getName() }));
        }

        if (log.isDevEnabled()) {
            log.dev(StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_PARSING_RECORD_SUCCEEDED.toString(),
                new String[] { getName() }));
        }

        // check whether the process is interrupted
        DataProcessingUtil.checkInterrupted();
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#parse(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextContext, com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder, com.zenlatix.ds.common.fw.LoggingContext) */
    public void parse(StructuredTextContext context, StructuredTextDataBuilder handler,
            LoggingContext log) throws Exception {
        Assert.notNull(context, "StructuredTextContext"); //$NON-NLS-1$
        Assert.notNull(handler, "StructuredTextHandler"); //$NON-NLS-1$

        handler.startOfRecord();
        // Unlike the log-only parse, the context's result is not checked here, so a missing record
        // raises no exception from this method.
        context.parse(sp, handler, log);
        handler.endOfRecord();

        // check whether the process is interrupted
        DataProcessingUtil.checkInterrupted();
    }

    /**
     * process of only adds Column to DataBuilder
     * 
     * @param context StructuredTextContext
     * @param handler StructuredTextDataBuilder
     * @param log LoggingContext
     * @throws Exception Exception
     */
    public void parseEmpty(StructuredTextContext context, StructuredTextDataBuilder handler,
            LoggingContext log) throws Exception {
        Assert.notNull(context, "StructuredTextContext"); //$NON-NLS-1$
        Assert.notNull(handler, "StructuredTextHandler"); //$NON-NLS-1$

        handler.startOfRecord();
        // Delegates the field parsers to context.parseEmpty, still bracketed by record start and
        // end events; unlike parse, no interruption check follows.
        context.parseEmpty(sp, handler, log);
        handler.endOfRecord();
    }

    /**
     * gets field size
     * 
     * @return field size
     */
    public int getFieldParserNumber() {
        return sp.length;
    }

    /**
     * gets field
     * 
     * @param index index position
     * @return StructuredTextFieldParser
     */
    public StructuredTextFieldParser getFieldParser(int index) {
        // Valid indexes run from 0 to getFieldParserNumber() minus one.
        Assert.notLessThan(0, index, "index"); //$NON-NLS-1$
        Assert.lessThan(sp.length, index, "index"); //$NON-NLS-1$

        return sp[index];
    }

    /**
     * gets field
     * 
     * @return StructuredTextFieldParser[]
     */
    public StructuredTextFieldParser[] getFieldParsers() {
        // Returns the array this parser holds, not a copy, so changes to its elements affect later
        // parses.
        return this.sp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return StructuredTextI18N.getString(
            StructuredTextLocalKeys.MSG_TO_STRING_RECORD_PARSER.toString(),
            new String[] { getName() });
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#getName() */
    public String getName() {
        return model.getRecordName();
    }

    /* @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser#getPath() */
    public String getPath() {
        return model.getPath();
    }

    /**
     * whether always write the record
     * 
     * @return if always write record, returns true. otherwise, returns false.
     */
    public boolean isAlWaysWriteRecord() {
        return model.isAlwaysWrite();
    }

}
