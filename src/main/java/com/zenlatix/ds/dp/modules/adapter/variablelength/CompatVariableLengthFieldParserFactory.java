/*
 * Builds one CompatVariableLengthFieldParser per field definition, in the same order, and gives
 * all of them the record's delimiter, escape and schema type. Only the final parser in the array
 * is marked as last, which makes its createField leave out the trailing delimiter.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextSchema;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatStructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatStructuredTextFieldParserFactory;

/**
 * 互換モードのレコードのフィールドの定義から {@link CompatVariableLengthFieldParser} を作ります。
 */
class CompatVariableLengthFieldParserFactory implements CompatStructuredTextFieldParserFactory {

    private final String delimiter;

    private final String escape;

    private final StructuredTextSchema.Type schemaType;

    CompatVariableLengthFieldParserFactory(String delimiter, String escape, StructuredTextSchema.Type schemaType) {
        this.delimiter = delimiter;
        this.escape = escape;
        this.schemaType = schemaType;
    }

    public CompatStructuredTextFieldParser[] createParsers(CompatFieldModel[] models) throws Exception {
        // An empty models array gives an empty parser array.
        final CompatStructuredTextFieldParser[] parsers = new CompatStructuredTextFieldParser[models.length];
        for (int i = 0; i < models.length; i++) {
            // i == models.length - 1 marks only the final field; with three models, only index 2
            // is last.
            parsers[i] = new CompatVariableLengthFieldParser(models[i], delimiter, escape, schemaType,
                    i == models.length - 1);
        }
        return parsers;
    }
}
