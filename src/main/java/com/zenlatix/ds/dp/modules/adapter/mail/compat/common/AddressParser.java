/*
 * Splits a string of mail addresses separated by semicolons or commas into javax.mail Address
 * objects, and joins an Address array back into one comma-separated string. Splitting scans the
 * characters once and ignores delimiters between double quotes, so a quoted display name may
 * contain them. Each piece is parsed with InternetAddress, and a piece that fails to parse is
 * logged and dropped while the rest are kept.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.lang.ImpossibleException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * メールアドレスのパーサーです。
 * 
 */
public class AddressParser {

    /**
     * Each occurrence flips the quoted state in toAddressArray.
     */
    private static final char[] ESCAPES = { '\"' };
    private static final char[] DELIMS = { ';', ',' };

    private AddressParser() {
        // NOP
    }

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
     * True when a semicolon or comma appears; toString then keeps the library rendering, which
     * quotes such a display name.
     */
    private static boolean needEscape(String address) {
        int max = address.length();
        for (int i = 0; i < max; i++) {
            char c = address.charAt(i);
            if (isDelimiterChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * No encoding is named without a charset, so UnsupportedEncodingException is treated as
     * impossible.
     */
    public static Address[] toAddressArray(String addresses, LoggingContext log) {
        try {
            return toAddressArray(addresses, null, log);
        } catch (UnsupportedEncodingException uee) {
            throw new ImpossibleException(uee);
        }
    }

    public static Address[] toAddressArray(String addresses, String charset, LoggingContext log)
            throws UnsupportedEncodingException {

        if (addresses == null) {
            return new Address[0];
        }

        List addressList = new ArrayList();
        int index = 0;
        boolean inEscape = false;
        int max = addresses.length();
        for (int i = 0; i < max; i++) {
            char c = addresses.charAt(i);
            if (isEscapeChar(c)) {
                inEscape = !inEscape;
            } else if ((inEscape == false && isDelimiterChar(c)) || i == (max - 1)) {
                // A piece ends at an unquoted delimiter or at the last character; if that last
                // character is a delimiter, only the first branch below runs.
                String address = null;
                if (isDelimiterChar(c)) {
                    address = addresses.substring(index, i).trim();
                    index = i + 1;
                }
                if (i == (max - 1) && !isDelimiterChar(c)) {
                    address = addresses.substring(index).trim();
                }
                if (address.length() > 0) {
                    try {
                        // Parsed once to split the address from the personal name, then rebuilt so
                        // the name is encoded, using charset when one is given.
                        InternetAddress ia = new InternetAddress(address);
                        String addr = ia.getAddress();
                        String personal = ia.getPersonal();
                        if (charset == null) {
                            addressList.add(new InternetAddress(addr, personal));
                        } else {
                            addressList.add(new InternetAddress(addr, personal, charset));
                        }
                    } catch (AddressException ae) {
                        log.fwarn(MailConstants.getString(MailLocalKeys.ADDRESS_ILLEGAL,
                                new String[] { address }));
                        log.fwarn(MailConstants.getString(MailLocalKeys.ACTION_IGNORED));
                    }
                }
            }
        }
        return (Address[]) addressList.toArray(new Address[0]);
    }

    /**
     * Returns null for a null array.
     */
    public static String toString(Address[] addresses) {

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
                String unicodeAddr = addr.toUnicodeString();
                // When a delimiter is present, append the library rendering; otherwise write the
                // name unquoted as 'Name <email>', or the bare email when the name is null or
                // empty.
                if (needEscape(unicodeAddr)) {
                    buf.append(unicodeAddr);
                } else {
                    String personal = addr.getPersonal();
                    String email = addr.getAddress();
                    if (personal != null && !personal.equals("")) {
                        buf.append(personal);
                        buf.append(" <").append(email).append(">");
                    } else {
                        buf.append(email);
                    }
                }
            } else {
                buf.append(addresses[i].toString());
            }
        }
        return buf.toString();
    }

}
