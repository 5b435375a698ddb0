/*
 * Reads one line at a time from the parse context's file position, scanning 1024-byte chunks for
 * the newline form the context accepts (CR, LF or CRLF). createLine copies the bytes before the
 * terminator, moves the position past the terminator and decodes the bytes with the configured
 * charset. It returns null once the position equals the maximum file position. BOM detection
 * always answers false.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.text.Newline;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class DefaultStructuredTextReader extends StructuredTextReader {
	
	/**
	 * End of file: starting a line here returns null, and reaching it while scanning ends the
	 * current line.
	 */
	private final long maxPos; // 最大ファイルポジション
	private final String charsetName;

	public DefaultStructuredTextReader(final StructuredTextContext context) throws Exception {
		super(context);
		maxPos = getMaxFilePos();
		charsetName = getCharsetName();
	}

	@Override
	protected String createLine() throws Exception {
		
		boolean next = true;

		long pos = getFilePosition();
		if (pos == maxPos) {
			return null;
		}

		final ByteBuffer byteBuf = ByteBuffer.allocate(1024);
		final byte[] buf = new byte[1024];

		ByteArrayOutputStream bufOut = null;

		try {
			// byteCount is the absolute file position after each scanned byte; for "ab\r\n"
			// starting at 0 the CR leaves it at 3, and CRLF then sets pos to 4.
			long byteCount = pos;
			byte[] bb = null;

			bufOut = new ByteArrayOutputStream();

			long currentPos = pos;

			while (next) {
				int loopCount = 0;

				read(byteBuf, currentPos);

				byteBuf.position(0);
				bb = byteBuf.get(buf, 0, buf.length).array();

				// 1行に含まれるbyteの個数
				int posCount = 0;

				final int length = bb.length;

				for (int i = 0; i < length; i++) {

					loopCount++;
					posCount++;
					byteCount++;

					// CR(0x0D) Carriage Return
					// LF(0x0A) Line Feed
					// CRLF(0x0D0A) newline combination in windows.
					if (bb[i] == 0x0D) {
						// Get next
						byte nextB;
						// A CR as the last byte of the chunk needs the following byte read on its
						// own to tell CR from CRLF.
						if (i < length - 1) {
							nextB = bb[i + 1];
						} else {
							ByteBuffer newByteBuf = ByteBuffer.allocate(1);
							read(newByteBuf, currentPos + loopCount);
							newByteBuf.position(0);
							nextB = newByteBuf.get(0);
							newByteBuf.clear();
						}
						// Check newline type.
						if (nextB == 0x0A) {
							// expect CRLF
							if (isNewline(Newline.CRLF.getBytes())) {
								// CRLFのとき
								pos = byteCount + 1;
								posCount--;
								next = false;
								break;
							}
						} else {
							// expect CR
							if (isNewline(Newline.CR.getBytes())) {
								// CRのとき
								pos = byteCount;
								posCount--;
								next = false;
								break;
							}
						}
					} else if (bb[i] == 0x0A) {
						// expect LF
						if (isNewline(Newline.LF.getBytes())) { // LFのとき
							pos = byteCount;
							posCount--;
							next = false;
							break;
						}
					}

					// check last pos.
					if (byteCount == maxPos) {
						pos = byteCount;
						next = false;
						break;
					}
				}

				// posCount leaves out the terminator, so two bytes are copied for "ab\r\n"; a CR
				// or LF the context does not accept as a newline stays in the line.
				bufOut.write(bb, 0, posCount);
				byteBuf.clear();

				currentPos += loopCount;
			}

			setPosition(pos);

			return bufOut.toString(charsetName);

		} finally {
			if (bufOut != null) {
				bufOut.close();
			}
		}
	}

	@Override
	protected long getFilePosition() throws Exception {
		return getParsePosition().getFilePosition();
	}

	@Override
	boolean existBOM() throws Exception {
		// 常にfalse(BOMなし)を返す
		return false;
	}
}
