/*
 * Reads compatibility-mode fixed-length records one at a time from a random-access file. parse
 * adds up the field parsers' lengths to size the record and reads exactly that many bytes. It then
 * hands the buffer to each field parser in turn with a running offset and checks the newline that
 * follows. The parsers must be CompatFixedLengthFieldParser instances, because their lengths are
 * read through a cast.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.CompatStructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.CompatStructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;

import java.io.RandomAccessFile;

/**
 * 互換モードの固定長テキストのレコードを読みます。レコードはフィールドの長さの合計のバイト数で、その後に改行が続きます。
 */
class CompatFixedLengthStructuredTextContext extends CompatStructuredTextContext {

    private final Newline newline;

    CompatFixedLengthStructuredTextContext(RandomAccessFile file, String charsetName, Newline newline,
            OperationContext context) throws Exception {
        super(file, charsetName, context);
        this.newline = newline;
    }

    /**
     * 現在の位置から1レコードを読み、各フィールドを解析します。handler が null なら値の確認だけをします。
     *
     * @param recordName レコードの名前
     * @return レコードのバイト列。入力の終わりなら null
     */
    public byte[] parse(String recordName, CompatStructuredTextFieldParser[] fp, StructuredTextHandler handler)
            throws Exception {
        int length = 0;
        for (CompatStructuredTextFieldParser parser : fp) {
            length += ((CompatFixedLengthFieldParser) parser).getLength();
        }
        final byte[] record = new byte[length];
        int nRead = 0;
        while (nRead < length) {
            // A read may return fewer bytes than asked for, so the loop repeats until the record
            // is full or a negative count ends the input.
            final int n = read(record, nRead, length - nRead);
            if (n < 0) {
                break;
            }
            nRead += n;
        }
        // Reading nothing at all is a clean end of input. A record of zero length skips this test
        // and returns an empty array, not null.
        if (nRead == 0 && length > 0) {
            return null;
        }
        if (nRead < length) {
            // レコードの途中で入力が終わった
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF));
        }
        int offset = 0;
        for (CompatStructuredTextFieldParser parser : fp) {
            // Each parser returns the offset of the next field, so the fields are read back to
            // back in array order.
            offset = parser.parse(record, offset, recordName, handler);
        }
        // Checked only after every field has parsed, so a field error is reported before a newline
        // error.
        checkNewline(newline);
        return record;
    }
}
