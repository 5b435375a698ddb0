/*
 * Reads fixed-length records from a file channel one at a time. parse sizes a buffer to the sum of
 * the field lengths and fills it. It then runs each field parser over the bytes with a running
 * offset, so that values reach the builder, and checks the newline last. parseEmpty instead
 * reports every field as null without reading. The field parsers must be FixedLengthFieldParser
 * instances, because their lengths are read through a cast.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.text.Newline;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 固定長テキストのレコードを読みます。レコードはフィールドの長さの合計のバイト数で、その後に改行が続きます。
 */
class FixedLengthStructuredTextContext extends StructuredTextContext {

    FixedLengthStructuredTextContext(FileChannel channel, LoggingContext log, Newline newline,
            StructuredTextParser[] recParsers, String charsetName) throws Exception {
        super(channel, log, newline, recParsers, charsetName);
    }

    /**
     * 現在の位置から1レコードを読み、各フィールドを解析します。
     *
     * @return レコードのバイト列。入力の終わりなら null
     */
    public byte[] parse(StructuredTextFieldParser[] fieldParsers, StructuredTextDataBuilder builder,
            LoggingContext log) throws Exception {
        int length = 0;
        for (StructuredTextFieldParser parser : fieldParsers) {
            length += ((FixedLengthFieldParser) parser).getLength();
        }
        final ByteBuffer buf = ByteBuffer.allocate(length);
        int nRead = 0;
        // A channel read may fill only part of the buffer, so reading repeats until the buffer is
        // full or a negative count marks the end of input.
        while (buf.hasRemaining()) {
            final int n = read(buf);
            if (n < 0) {
                break;
            }
            nRead += n;
        }
        // Reading nothing is a clean end of input. With no fields the length is zero, and an empty
        // record is returned instead of null.
        if (nRead == 0 && length > 0) {
            return null;
        }
        if (nRead < length) {
            // レコードの途中で入力が終わった
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_NEWLINE_NOT_FOUND.toString(),
                    new Object[] { getNewline().getDisplayName() }));
        }
        // allocate gives a heap buffer, so array() returns the filled record itself.
        final byte[] record = buf.array();
        int offset = 0;
        for (StructuredTextFieldParser parser : fieldParsers) {
            // Each parser returns the next field's offset, so fields are read back to back in
            // array order.
            offset = parser.parse(record, offset, builder, log);
        }
        // Checked only after every field has parsed, so a field error is reported before a newline
        // error.
        checkNewline();
        return record;
    }

    public void parseEmpty(StructuredTextFieldParser[] fieldParsers, StructuredTextDataBuilder builder,
            LoggingContext log) throws Exception {
        for (StructuredTextFieldParser parser : fieldParsers) {
            // Nothing is read here; each parser just reports its field as null to the builder.
            parser.parseEmpty(builder, log);
        }
    }
}
