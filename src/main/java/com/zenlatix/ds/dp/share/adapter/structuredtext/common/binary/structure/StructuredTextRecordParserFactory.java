/*
 * Builds one record parser per RecordModel in list order, each given field parsers that the field
 * parser factory produces for that record.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.RecordModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.StructuredTextResource;

import java.util.List;

public class StructuredTextRecordParserFactory implements StructuredTextParserFactory {

    /**
     * Produces the field parsers for each record model.
     */
    private final StructuredTextFieldParserFactory fpFactory;

    private final StructuredTextResource resource;

    public StructuredTextRecordParserFactory(StructuredTextFieldParserFactory fpFactory,
            StructuredTextResource resource) {
        Assert.notNull(fpFactory, "StructuredTextParserFactory"); //$NON-NLS-1$
        Assert.notNull(resource, "StructuredTextResource"); //$NON-NLS-1$
        this.fpFactory = fpFactory;
        this.resource = resource;
    }

    public StructuredTextParser[] createParsers(List recordList) throws Exception {
        Assert.notNull(recordList, "RecordList");

        // An empty list yields an empty array, and elements are cast to RecordModel, so any other
        // element type fails with a ClassCastException.
        int rec = recordList.size();
        StructuredTextParser[] sp = new StructuredTextParser[rec];
        for (int i = 0; i < rec; i++) {
            RecordModel record = ((RecordModel) recordList.get(i));
            sp[i] = createParser(record);
        }

        return sp;
    }

    private StructuredTextParser createParser(RecordModel record) throws Exception {
        return new StructuredTextRecordParser(fpFactory.createParsers(record), record);
    }
}
