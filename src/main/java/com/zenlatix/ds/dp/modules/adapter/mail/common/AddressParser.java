package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.lang.ImpossibleException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Address utility
 */
public class AddressParser {
	
	/**
	 * A double quote toggles quoted mode, so delimiters inside a quoted display name do not split
	 * the address.
	 */
	private static final char[] ESCAPES = new char[]{'"'};
	private static final char[] DELIMS = new char[]{';', ','};
	
	private AddressParser() {}

	private static boolean isDelimiterChar(char c) {
		for (int i = 0; i < DELIMS.length; i++) {
			if (DELIMS[i] == c) {
				return true;
			}
		}
		return false;
	}
	
	private static boolean isEscapeChar(char c) {
		for (int i = 0; i < ESCAPES.length; i++) {
			if (ESCAPES[i] == c) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when the text contains ';' or ','; such an address is written back in its Unicode form
	 * as is.
	 */
	private static boolean needEscape(String address) {
		int max = address.length();
		for (int i = 0; i < max; i++ ) {
			char c = address.charAt(i);
			if (isDelimiterChar(c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parse the string to array of address.
	 * 
	 * @param addresses a string contains email addresses delimited with ';' or ','
	 * @return the array of address
	 */
	public static Address[] toAddressArray(String addresses) {
		try {
			return toAddressArray(addresses, null);
		} catch (UnsupportedEncodingException uee) {
			throw new ImpossibleException(uee);
		}
	}
	
	/**
	 * Parse the string to array of address.
	 * 
	 * @param addresses a string contains email addresses delimited with ';' or ','
	 * @param charset the charset of <code>addresses</code>
	 * @return the array of address
	 * @throws UnsupportedEncodingException
	 */
	public static Address[] toAddressArray(String addresses, String charset) throws UnsupportedEncodingException {
		// A null string yields an empty array, not null.
		if (addresses == null) {
			return new Address[0];
		}
		List<Address> list = new ArrayList<Address>();
		boolean inQuote = false;
		StringBuilder builder = new StringBuilder();
		int max = addresses.length();
		for (int currentIndex = 0; currentIndex < max; currentIndex++) {
			char c = addresses.charAt(currentIndex);
			// The quote itself is kept in the buffer so InternetAddress still sees the quoted
			// display name.
			if (isEscapeChar(c)) {
				inQuote = !inQuote;
				builder.append(c);
			} else if (!inQuote && isDelimiterChar(c)) {
				addAddressToList(builder, list, charset);
			} else {
				builder.append(c);
			}
		}
		// Flushes the text after the last delimiter; "a@x;;b@y" gives two addresses, since empty
		// segments are skipped.
		addAddressToList(builder, list, charset);
		return list.toArray(new Address[0]);
	}

	private static void addAddressToList(StringBuilder builder, List<Address> list, String charset) throws UnsupportedEncodingException {
		if (builder.length() > 0) {
			String address = builder.toString();
			// An entry that InternetAddress cannot parse is dropped silently, so the result may
			// hold fewer addresses than segments.
			try {
				// parse InternetAddress
				InternetAddress ia = new InternetAddress(address);
				// set charset
				String addr = ia.getAddress();
				String personal = ia.getPersonal();
				if (charset == null) {
					list.add(new InternetAddress(addr, personal));
				} else {
					// Rebuilding with the charset makes the personal name encode in that charset.
					list.add(new InternetAddress(addr, personal, charset));
				}
			} catch (AddressException ae) {
				// ignore exceptional address string.
			}
			builder.delete(0, builder.length());
		}
	}

	/**
	 * Convert address array to string.
	 * 
	 * @param addresses the array of {@link Address}
	 * @return string of address array
	 */
	public static String toString(Address[] addresses) {
		return toString(addresses, false);
	}
	
	/**
	 * Convert address array to string.
	 * 
	 * @param addresses the array of {@link Address}
	 * @param emailAddressOnly the flag if <tt>true</tt>, return just email address
	 *            otherwise with user name.
	 * @return  string of address array
	 */
	public static String toString(Address[] addresses, boolean emailAddressOnly) {
		// A null array gives null, while an empty array gives an empty string.
		if (addresses == null) {
			return null;
		}

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < addresses.length; i++) {
			if (i > 0) {
				buf.append(", ");
			}
			if (addresses[i] instanceof InternetAddress) {
				InternetAddress addr = (InternetAddress) addresses[i];
				if (emailAddressOnly) {
					String email = addr.getAddress();
					buf.append(email);
				} else {
					String unicodeAddr = addr.toUnicodeString();
					if (needEscape(unicodeAddr)) {
						buf.append(unicodeAddr);
					} else {
						String personal = addr.getPersonal();
						String email = addr.getAddress();
						// An empty personal name is written as the bare address, with no angle
						// brackets.
						if (personal == null || personal.equals("")) {
							buf.append(email);
						} else {
							buf.append(personal);
							buf.append(" <").append(email).append(">");
						}
					}
				}
			} else {
				buf.append(addresses[i].toString());
			}
		}
		return buf.toString();
	}

}
