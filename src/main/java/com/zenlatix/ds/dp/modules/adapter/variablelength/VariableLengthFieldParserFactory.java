/*
 * Builds one field parser per field of a record definition, in the definition's order, all sharing
 * the same delimiter and escape.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.FieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.RecordModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParserFactory;

import java.util.List;

/**
 * レコードの定義から {@link VariableLengthFieldParser} を作ります。
 */
class VariableLengthFieldParserFactory implements StructuredTextFieldParserFactory {

    private final String delimiter;

    private final String escape;

    VariableLengthFieldParserFactory(String delimiter, String escape) {
        this.delimiter = delimiter;
        this.escape = escape;
    }

    public StructuredTextFieldParser[] createParsers(RecordModel subModel, LoggingContext log) throws Exception {
        final List<FieldModel> fields = subModel.getFieldList();
        final StructuredTextFieldParser[] parsers = new StructuredTextFieldParser[fields.size()];
        for (int i = 0; i < parsers.length; i++) {
            // Only the final field gets last set, so createField leaves the trailing delimiter off
            // that field alone. A record with no fields yields an empty array.
            parsers[i] = new VariableLengthFieldParser(fields.get(i), delimiter, escape, i == parsers.length - 1);
        }
        return parsers;
    }
}
