/*
 * Creates one FixedLengthFieldParser for each field of a record model, in list order, and gives
 * each the same default charset, which a field may override with its own.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.FieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.RecordModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextFieldParserFactory;

import java.util.List;

/**
 * レコードの定義から {@link FixedLengthFieldParser} を作ります。
 */
class FixedLengthFieldParserFactory implements StructuredTextFieldParserFactory {

    private final String charsetName;

    FixedLengthFieldParserFactory(String charsetName) {
        this.charsetName = charsetName;
    }

    public StructuredTextFieldParser[] createParsers(RecordModel recordModel) throws Exception {
        final List<FieldModel> fields = recordModel.getFieldList();
        final StructuredTextFieldParser[] parsers = new StructuredTextFieldParser[fields.size()];
        for (int i = 0; i < parsers.length; i++) {
            // Parser i corresponds to field i, which the record context relies on when it chains
            // offsets.
            parsers[i] = new FixedLengthFieldParser(fields.get(i), charsetName);
        }
        return parsers;
    }

    /**
     * Only the default: a field that names its own charset uses that one for its bytes.
     */
    public String getDefaultCharsetName() {
        return charsetName;
    }
}
