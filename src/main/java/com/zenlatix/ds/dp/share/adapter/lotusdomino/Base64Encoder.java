package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.fw.Assert;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.internet.MimeUtility;

/**
 * A class that encodes input stream data into Base64 text representation.
 *
 */
public class Base64Encoder {
	/**
	 * Upper bound for bytesPerLine; the constructors reject larger values.
	 */
	public static int MAX_BYTES_PER_LINE = 76;
	private static final int BUFSIZ = 8096;
	private final InputStream is;
	private final byte [] buf = new byte [BUFSIZ];
	private int pos;
	private int maxPos;
	private final int byteLen, bytesPerLine;
	
	/**
	 * Construct with specified input stream.
	 * 
	 * @param is Input stream to read from.
	 */
	public Base64Encoder(InputStream is) {
		this(is, MAX_BYTES_PER_LINE);
	}
	
	/**
	 * Construct with specified input stream and lines, which
	 * specifies the maximum number of bytes, in Base64 representation, of
	 * a segment to be read.
	 * 
	 * @param is Input stream to read from.
	 * @param bytesPerLine Maximum bytes, measured in Base64 representation,
	 * of data to be read at once.
	 */
	public Base64Encoder(InputStream is, int bytesPerLine) {
		Assert.notNull(is, "is");
		Assert.notMoreThan(MAX_BYTES_PER_LINE, bytesPerLine, "bytesPerLine");
		// bytesPerLine must also be 1..76; values 1 to 3 give byteLen 0, so readLine would encode
		// empty strings forever.
		Assert.greaterThan(0, bytesPerLine, "bytesPerLine");
		this.bytesPerLine = bytesPerLine;
		/* byteLen: maximum bytes, in original (binary) form,
		 * of data to be read at once. Note that 3 bytes of binary data
		 * are represented by 4 bytes in Base64, listed below.
		 *  
		 * +-----------------------------------+
		 * | binary data     | 8 bit | 8 bit | 8 bit |
		 * +-----------------------------------+
		 *   \      /      \      /      \      /
		 *    v    v        v    v        v    v
		 *    6 bit   6 bit   6 bit   6 bit
		 *     +------------------------+
		 *     |  Base64 characters      |
		 *     +------------------------+ */
		byteLen = (this.bytesPerLine / 4) * 3; 
		this.is = is;
	}
	
	/**
	 * Reads data segment from input stream, and encode it in
	 * Base64 representation.
	 * 
	 * @return Base64-encoded segment, or null if no more
	 * segment is available.
	 * @throws Exception When error occurs during reading.
	 */
	public String readLine()
	throws Exception {
		
		// Compacts only when the next full segment would reach the end of valid data, so unread
		// bytes slide to the front before refilling.
		if (pos + byteLen >= maxPos) {
			/* rearrange unread bytes in order to fill buffer. */
			int remain = maxPos - pos;
			if (remain > 0) {
				System.arraycopy(buf, pos, buf, 0, remain);
			}
			maxPos = remain;
			pos = 0;
		}
		// A single read may return fewer bytes than asked for, so reading repeats until a full
		// segment is buffered or the stream ends.
		while (maxPos < byteLen) {
			/* less than byteLen bytes is available -
			 * read more bytes from rest of input stream. */
			int nRead = is.read(buf, maxPos, buf.length - maxPos);
			// At end of stream with bytes still buffered, those remaining bytes are encoded as a
			// final short segment; null comes only once the buffer is empty.
			if (nRead == -1) {
				/* no more data available -- end of stream. */
				if (maxPos == 0) {
					/* actually no more data left. */
					return null;
				}
				break;
			} else {
				/* have successfully read extra bytes. */
				maxPos += nRead;
			}
		}
		
		ByteArrayOutputStream baOs = new ByteArrayOutputStream(bytesPerLine);
		// The encoder is closed per segment so each line carries its own padding; byteLen is a
		// multiple of 3, so only the last segment can need padding.
		OutputStream os = MimeUtility.encode(baOs, "base64");
		int length = Math.min(byteLen, maxPos - pos);
		os.write(buf, pos, length);
		os.close();
		pos += length;
		return new String(baOs.toByteArray());
	}

}
