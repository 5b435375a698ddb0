/*
 * Reads variable-length records line by line. Each line passes through the record's field parsers
 * in order, each starting where the previous one stopped. An absent record can be reported as
 * all-null fields.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.text.Newline;

import java.nio.channels.FileChannel;

/**
 * 可変長テキストのレコードを読みます。1行が1レコードで、行のフィールドの数はレコードの定義と同じでなければなりません。
 */
class VariableLengthStructuredTextContext extends StructuredTextContext {

    VariableLengthStructuredTextContext(FileChannel channel, String charsetName, LoggingContext log, Newline newline,
            StructuredTextParser[] recParsers) throws Exception {
        super(channel, charsetName, log, newline, recParsers);
    }

    public String parse(StructuredTextFieldParser[] parsers) throws Exception {
        return parse(parsers, null);
    }

    /**
     * 次の行を読み、各フィールドを解析します。
     *
     * @return 行。入力の終わりなら null
     */
    public String parse(StructuredTextFieldParser[] fieldParsers, StructuredTextDataBuilder builder) throws Exception {
        final String line = readLine(false);
        if (line == null) {
            return null;
        }
        int offset = 0;
        for (StructuredTextFieldParser parser : fieldParsers) {
            // Each field parser returns where the next field starts. When a line has too few
            // fields, a field parser throws once its offset passes the end.
            offset = parser.parse(line, "", offset, builder);
        }
        // After a well-formed line the offset is the line length plus one. Example: a,b,c with two
        // field parsers leaves offset 4, which is not past length 5, so the extra field is
        // reported. With no field parsers, even an empty line fails this check.
        if (offset <= line.length()) {
            // 定義より多いフィールドがある
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_NUMBER_OF_FIELDS_EXCEED_MAX.toString()));
        }
        return line;
    }

    public void parseEmpty(StructuredTextFieldParser[] parsers, StructuredTextDataBuilder builder) throws Exception {
        for (StructuredTextFieldParser parser : parsers) {
            parser.parseEmpty(builder);
        }
    }
}
