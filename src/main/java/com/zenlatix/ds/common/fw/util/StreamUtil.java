package com.zenlatix.ds.common.fw.util;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Stream에 대한 유틸리티 클래스
 */
public class StreamUtil{
	private static final String LINE_SEPARATOR;
		
	static {
		LINE_SEPARATOR = LocalSystem.getLineSeparator();
	}
	
	private StreamUtil() {
	}
	
	/**
	 * The stream is closed in finally even when reading throws.
	 */
	public static byte[] toByteArray(File file) throws IOException {
		Assert.notNull(file, "File");
		
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			return StreamUtil.toByteArray(in);
		} finally {
			if(in != null) in.close();
		}
	}
	
	/**
	 * Reads 1024-byte chunks until read returns -1, growing the output as needed; the stream is
	 * left open.
	 */
	public static byte[] toByteArray(InputStream in) throws IOException {
	    if (in == null) return null;
		
		final int bufSize = 1024;
		ByteArrayOutputStream out = new ByteArrayOutputStream(bufSize);
		byte[] buf = new byte[bufSize];
		int readBytes = in.read(buf);
		while(readBytes != -1) {
			out.write(buf, 0, readBytes);
			readBytes = in.read(buf);
		}
		return out.toByteArray();
	}
	public static byte[] toByteArray(InputStream in, int length) throws IOException {
	    if (in == null) return null;
	    // A negative length throws NegativeArraySizeException; zero returns an empty array without
	    // reading.
	    byte[] bytes = new byte[length] ; 
	    // Reads until the array is full; if the stream ends first, the rest stays zero and the count
	    // read is not returned.
	    int off = 0, n;
	    while( off < length && (n = in.read( bytes, off, length - off )) != -1 ) off += n;
		return bytes;
	}
	public static char[] readLine(InputStream in) throws IOException {
		return readLine(in, LocalSystem.getFileEncoding());
	}
	public static char[] readLine(InputStream in, String encode) throws IOException {
		// A null stream yields null here, and dat.length then throws NullPointerException.
		byte[] dat = StreamUtil.toByteArray(in);
		
		// the stream has been consumed, so read the line from the buffered bytes
		return readLine(new ByteArrayInputStream(dat), dat.length, encode);
	}
	public static char[] readLine(InputStream in, int length) throws IOException {
		return readLine(in, length, LocalSystem.getFileEncoding());
	}
	/**
	 * Returns chars up to the first LINE_SEPARATOR, without the separator. A partial separator
	 * match is copied back into the output once a non-separator char follows, and that char is
	 * kept after it. length must cover every char before the separator.
	 */
	public static char[] readLine(InputStream in, int length, String encode) throws IOException {
		
		char[] buf = new char[length];
		Reader reader = new InputStreamReader(in, encode);
		int resultLength = 0;
		// With a "\r\n" separator, input "a\r\nb" buffers '\r' in targetLn, completes the match on
		// '\n' and returns "a", stopping before 'b'.
		char[] ln = LINE_SEPARATOR.toCharArray();
		char[] targetLn = new char[ln.length];
		int targetIndex = 0;
		int read = 0;
		while((read=reader.read()) != -1) {
			char ch = (char)read;
			boolean flgContinue = false;
			boolean flgBreak = false;
			
			// ch counts as a match if it equals any separator char, not just the next expected
			// one, so a reversed pair such as "\n\r" still fills targetLn and is only rejected by
			// the comparison below.
			for(int j=0; j<ln.length; j++) {
				if( ch == ln[j] ) {
					targetLn[targetIndex++] = ch;
					if( ln.length == targetIndex ) {
						flgBreak = true;
						for(int k=0; k<ln.length; k++) {
							if(ln[k] != targetLn[k]) {
								flgBreak = false;
								break;
							}
						}
						break;
					}
					flgContinue = true;
					break;
				}
			}
			
			if( flgBreak )
				break;
			
			if( flgContinue )
				continue;
			
			// The held chars were not a separator after all, so they are copied out in the order
			// read.
			if( targetIndex != 0 ) {
				// When targetLn was filled by a failed comparison, ch is already its last char, so
				// it is not appended again: with "\r\n", the input "a\n\rb" returns "a\n\rb".
				boolean chHeld = targetIndex == ln.length;
				for(int t=0; t<targetIndex; t++) {
					buf[resultLength++] = targetLn[t];
				}
				targetIndex = 0;
				if( chHeld )
					continue;
			}
			buf[resultLength++] = ch;
		}
		// A partial separator still held when the stream ends is dropped, so "a\r" returns "a".
		char[] ret = new char[resultLength];
		System.arraycopy(buf, 0, ret, 0, resultLength);
		return ret;
	}
	public static char[] toCharArray(Reader in) throws IOException {
	    if (in == null) return null;
	    
		final int bufSize = 1024;
		CharArrayWriter out = new CharArrayWriter(bufSize);
		char[] buf = new char[bufSize];
		int readChars = in.read(buf);
		while(readChars != -1) {
			out.write(buf, 0, readChars);
			readChars = in.read(buf);
		}
		return out.toCharArray();
	}
	public static char[] toCharArray(Reader in, int length) throws IOException {
	    if (in == null) return null;

	    char[] chars = new char[length] ; 
	    int off = 0, n;
	    while( off < length && (n = in.read( chars, off, length - off )) != -1 ) off += n;
		return chars;
	}
	public static InputStream toInputStream(byte[] bytes) {
	    if (bytes == null) return null;

	    return new ByteArrayInputStream(bytes);
	}
	
	public static Reader toReader(char[] chars) {
	    if (chars == null) return null;

	    return new CharArrayReader(chars);
	}
	
	/**
	 * flush pushes ObjectOutputStream's buffered block data into bout before its bytes are copied.
	 */
	public static byte[] toByteArray(Object obj) throws IOException {
	    if (obj == null) return null;
	    
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bout);
		out.writeObject(obj);
		out.flush();
		return bout.toByteArray();
	}
	
	public static byte[][] toByteArray(Object obj[]) throws IOException {
	    if (obj == null) return null;
	    
	    // The zero-length inner arrays are placeholders replaced below; a null element gives a
	    // null entry.
	    byte[][] ret = new byte[obj.length][0];
	    for( int i = 0; i < ret.length; i++ ) {
	        ret[i] = toByteArray(obj[i]);
	    }
	    return ret;
	}
	
	public static Object readObject(byte[] serializedObject, ClassLoader loader) 
	throws IOException, ClassNotFoundException {
	    if( serializedObject == null ) return null;
	    
    	// Class resolution goes through ClassLoaderSpecifiedObjectInputStream with the given
    	// loader; only the first object in the bytes is read.
    	ClassLoaderSpecifiedObjectInputStream in = new ClassLoaderSpecifiedObjectInputStream(new ByteArrayInputStream(serializedObject), loader);
    	return in.readObject();
	}

	public static InputStream getNative2AsciiStream(File file, String encoding) throws IOException {
	    return new ByteArrayInputStream(native2Ascii(file, encoding));
	}
	
	public static byte[] native2Ascii(File file, String encoding) throws IOException {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return StreamUtil.native2Ascii(in, encoding);
		} finally {
			if(in != null) in.close();
		}
	}

	/**
	 * A null encoding falls back to the JVM default charset. Every line, including a last one
	 * without a terminator, is written followed by LINE_SEPARATOR.
	 */
	public static byte[] native2Ascii(InputStream in, String encoding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Charset converter;
		if (encoding == null) {
			converter = Charset.defaultCharset();
		} else {
			converter = Charset.forName(encoding);
		}

		LineNumberReader reader = new LineNumberReader(new InputStreamReader(in, converter));
		String line;
		char[] charBuf = new char[256];
		while ((line = reader.readLine()) != null) {
			if (line.length() > charBuf.length) {
				charBuf = new char[line.length()];
			}

			// charBuf is at least line.length() long, so the decoded line fits.
			int converted = line.length();
			line.getChars(0, converted, charBuf, 0);
			for (int k = 0; k < converted; k++) {
				// Chars are UTF-16 units, so a character outside the BMP becomes two escapes, one
				// per surrogate.
				if (charBuf[k] > 0x007F) {
					out.write('\\');
					out.write('u');
					String hex = Integer.toHexString(charBuf[k]);
					StringBuffer hexBuf = new StringBuffer(hex);
					hexBuf.reverse();
					int padding = 4 - hexBuf.length();
					for (int p = 0; p < padding; p++) {
						hexBuf.append('0');
					}
					for (int q = 0; q < 4; q++) {
						out.write(hexBuf.charAt(3 - q));
					}
				} else {
					// write(int) keeps the low byte, which for chars up to 0x7F is the ASCII code.
					out.write(charBuf[k]);
				}
			}
			for (int n = 0; n < LINE_SEPARATOR.length(); n++) {
				out.write(LINE_SEPARATOR.charAt(n));
			}
		}
		out.close();
		return out.toByteArray();
	}
}
