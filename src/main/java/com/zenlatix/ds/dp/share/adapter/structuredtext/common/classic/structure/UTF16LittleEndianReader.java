/*
 * Reads UTF-16LE text one line at a time. It splits on CR, LF or CRLF code units whose high byte
 * is zero, and decodes each line with the configured charset. createLine scans from
 * getFilePosition in 1024-byte chunks, then stores the next line's start offset through
 * setPosition. A terminator ends the line only if isNewline accepts that kind; otherwise its bytes
 * stay in the line.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.text.Newline;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/*
 UTF-16LEのBOMは
 FFFE
 */

public class UTF16LittleEndianReader extends StructuredTextReader {

	/**
	 * BOM（byte order mark） UTF16_LE対応
	 */
	private static final byte[] BOM_UTF16_LE = { (byte) 0xFF, (byte) 0xFE };

	/**
	 * BOM（byte order mark）のバイト数 (UTF16_LE)
	 */
	private static final long BOM_LENGTH_UTF16 = BOM_UTF16_LE.length;

	/** ファイルの指定した位置より終端までの最大バイト数 */
	private final long maxPos;
	/** 文字コード名 */
	private final String charsetName;

	/**
	 * コンストラクタ
	 *
	 * @param cxt
	 *            StructuredTextContext
	 */
	public UTF16LittleEndianReader(StructuredTextContext cxt) throws Exception {
		super(cxt);
		// maxPos and charsetName are fetched once and reused by every createLine call; reaching
		// maxPos ends the current line.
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
		long pos = getFilePosition();
		// データを読み込める位置を超えた場合はnullを返す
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
					// The check looks at the low byte of each UTF-16LE code unit and requires a
					// zero high byte, so it meets only a CR or LF code unit.
					if (i % 2 == 0 && bb[i + 1] == 0 && bb[i] == '\r') {
						// nextをつぎの文字にせずポジションを次を指すので
						// +1が必要。
						byte nextB;
						byte nextHigh;
						// i is even, so only the last code unit (i == 1022) has no successor in
						// the buffer; the offset currentPos + loopCount + 1 then points just past
						// the CR's high byte.
						if (i < (length - 2)) {
							nextB = bb[i + 2];
							nextHigh = bb[i + 3];
						} else {
							// バッファーの最後まで行った場合はファイルから読み込む
							ByteBuffer newByteBuf = ByteBuffer.allocate(2);
							// 現在のバッファーの最後ではReadできないので
							read(newByteBuf, currentPos + loopCount + 1);
							newByteBuf.position(0);
							nextB = newByteBuf.get(0);
							nextHigh = newByteBuf.get(1);
							newByteBuf.clear();
						}
						if (nextB == '\n' && nextHigh == 0) {
							if (isNewline(Newline.CRLF.getBytes())) {
								// CRの上位バイトとLF(2バイト)の分を進める
								pos = byteCount + 3;
								// Drops the CR low byte from the output. For example, bytes 61 00
								// 0D 00 0A 00 read from offset 0 give byteCount 3 at the CR, pos 6
								// and posCount 2, so the line is "a".
								posCount--;
								next = false;
								break;
							}
						} else {
							if (isNewline(Newline.CR.getBytes())) {
								pos = byteCount + 1;
								posCount--;
								next = false;
								break;
							}
						}
					} else if (i % 2 == 0 && bb[i + 1] == 0 && bb[i] == '\n') {
						if (isNewline(Newline.LF.getBytes())) {
							pos = byteCount + 1;
							posCount--;
							next = false;
							break;
						}
					}
					// With no accepted terminator, the line runs to maxPos and every counted byte
					// is kept.
					if (byteCount == this.maxPos) {
						pos = byteCount;
						next = false;
						break;
					}
				}
				bufOut.write(bb, 0, posCount);
				byteBuf.clear();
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
		// On the first line a BOM makes the line start at offset 2; otherwise the parse position
		// is used.
		if (this.isFirstLine) {
			if (existBOM()) {
				// UTF16 BOM positionを調整
				return BOM_LENGTH_UTF16;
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
		final ByteBuffer buf = ByteBuffer.allocate(2);
		read(buf);
		buf.position(0);
		b = buf.get(new byte[2]).array();
		// The first byte that differs from FF FE returns false.
		for (byte bom : BOM_UTF16_LE) {
			if (!(b[index] == bom)) {
				return false;
			}
			index++;
		}
		return true;
	}
}
