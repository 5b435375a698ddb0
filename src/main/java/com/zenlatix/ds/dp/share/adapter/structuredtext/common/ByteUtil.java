package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import com.zenlatix.ds.common.fw.Assert;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * Static helpers that convert strings to bytes in a named character set and to or from comma
 * separated hex text.
 */
public class ByteUtil {
    /**
     * get the bytes of one string encoded in a character set as a comma separated hex string
     * @param str the string
     * @param charset the character set
     * @return the hex string, could not return null
     * @throws UnsupportedEncodingException if the character set not supported
     */
    public static String getHexByteString(String str, String charset) 
            throws UnsupportedEncodingException {
        Assert.notNull(str, "str");
        Assert.notNull(charset, "charset name");
        
        try {
            StringBuffer sb = new StringBuffer();
            byte[] buf = str.getBytes(charset);
            for (int i = 0; i < buf.length; i++) {
                // Masking with 0xff turns the signed byte into 0 to 255, so a byte of -2 is
                // written as "0xfe" and not "0xfffffffe"; no comma follows the last byte.
                sb.append("0x" + Integer.toHexString(buf[i] & 0xff) + (i == buf.length -1 ? "" : ","));
            }
            
            return sb.toString();
            
        } catch (UnsupportedEncodingException e) {
            // The caught exception is replaced by one carrying the localized message, so the
            // original message text is not passed on.
            throw new UnsupportedEncodingException(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_UNSUPPORTED_ENCODING_EXCEPTION.toString()));
        }
    }
    
    /**
     * transfer one hex string to one byte array
     * @param hexString the hex string
     * @return one byte array
     */
    public static byte[] parseHexByteString(String hexString) {
        // Empty tokens are skipped, so "0x41,,0x42" yields two bytes.
        StringTokenizer st = new StringTokenizer(hexString, ",");
        byte[] buf = new byte[st.countTokens()];
        
        int pos = 0;
        while (st.hasMoreTokens()) {
            // Integer.decode accepts "0x", "#" and leading-zero octal forms; byteValue keeps only
            // the low eight bits, so "0x1ff" becomes 0xff.
            buf[pos] = Integer.decode(st.nextToken()).byteValue();
            pos++;
        }
        
        return buf;
    }
    
    /**
     * Returns the encoded bytes, dropping the two leading bytes for UTF-16 when the first byte is
     * 0xfe.
     */
    public static byte[] getBytes(String str, String charset) throws UnsupportedEncodingException {
        Assert.notNull(str, "str");
        Assert.notNull(charset, "charset name");
        
        byte[] strByte = str.getBytes(charset);
        
        // remove BOM header if character set is UTF-16
        if (charset.equalsIgnoreCase("UTF-16") || charset.equalsIgnoreCase("UTF16")) {
            // Only the first byte is tested, so any UTF-16 result starting with 0xfe loses two
            // bytes.
            if (strByte.length >= 2 && strByte[0] == (byte)0xfe && strByte[0] == (byte)0xfe) {
                byte[] b = new byte[strByte.length - 2];
                // A string that encodes to just the two-byte mark yields an empty array.
                if (b.length > 0) {
                    System.arraycopy(strByte, 2, b, 0, b.length);
                }
                return b;
            }
        }
        
        return strByte;
    }
    /**
     * Default constructor
     */
    private ByteUtil() {
    }
}
