/*
 * Parses one record by handing its array of field parsers to the StructuredTextContext, taking
 * repeat limits, name and path from a RecordModel. The two-argument parse is a check pass: it
 * returns normally when the context matches the fields and throws StructuredTextParseException
 * when the context returns null, which is the signal StructuredTextTransactionParser catches. The
 * builder parse and parseEmpty wrap the context call in startOfRecord and endOfRecord. getMin and
 * getMax turn the model's occurrence and required flag into the bounds the transaction parser
 * loops between.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.RecordModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

/**
 * <FONT COLOR="#2040A0"> This class provides the structured text record
 * parser. </FONT>
 *
 */
public class StructuredTextRecordParser implements StructuredTextParser {

    /**
     * Upper bound reported for a record with unbounded occurrence.
     */
    public final static int DEFAULT_OCCURRENCE = Integer.MAX_VALUE;
    /**
     * Lower bound reported for optional or unbounded records.
     */
    public final static int MIN_OCCURRENCE = 0;

    /**
     * Field parsers in record order; the constructor rejects null but accepts an empty array.
     */
    private final StructuredTextFieldParser[] sp;
    /**
     * Not null-checked here, and every accessor dereferences it.
     */
    private final RecordModel model;

    /**
     * コンストラクタ
     */
    public StructuredTextRecordParser(final StructuredTextFieldParser[] sp,
            final RecordModel model) {
        Assert.notNull(sp, "field parsers");
        this.sp = sp;
        this.model = model;
    }

    /**
     * 無限ループの場合はtrue そうでない場合は false を返すメソッドです。
     */
    @Override
    public boolean isInfinite() {
        // Occurrence 0 and Integer.MAX_VALUE both count as having no upper limit.
        return model.getRecordOccurrence() == Integer.MAX_VALUE
                || model.getRecordOccurrence() == 0;
    }

    @Override
    public boolean isRequired() {
        return model.isRequired();
    }

    @Override
    public int getMin() {
        // A required bounded record's minimum is its full occurrence. For example, required
        // occurrence 2 gives min 2 and max 2, while an optional record or occurrence 0 gives min
        // 0.
        if (isRequired()) {
            return isInfinite() ? MIN_OCCURRENCE : (model
                    .getRecordOccurrence());
        } else {
            return MIN_OCCURRENCE;
        }
    }

    @Override
    public int getMax() {
        // A non-required record has min 0 and max equal to the occurrence, or MAX_VALUE when
        // unbounded. The required branch returns the occurrence, or MAX_VALUE when unbounded.
        if (!isRequired()) {
            return isInfinite() ? DEFAULT_OCCURRENCE : (model
                    .getRecordOccurrence());
        } else {
            return isInfinite() ? DEFAULT_OCCURRENCE : model.getRecordOccurrence();
        }
    }

    @Override
    public ParserType getType() {
        return ParserType.RECORD;
    }

    /**
     * パースするメソッドです。
     */
    @Override
    public void parse(final StructuredTextContext cxt, final LoggingContext log)
            throws Exception {

        Assert.notNull(cxt, "StructuredTextContext");

        if (log.isDevEnabled()) {
            log.dev(StructuredTextI18N
                    .getString(
                            StructuredTextLocalKeys.MSG_PARSING_RECORD
                                    .toString(),
                            new String[] { getName() }));

            log.dev(toString());
        }

        // A null result means the context could not match the fields, reported as an end-of-file
        // parse error naming this record.
        if (cxt.parse(sp) == null) {
            throw new StructuredTextParseException(
                    StructuredTextI18N
                            .getString(
                                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF
                                            .toString(),
                                    new String[] { getName() }));
        }

        if (log.isDevEnabled()) {
            log.dev(StructuredTextI18N
                    .getString(
                            StructuredTextLocalKeys.MSG_PARSING_RECORD_SUCCEEDED
                                    .toString(),
                            new String[] { getName() }));

        }

        // Reached only after a successful match, so the interrupt check runs once per parsed
        // record.
        DataProcessingUtil.checkInterrupted();
    }

    /**
     * パースするメソッドです。
     */
    @Override
    public void parse(final StructuredTextContext cxt,
            final StructuredTextDataBuilder buf, final LoggingContext log)
            throws Exception {

        Assert.notNull(cxt, "StructuredTextContext");
        Assert.notNull(buf, "StructuredTextHandler");

        // startOfRecord and endOfRecord bracket the field output; if cxt.parse throws, endOfRecord
        // is not called.
        buf.startOfRecord();

        cxt.parse(sp, buf);

        buf.endOfRecord();

        DataProcessingUtil.checkInterrupted();

    }

    public int getFieldParserNumber() {
        return sp.length;
    }

    public StructuredTextFieldParser getFieldParser(final int index) {
        // index is checked with Assert against zero and the array length before the element is
        // returned.
        Assert.notLessThan(0, index, "index");
        Assert.lessThan(sp.length, index, "index");
        return sp[index];
    }

    @Override
    public String toString() {
        // Only Integer.MAX_VALUE is shown with the INFINITE label; any other occurrence, including
        // 0, is printed as a number.
        return StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_TO_STRING_RECORD_PARSER.toString(),
                new String[] {
                        getName(),
                        model.getRecordOccurrence() == Integer.MAX_VALUE ?
                        StructuredTextI18N
                                .getString(StructuredTextLocalKeys.INFINITE
                                        .toString()) : (""
                                        + model.getRecordOccurrence()) });
    }

    @Override
    public String getName() {
        return model.getRecordName();
    }

    @Override
    public String getPath() {
        return model.getPath();
    }

    public StructuredTextFieldParser[] getFieldParsers() {
        // Returns the internal array itself, so replacing its elements changes what this parser
        // uses.
        return sp;
    }

    public boolean isAlWaysWriteRecord() {
        return model.isAlwaysWrite();
    }

    /**
     * 空のレコードとしてパースするメソッドです。
     */
    public void parseEmpty(final StructuredTextContext cxt,
            final StructuredTextDataBuilder buf, final LoggingContext log)
            throws Exception {

        Assert.notNull(cxt, "StructuredTextContext");
        Assert.notNull(buf, "StructuredTextHandler");

        // Same bracketing as the builder parse, but the context emits empty fields, and no
        // interrupt check follows.
        buf.startOfRecord();

        cxt.parseEmpty(sp, buf);

        buf.endOfRecord();

    }

}
