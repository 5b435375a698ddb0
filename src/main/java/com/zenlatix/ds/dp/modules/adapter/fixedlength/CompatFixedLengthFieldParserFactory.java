/*
 * Builds one compatibility-mode fixed-length field parser per field model, in the given order, and
 * every parser shares the charset and schema type given at construction.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextSchema;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.CompatFixedLengthFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.CompatStructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.CompatStructuredTextFieldParserFactory;

/**
 * 互換モードの固定長フィールドの定義から {@link CompatFixedLengthFieldParser} を作ります。
 */
class CompatFixedLengthFieldParserFactory implements CompatStructuredTextFieldParserFactory {

    /**
     * Passed to every parser created, which uses it to decode what it reads.
     */
    private final String charsetName;

    private final StructuredTextSchema.Type schemaType;

    CompatFixedLengthFieldParserFactory(String charsetName, StructuredTextSchema.Type schemaType) {
        this.charsetName = charsetName;
        this.schemaType = schemaType;
    }

    public CompatStructuredTextFieldParser[] createParsers(CompatFieldModel[] fields) throws Exception {
        final CompatStructuredTextFieldParser[] parsers = new CompatStructuredTextFieldParser[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Each model must be a CompatFixedLengthFieldModel or the cast throws
            // ClassCastException; array order is kept, so parser i reads field i of the record.
            parsers[i] = new CompatFixedLengthFieldParser((CompatFixedLengthFieldModel) fields[i], charsetName,
                    schemaType);
        }
        return parsers;
    }
}
