/*
 * Reads UTF-8 text one line at a time. It splits on CR, LF or CRLF bytes and decodes each line
 * with the configured charset. createLine scans from getFilePosition in 1024-byte chunks and saves
 * the next line's start through setPosition. A terminator ends the line only if isNewline accepts
 * that newline kind; otherwise it stays in the text.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.text.Newline;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/*
 UTF-8のBOMは
  EFBBBF
 */

public class UTF8Reader extends StructuredTextReader {

	/**
	 * BOM（byte order mark） UTF8対応
	 */
	private static final byte[] BOM_UTF8 = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	/**
	 * BOM（byte order mark）のバイト数 (UTF8)
	 */
	private static final long BOM_LENGTH_UTF8 = BOM_UTF8.length;

	/** ファイルの指定した位置より終端までの最大バイト数 */
	private final long maxPos;
	/** 文字コード名 */
	private final String charsetName;

	/**
	 * コンストラクタ
	 *
	 * @param cxt
	 *            StructuredTextContext
	 * @throws IOException
	 *             IOエラーの場合
	 */
	public UTF8Reader(StructuredTextContext cxt) throws Exception {
		super(cxt);
		// maxPos and charsetName are read once; each createLine call compares its offset with
		// maxPos.
		maxPos = getMaxFilePos();
		charsetName = getCharsetName();
	}

	/**
	 * 1レコードを読み込む。
	 *
	 * @return String １データ行。 readerを終端に到達している場合は、nullを返す。
	 * @throws IOException
	 *             IOエラーの場合
	 */
	@Override
	protected String createLine() throws Exception {
		// データを読み込める位置を超えた場合はnullを返す
		long pos = getFilePosition();
		if (pos == this.maxPos) {
			return null;
		}

		boolean next = true;
		final ByteBuffer byteBuf = ByteBuffer.allocate(1024);
		final byte[] buf = new byte[byteBuf.capacity()];
		ByteArrayOutputStream bufOut = null;
		try {
			long byteCount = pos;
			byte[] bb = null;
			bufOut = new ByteArrayOutputStream();
			long currentPos = pos;
			while (next) {
				int loopCount = 0;
				read(byteBuf, currentPos);
				byteBuf.position(0);
				// get copies into buf but returns byteBuf itself, so bb is byteBuf's backing
				// array.
				bb = byteBuf.get(buf, 0, buf.length).array();
				int posCount = 0;
				for (int i = 0, length = bb.length; i < length; i++) {
					loopCount++;
					posCount++;
					++byteCount;

					if (bb[i] == '\r') {
						// nextをつぎの文字にせずポジションを次を指すので
						// loopCountの計算から+1が必要
						byte nextB;
						// Only a CR in the last slot (i == 1023) needs a one-byte file read; the
						// offset currentPos + loopCount is the byte right after that CR.
						if (i < (length - 1)) {
							nextB = bb[i + 1];
						} else {
							// バッファーの最後まで行った場合はファイルから読み込む
							ByteBuffer newByteBuf = ByteBuffer.allocate(1);
							read(newByteBuf, currentPos + loopCount);
							newByteBuf.position(0);
							nextB = newByteBuf.get(0);
							newByteBuf.clear();
						}
						if (nextB == '\n') {
							if (isNewline(Newline.CRLF.getBytes())) {
								// Skips the LF too. For example, "ab\r\ncd" from offset 0 reaches
								// the CR at byteCount 3, so pos is 4, posCount is 2, and the line
								// is "ab".
								pos = byteCount + 1;
								posCount--;
								next = false;
								break;
							}
						} else {
							if (isNewline(Newline.CR.getBytes())) {
								// byteCount already counts the CR, so the next line starts right
								// after it.
								pos = byteCount;
								posCount--;
								next = false;
								break;
							}
						}
					} else if (bb[i] == '\n') {
						if (isNewline(Newline.LF.getBytes())) {
							pos = byteCount;
							posCount--;
							next = false;
							break;
						}
					}
					if (byteCount == this.maxPos) {
						pos = byteCount;
						next = false;
						break;
					}
				}
				// Writes only this chunk's line bytes, without the terminator.
				bufOut.write(bb, 0, posCount);
				byteBuf.clear();
				// The next chunk is read right after the bytes just examined.
				currentPos = currentPos + loopCount;
			}
			setPosition(pos);
			return bufOut.toString(this.charsetName);
		} finally {
			if (bufOut != null) {
				bufOut.close();
			}
		}
	}

	/**
	 * ファイルポインタの位置を取得する。
	 *
	 * @return ファイルの位置
	 */
	@Override
	public long getFilePosition() throws Exception {
		// On the first line a BOM makes the line start at offset 3, skipping it.
		if (this.isFirstLine) {
			if (existBOM()) {
				// UTF8 BOM positionを調整
				return BOM_LENGTH_UTF8;
			} else {
				return getParsePosition().getFilePosition();
			}
		} else {
			return getParsePosition().getFilePosition();
		}
	}

	/**
	 * 現在の位置にbomが存在するか判断する。
	 *
	 * @return 存在する場合true
	 */
	@Override
	protected boolean existBOM() throws Exception {
		byte[] b = null;
		int index = 0;
		final ByteBuffer buf = ByteBuffer.allocate(3);
		read(buf);
		buf.position(0);
		b = buf.get(new byte[3]).array();

		// The three bytes read must match EF BB BF in order.
		for (byte bom : BOM_UTF8) {
			if (!(b[index] == bom)) {
				return false;
			}
			index++;
		}
		return true;
	}
}
