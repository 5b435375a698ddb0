/*
 * Reads one UTF-16 big-endian line per call from the context. It scans 1024-byte chunks for CR, LF
 * or CRLF in two-byte units and decodes the bytes before the terminator with the context's
 * charset. After each line the context position moves past the terminator. On the first line,
 * reading starts after a two-byte BOM when one is present. A CR ends a line only when it matches
 * the context's configured newline, while a lone LF always ends one.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.text.Newline;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * UTF16BigEnddian用のリーダクラスです。
 * 
 */
public class UTF16BigEnddianReader extends StructuredTextReader {

    private static final long BOM_LENGTH_UTF16 = 2;
    private static final byte[] BOM_UTF16_BE = { (byte) 0xfe, (byte) 0xff };

    private final long maxPos;
    private final String charsetName;

    /**
     * コンストラクタ
     */
    public UTF16BigEnddianReader(final StructuredTextContext cxt)
            throws Exception {
        super(cxt);
        // Cached once at construction; every end-of-file check compares against this value.
        maxPos = getMaxFilePos();
        charsetName = getCharsetName();

    }

    /**
     * 現在位置から 1 行分を読み込み、位置を次の行の先頭に進めます。
     * ファイルの終端に達している場合は null を返します。
     */
    @Override
    protected String createLine() throws Exception {
        // get current pos
        long pos = getFilePosition();
        // Returns null when the line would start exactly at maxPos.
        if (pos == maxPos) {
            // eof
            return null;
        }
        // read 1024 bytes in byteBuffer
        final ByteBuffer byteBuf = ByteBuffer.allocate(1024);
        final byte[] buf = new byte[1024];
        byte[] bb = null;

        ByteArrayOutputStream bufOut = null;
        try {
            // byteCount tracks the absolute offset just after the byte being examined, across
            // chunks; currentPos is the file offset of the current chunk.
            long byteCount = pos;

            bufOut = new ByteArrayOutputStream();

            boolean next = true;
            long currentPos = pos;

            while (next) {
                int loopCount = 0;
                read(byteBuf, currentPos);
                byteBuf.position(0);

                // ByteBuffer.get returns the buffer itself, so bb is byteBuf's own backing array,
                // not buf.
                bb = byteBuf.get(buf, 0, buf.length).array();

                int posCount = 0;
                final int length = bb.length;

                for (int i = 0; i < length; i++) {
                    loopCount++;
                    posCount++;
                    byteCount++;
                    byte nextB;
                    // Only the low byte of a 2-byte unit whose high byte is 00 can be CR or LF.
                    final boolean lowByte = i % 2 == 1 && bb[i - 1] == 0;
                    if (lowByte && bb[i] == '\r') { // CR or CRLF
                        // When the CR's low byte is among the chunk's last two bytes, the next
                        // unit is not fully in bb. Two more bytes are read from the file, and the
                        // second counts only when the first is zero.
                        if (i < length - 2) {
                            nextB = bb[i + 1] == 0 ? bb[i + 2] : 0;
                        } else { // CR is last bytes in this byteBuf
                            // read the next character
                            final ByteBuffer newByteBuf = ByteBuffer
                                    .allocate(2);
                            read(newByteBuf, currentPos + loopCount + 1);
                            newByteBuf.position(0);
                            nextB = newByteBuf.get(0) == 0 ? newByteBuf.get(1) : 0;
                            newByteBuf.clear();
                        }
                        // CR followed by LF ends the line here only if the context newline is
                        // CRLF; otherwise the CR stays as data and the following LF ends the line.
                        if (nextB == '\n') {
                            if (isNewline(Newline.CRLF.getBytes())) {
                                // skip the following LF as well
                                pos = byteCount + 2;
                                posCount -= 2; // CR len
                                next = false;
                                break;
                            }
                        } else { // CR only
                            if (isNewline(Newline.CR.getBytes())) {
                                pos = byteCount;
                                posCount -= 2; // CR len
                                next = false;
                                break;
                            }
                        }
                    } else if (lowByte && bb[i] == '\n') { // LF only
                        // For example, a line A then LF at offset 2 (bytes 00 41 00 0A) ends with
                        // byteCount 6. pos becomes 6, and posCount 4 - 2 = 2 keeps only 00 41.
                        pos = byteCount;
                        posCount -= 2; // LF len
                        next = false;
                        break;
                    }
                    // end of file without newline
                    if (byteCount == maxPos) {
                        pos = byteCount;
                        next = false;
                        break;
                    }
                }
                // Appends this chunk's bytes up to the terminator. When none was found, all 1024
                // bytes go in and the next chunk starts right after them.
                bufOut.write(bb, 0, posCount);
                byteBuf.clear();
                currentPos += loopCount;
            }
            // Moves the context past the terminator so the next call starts on the next line.
            setPosition(pos);
            return bufOut.toString(charsetName);
        } finally {
            if (bufOut != null) {
                bufOut.close();
            }
        }

    }

    @Override
    public long getFilePosition() throws Exception {
        // On the first line with a BOM the line starts at offset 2; otherwise it starts at the
        // context's parse position.
        return isFirstLine && existBOM() ? BOM_LENGTH_UTF16
                : getParsePosition().getFilePosition();
    }

    @Override
    protected boolean existBOM() throws Exception {
        int index = 0;
        final ByteBuffer buf = ByteBuffer.allocate(2);
        // Reads two bytes with the context's position-less read and returns false at the first
        // mismatch with BOM_UTF16_BE.
        read(buf);
        buf.position(0);
        final byte[] b = buf.get(new byte[2]).array();
        for (final byte bom : BOM_UTF16_BE) {
            if (b[index++] != bom) {
                return false;
            }
        }
        return true;
    }

}
