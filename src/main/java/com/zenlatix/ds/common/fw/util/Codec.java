package com.zenlatix.ds.common.fw.util;

import java.io.IOException;

/**
 * Text encodings of binary values.
 */
public final class Codec {

	private Codec() {
	}

	/**
	 * Base64 (RFC 4648) without line breaks.
	 */
	public static final class Base64 {

		private Base64() {
		}

		public static String encode(byte[] data) {
			return java.util.Base64.getEncoder().encodeToString(data);
		}

		/**
		 * Whitespace and line breaks are ignored; any other character outside the
		 * Base64 alphabet fails.
		 * @throws IOException if the text is not Base64
		 */
		public static byte[] decode(String text) throws IOException {
			// Whitespace is stripped first because the JDK basic decoder rejects line breaks and
			// spaces. A null text fails with NullPointerException.
			StringBuffer sb = new StringBuffer(text.length());
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (!Character.isWhitespace(c)) {
					sb.append(c);
				}
			}
			try {
				return java.util.Base64.getDecoder().decode(sb.toString());
			} catch (IllegalArgumentException e) {
				// The decoder's IllegalArgumentException becomes an IOException with the original
				// as its cause, so bad text reports like other read failures.
				IOException ioe = new IOException("Not a Base64 text: " + e.getMessage());
				ioe.initCause(e);
				throw ioe;
			}
		}
	}

	/**
	 * Base32 with the digits 0-9 and the letters a-v, most significant character
	 * first, 5 bits per character.
	 */
	public static final class Base32 {

		private static final char[] LOWER = "0123456789abcdefghijklmnopqrstuv".toCharArray();

		private static final char[] UPPER = "0123456789ABCDEFGHIJKLMNOPQRSTUV".toCharArray();

		private Base32() {
		}

		/**
		 * The lower 30 bits of value as 6 characters.
		 * @param upperCase true for upper case letters
		 */
		public static char[] encode30bit(int value, boolean upperCase) {
			char[] digits = upperCase ? UPPER : LOWER;
			char[] ret = new char[6];
			// Fills from the last character backwards, 5 bits at a time. For example, 33 = 1*32 +
			// 1 gives "000011". Bits above the lower 30 are dropped, and the unsigned shift keeps
			// negative values working.
			for (int i = ret.length - 1; i >= 0; i--) {
				ret[i] = digits[value & 0x1f];
				value >>>= 5;
			}
			return ret;
		}
	}
}
