/*
 * Wraps a JavaMail parameter list and adds decoding and encoding of its values. get returns a
 * plain value, decoding it as a MIME encoded word or rereading it in the configured charset. If
 * only the "name*" extended form exists, EncodedWordParameterValue splits it into
 * charset'language'escaped and percent-decodes it. toString(mode, encoding) renders every pair,
 * either in that extended form or as quoted B-encoded words. The copying constructors go through
 * setJavaMailParameterList, which puts each name/value pair into the wrapped list via set.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;
import java.util.Enumeration;

import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

public class ParameterList {
	
	public static final int STRICT = 1;
	public static final int LOOSE = 2;
	
	/**
	 * All reads and writes go to this instance, and toJavaMailParameterList hands out the same
	 * object, so changes made on either side show up on both.
	 */
	private javax.mail.internet.ParameterList list;
	
	/**
	 * Charset used by get to reread plain values; it stays null after the no-argument and String
	 * constructors, and then plain values come back unchanged.
	 */
	private String encoding;
	
	public ParameterList() {
		list = new javax.mail.internet.ParameterList();
	}
	
	public ParameterList(javax.mail.internet.ParameterList list, String encoding) {
		// A fresh list is stored rather than the argument, and the argument's pairs are then
		// copied into it.
		this.list = new javax.mail.internet.ParameterList();
		setJavaMailParameterList(list);
		this.encoding = encoding;
	}
	
	public ParameterList(String s) throws ParseException {
		list = new javax.mail.internet.ParameterList(s);
		setJavaMailParameterList(list);
	}
	
	public String get(String name) throws UnsupportedEncodingException, ParseException {
		
		String value = list.get(name);
		
		if (value != null) { // name
			// A value starting with "=?" is handed to MimeUtility as an encoded word; the encoding
			// field is not used on this path.
			if (value.startsWith("=?")) {
				return MimeUtility.decodeText(value);
			} else {
				// The characters are turned into US-ASCII bytes and then decoded with the
				// configured charset; any non-ASCII character becomes a '?' byte first.
				return encoding == null ? value : new String(value.getBytes("us-ascii"), encoding);
			}
		} else { // name*
			// Extended form, e.g. title*=utf-8'en'%E2%82%AC decodes the bytes E2 82 AC as UTF-8 to
			// give "€".
			value = list.get(name + "*");

			if (value != null) {
				EncodedWordParameterValue encValue = new EncodedWordParameterValue(value);
				return encValue.getDecodedValue();
			} else {
				// Null only when neither "name" nor "name*" is present.
				return null;
			}
		}
		
	}

	public Enumeration getNames() {
		return list.getNames();
	}

	public void remove(String name) {
		list.remove(name);
	}

	public void set(String name, String value) {
		list.set(name, value);
	}

	public int size() {
		return list.size();
	}
	
	public String toString(int mode, String encoding) throws UnsupportedEncodingException {
		
		// Pairs are joined with "; ", and an empty list returns "" without the mode being checked.
		StringBuffer buf = new StringBuffer();
		
		Enumeration e = list.getNames();
		
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			String value = list.get(name);
			
			if (buf.length() > 0) {
				buf.append("; ");
			}
			
			switch(mode) {
			case STRICT : 
				// Example: value "a b" with encoding "UTF-8" makes the space %20, so the output is
				// file*=utf-8''a%20b.
				EncodedWordParameterValue encValue = new EncodedWordParameterValue(encoding, null, value);
				if (encValue.isEncoded()) {
					buf.append(name).append("*=");
					buf.append(encValue.getParameterValue());
				} else {
					buf.append(name).append("=");
					// When no byte needed escaping, the original value is written unquoted.
					buf.append(encValue.toString());
				}
				break;
			case LOOSE :
				buf.append(name).append("=");
				// MimeUtility only B-encodes a value that needs encoding; either way the result is
				// wrapped in double quotes.
				buf.append("\"").append(MimeUtility.encodeText(value, encoding, "B")).append("\"");
				break;
			default : 
				// Reached on the first pair, so a bad mode fails before anything is returned.
				throw new IllegalStateException("Illegal mode : " + mode);
			}
			
		}
		
		return buf.toString();
	}

	public javax.mail.internet.ParameterList toJavaMailParameterList() {
		return list;
	}

	/**
	 * Copies each pair through set, so same-named entries are overwritten and other existing
	 * entries stay.
	 */
	public void setJavaMailParameterList(javax.mail.internet.ParameterList list) {
		Enumeration e = list.getNames();
		
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			String value = list.get(name);
			set(name, value);
		}
	}
	
	/**
	 * Holds one parameter value in both of its charset'language'escaped forms. The one-argument
	 * constructor parses and percent-decodes a received value, and the three-argument constructor
	 * percent-encodes a value and builds the string to send.
	 */
	private class EncodedWordParameterValue {
		private static final char QUOTE = '\'';
		private final String value;
		/**
		 * Only ASCII letters and digits are set, by setUpBitSet during encode; every other byte
		 * gets escaped.
		 */
		private final BitSet notEnc = new BitSet(256);
		private String parameterValue;
		private String encodedValue;
		private String decodedValue;
		private boolean encoded;
		
		private String charset;
		private String langInfo;
		
		EncodedWordParameterValue(String encodedValue) throws ParseException, UnsupportedEncodingException {
			this.value = encodedValue;
			this.parameterValue = value;
			// decode runs only when parse found a quote past index 0.
			this.parse();
			
			if (isEncoded()) {
				this.decode();
			}
		}
		
		EncodedWordParameterValue(String encode, String langInfo, String value) throws UnsupportedEncodingException {
			this.charset = encode;
			this.langInfo = langInfo;
			this.value = value;
			this.decodedValue = value;
			this.encode();
			this.setUpParameterValue();
		}
		
		public boolean isEncoded() {
			return encoded;
		}
		
		private void parse() throws ParseException {
			try {
				int begin = 0;
				int end = parameterValue.indexOf(QUOTE);
				
				// A value with no quote, or one whose first character is a quote, is marked not
				// encoded, and decodedValue stays null.
				if (end > 0) {
					encoded = true;
					String tmp = null;

					tmp = parameterValue.substring(begin, end);
					
					if (tmp.length() > 0) {
						charset = tmp;
					}
					
					begin = end + 1;
					end = parameterValue.indexOf(QUOTE, begin);
					
					// If the second quote is missing, indexOf gives -1, substring throws, and the
					// catch below turns that into a ParseException.
					tmp = parameterValue.substring(begin, end);
					
					if (tmp.length() > 0) {
						langInfo = tmp; 
					}
					
					begin = end + 1;
					tmp = parameterValue.substring(begin);
					
					// Empty segments leave charset, langInfo or encodedValue null.
					if (tmp.length() > 0) {
						encodedValue = tmp; 
					}
				} else {
					encoded = false;
				}
			} catch (IndexOutOfBoundsException e) {
				throw new ParseException(MailConstants.getString(MailLocalKeys.MIME_PARAMETER_VALUE_COULD_NOT_DECODE, new String[] { parameterValue }));
			}
		}
		
		private void decode() throws ParseException, UnsupportedEncodingException {
			if (encodedValue == null) {
				return;
			}
			
			StringBuffer buf = new StringBuffer(encodedValue.length()); 
			
			int length = encodedValue.length();
			try {
				for (int i = 0; i < length; i++) {
					if (encodedValue.charAt(i) == '%') {
						// Each %XX becomes one char of value 0–255; a truncated escape such as
						// "%4" makes substring throw.
						buf.append((char) Integer.parseInt(encodedValue.substring(i + 1, i + 3), 16));
						i += 2;
					} else {
						buf.append(encodedValue.charAt(i));
					}
				}
				
				// ISO-8859-1 maps each char 0–255 back to one byte, so the bytes are decoded in
				// the declared charset.
				decodedValue = new String(buf.toString().getBytes("ISO-8859-1"), charset);
			} catch (IndexOutOfBoundsException e) {
				throw new ParseException(MailConstants.getString(MailLocalKeys.MIME_PARAMETER_VALUE_COULD_NOT_DECODE, new String[] { encodedValue }));
			}
		}
		
		private void setUpBitSet() {
			
			for (int i = 97; i <= 122; i++) {
				notEnc.set(i);
			}
			
			for (int i = 65; i <= 90; i++) {
				notEnc.set(i);
			}
			
			for (int i = 48; i <= 57; i++) {
				notEnc.set(i);
			}
		}
		
		private void encode() throws UnsupportedEncodingException {
			
			if (decodedValue == null) return;

			final int length = decodedValue.length();
			setUpBitSet();
			StringBuffer buf = new StringBuffer(length); 
			byte[] bytes = decodedValue.getBytes(charset);
			encoded = false;

			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF turns bytes 128–255 into positive indices, e.g. byte -30
				// becomes 226 (0xE2).
				int c = new Byte(bytes[i]).intValue() & 0xFF;
				
				if (notEnc.get(c)) {
					buf.append((char) c);
				} else {
					encoded = true;
					// Example: byte 0xE2 is written as "%E2".
					buf.append("%").append(Integer.toHexString(c).toUpperCase());
				}
			}

			// An empty value leaves encodedValue null, so the parameter value ends with just the
			// two quotes.
			if (buf.length() > 0) {
				encodedValue = buf.toString();
			}
			
		}
		
		private void setUpParameterValue() {
			// charset'language'value
			StringBuffer buf = new StringBuffer();
			
			// Charset and language are lowercased and null parts become empty, e.g. "UTF-8", no
			// language and "a%20b" give "utf-8''a%20b".
			if (charset != null) {
				buf.append(charset.toLowerCase());
			} else {
				buf.append("");
			}
			buf.append(QUOTE);
			
			if (langInfo != null) {
				buf.append(langInfo.toLowerCase());
			} else {
				buf.append("");
			}
			buf.append(QUOTE);
			
			if (encodedValue != null) {
				buf.append(encodedValue);
			} else {
				buf.append("");
			}
			
			parameterValue = buf.toString();
		}
		
		public String getDecodedValue() {
			return decodedValue;
		}
		
		public String getParameterValue() {
			return this.parameterValue;
		}
		
		public String toString() {
			// Returns the raw value given to the constructor, which STRICT output uses when
			// nothing was escaped.
			return value;
		}
	}
	
}
