/*
 * Builds one StructuredTextRecordParser per RecordModel, asking the field-parser factory for each
 * record's field parsers. Output order matches list order, and an empty list gives an empty array
 * rather than a fallback parser.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.RecordModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.StructuredTextResource;

import java.util.List;

/**
 * <FONT COLOR="#2040A0"> This class is Factory that creates Parser classes for
 * each record.<br> </FONT>
 *
 */
public class StructuredTextRecordParserFactory implements
        StructuredTextParserFactory {

    /**
     * Supplies the field parsers for each record; it is called once per record in createParser.
     */
    private final StructuredTextFieldParserFactory fpFactory;
    private final StructuredTextResource resource;

    public StructuredTextRecordParserFactory(
            final StructuredTextFieldParserFactory fpFactory,
            final StructuredTextResource resource) {
        Assert.notNull(fpFactory, "StructuredTextParserFactory");
        Assert.notNull(resource, "StructuredTextResource");

        this.fpFactory = fpFactory;
        this.resource = resource;
    }

    /**
     * 各パーサークラスを呼び出すメソッドです。
     */
    @Override
    public StructuredTextParser[] createParsers(final List recordList,
            final LoggingContext log) throws Exception {
        Assert.notNull(recordList, "RecordList");

        final int rec = recordList.size();
        final StructuredTextParser[] sp = new StructuredTextParser[rec];

        for (int i = 0; i < rec; i++) {
            // Every element must be a RecordModel; otherwise ClassCastException stops the build
            // partway through.
            final RecordModel record = (RecordModel) recordList.get(i);
            sp[i] = createParser(record, log);
        }

        return sp;
    }

    /**
     * レコードごとのパーサを作成するメソッドです。
     */
    private StructuredTextParser createParser(final RecordModel record,
            final LoggingContext log) throws Exception {
        // The parser keeps the model itself, so its name, path and occurrence are read from the
        // model on each call.
        return new StructuredTextRecordParser(fpFactory.createParsers(record,
                log), record);
    }

}
