/*
 * Reads one line per call through the base context and feeds it to the field parsers in order,
 * each starting where the previous one stopped. After the last parser, an offset still within the
 * line means text is left over, which is reported as too many fields. A line with too few fields
 * fails inside a field parser instead.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatStructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatStructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.RandomAccessFile;

/**
 * 互換モードの可変長テキストのレコードを読みます。1行が1レコードで、行のフィールドの数はレコードの定義と同じでなければなりません。
 */
class CompatVariableLengthStructuredTextContext extends CompatStructuredTextContext {

    CompatVariableLengthStructuredTextContext(RandomAccessFile file, String charsetName, OperationContext context)
            throws Exception {
        super(file, charsetName, context);
    }

    public String parse(String format, CompatStructuredTextFieldParser[] parser) throws Exception {
        // Checks the next line without reporting any values.
        return parse(format, parser, null);
    }

    /**
     * 次の行を読み、各フィールドを解析します。handler が null なら値の確認だけをします。
     *
     * @param format レコードの名前
     * @return 行。入力の終わりなら null
     */
    public String parse(String format, CompatStructuredTextFieldParser[] parser, StructuredTextHandler handler)
            throws Exception {
        final String line = readLine(false);
        if (line == null) {
            return null;
        }
        // Chaining the offsets makes the fields' order follow the order of the parser array.
        int offset = 0;
        for (CompatStructuredTextFieldParser fieldParser : parser) {
            offset = fieldParser.parse(format, line, offset, handler);
        }
        // Example with "," and two parsers: "a,b" (length 3) ends at 4 and is accepted. "a,b,c"
        // ends at 4 ≤ 5 and fails, and so does "a,b," at 4 ≤ 4, because a trailing delimiter
        // counts as another field.
        if (offset <= line.length()) {
            // 定義より多いフィールドがある
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_NUMBER_OF_FIELDS_EXCEED_MAX,
                    new String[] { format, String.valueOf(parser.length) }));
        }
        return line;
    }
}
