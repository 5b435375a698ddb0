/*
 * Maps a requested mail charset name to the canonical charset key used for sending or receiving
 * mail. Each built-in encoding is a singleton subclass that supplies a key and a display label.
 * The send list holds seven of them, and the receive list adds the auto-detect entry. getEncoding
 * and getReceiveEncoding resolve a name in the same order: blank input gives a default, then an
 * exact key match, then a table of legacy display labels, then any charset the JVM accepts;
 * anything else throws UnsupportedEncodingException.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public abstract class MailEncoding {
    // ----------------------------------------------------------
    // encoding list
    // ----------------------------------------------------------

    public static final MailEncoding JIS = new ISO2022JP();

    public static final MailEncoding SHIFT_JIS = new SHIFT_JIS();

    public static final MailEncoding EUC_JP = new EUC_JP();

    public static final MailEncoding USASCII = new USASCII();

    /**
     * JIS_AUTO_DETECT is added only to the receive list, so getEncoding never matches its key in
     * the list step.
     */
    public static final MailEncoding JIS_AUTO_DETECT = new JIS_AUTO_DETECT();

    public static final MailEncoding ISO8859_1 = new ISO8859_1();

    public static final MailEncoding UTF_8 = new UTF_8();

    // ----------------------------------------------------------
    // abstract methods
    // ----------------------------------------------------------

    public abstract String getKey();

    public abstract String getDisplayString();

    /**
     * Declared before ENCODING_LIST. Static fields initialize in textual order, so this is already
     * non-null when the static block below adds it.
     */
    public static final MailEncoding EUC_KR = new EUC_KR();

    /**
     * Zero-length probe buffer used only by isSupportedEncoding; decoding it forces a charset
     * lookup without converting any bytes.
     */
    private static final byte[] data = new byte[0];

    /**
     * Send-side list searched by getEncoding; the first entry whose key equals the request wins.
     */
    private static final List<MailEncoding> ENCODING_LIST =
        new ArrayList<MailEncoding>();
    static {
        try {
            ENCODING_LIST.add(JIS);
            ENCODING_LIST.add(SHIFT_JIS);
            ENCODING_LIST.add(EUC_JP);
            ENCODING_LIST.add(USASCII);
            ENCODING_LIST.add(ISO8859_1);
            ENCODING_LIST.add(UTF_8);
            ENCODING_LIST.add(EUC_KR);
        } catch (Throwable t) {
            throw new ExceptionInInitializerError(t);
        }
    }

    private static final List<MailEncoding> RECEIVE_ENCODING_LIST =
            new ArrayList<MailEncoding>();
    static {
        try {
            // This block must stay after the one that fills ENCODING_LIST, because it copies that
            // list before appending the auto-detect entry.
            RECEIVE_ENCODING_LIST.addAll(ENCODING_LIST);
            RECEIVE_ENCODING_LIST.add(JIS_AUTO_DETECT);
        } catch (Throwable t) {
            throw new ExceptionInInitializerError(t);
        }
    }

    /**
     * Resolves a send charset. For example, "Shift_JIS" matches a key, the localized JIS label
     * maps to "ISO-2022-JP", and any other name the JVM can decode with is returned unchanged.
     */
    public static String getEncoding(final String dist)
            throws UnsupportedEncodingException {

        // A null or empty name selects the send default, UTF-8.
        if (dist == null || dist.equals("")) { //$NON-NLS-1$
            return getDefaultSendEncode();
        }
        // Matching uses equals, so it is case-sensitive: "utf-8" misses the key "UTF-8" here and
        // falls through to the later steps.
        for (MailEncoding encode : ENCODING_LIST) {
            if (encode.getKey().equals(dist)) {
                return encode.getKey();
            }
        }

        // Legacy labels in column 0 map to column 1; for example "ISO 8859-1" becomes "ISO8859_1".
        for (int i = 0; i < oldEncodingMap.length; i++) {
            if (oldEncodingMap[i][0].equals(dist)) {
                return oldEncodingMap[i][1];
            }
        }

        // Last resort: names outside both tables are accepted exactly as given, if the JVM knows
        // them.
        if (isSupportedEncoding(dist)) {
            return dist;
        } else {
            throw new UnsupportedEncodingException(
                    Messages.getString("MailEncoding.ENCODING_NOT_SUPPORT", //$NON-NLS-1$
                            new String[] { dist }));
        }
    }

    /**
     * 리시브 엔코딩 설정도 추가하기 위한 메서드
     *
     * @param dist
     * @throws UnsupportedEncodingException
     */
    public static String getReceiveEncoding(final String dist)
            throws UnsupportedEncodingException {

        // A null or empty name selects the receive default, ISO-2022-JP, not the send default.
        if (dist == null || dist.equals("")) { //$NON-NLS-1$
            return getDefaultReceiveEncode();
        }
        for (MailEncoding encode : RECEIVE_ENCODING_LIST) {
            if (encode.getKey().equals(dist)) {
                return encode.getKey();
            }
        }

        // The receive table also maps the auto-detect label, which the send table lacks.
        for (int i = 0; i < oldReceiveEncodingMap.length; i++) {
            if (oldReceiveEncodingMap[i][0].equals(dist)) {
                return oldReceiveEncodingMap[i][1];
            }
        }

        if (isSupportedEncoding(dist)) {
            return dist;
        } else {
            throw new UnsupportedEncodingException(
                    Messages.getString("MailEncoding.ENCODING_NOT_SUPPORT", //$NON-NLS-1$
                            new String[] { dist }));
        }
    }

    /**
     * Reports whether the JVM can decode with the named charset; null is rejected before the
     * probe.
     */
    private static boolean isSupportedEncoding(final String encoding) {

        if (encoding == null) {
            return false;
        }

        try {
            // Decoding the empty array throws UnsupportedEncodingException when the charset name
            // is unknown, which is turned into false.
            new String(data, encoding);
            return true;
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    // ----------------------------------------------------------
    // internal encoding classes
    // ----------------------------------------------------------

    private static class ISO2022JP extends MailEncoding {
        public String getDisplayString() {

            return Res.getString(MailLocalKeys.ENCODE_JAPANESE_JIS);
        }

        /**
         * Each key is the charset name handed back to callers, so changing one changes what the
         * resolvers return.
         */
        public String getKey() {

            return "ISO-2022-JP"; //$NON-NLS-1$
        }
    }

    private static class SHIFT_JIS extends MailEncoding {
        public String getDisplayString() {

            return Res.getString(MailLocalKeys.ENCODE_JAPANESE_SHIFT_JIS);
        }

        public String getKey() {

            return "Shift_JIS"; //$NON-NLS-1$
        }
    }

    private static class EUC_JP extends MailEncoding {
        public String getDisplayString() {

            return Res.getString(MailLocalKeys.ENCODE_JAPANESE_EUC);
        }

        public String getKey() {

            return "EUC_JP"; //$NON-NLS-1$
        }
    }

    private static class USASCII extends MailEncoding {
        public String getDisplayString() {

            return "US-ASCII"; //$NON-NLS-1$
        }

        public String getKey() {

            return "us-ascii"; //$NON-NLS-1$
        }
    }

    /**
     * Only reachable through the receive list and the receive legacy table.
     */
    private static class JIS_AUTO_DETECT extends MailEncoding {
        public String getDisplayString() {

            return Res.getString(MailLocalKeys.ENCODE_JAPANESE_AUTODETECT);

        }

        public String getKey() {

            return "JISAutoDetect"; //$NON-NLS-1$
        }
    }

    private static class ISO8859_1 extends MailEncoding {
        public String getDisplayString() {

            return "ISO 8859-1"; //$NON-NLS-1$
        }

        public String getKey() {

            // The key uses the underscore form "ISO8859_1", while the display string uses "ISO
            // 8859-1".
            return "ISO8859_1"; //$NON-NLS-1$
        }
    }

    private static class UTF_8 extends MailEncoding {
        public String getDisplayString() {

            return "UTF-8"; //$NON-NLS-1$
        }

        public String getKey() {

            return "UTF-8"; //$NON-NLS-1$
        }
    }

    private static class EUC_KR extends MailEncoding {
        public String getDisplayString() {

            return "EUC-KR"; //$NON-NLS-1$
        }

        public String getKey() {

            return "EUC-KR"; //$NON-NLS-1$
        }
    }

    /**
     * Rows are {display label, key}. The Res labels are resolved once, during class
     * initialization, and an exception there aborts loading the class.
     */
    private static final String[][] oldEncodingMap = new String[][] {

    { Res.getString(MailLocalKeys.ENCODE_JAPANESE_JIS), JIS.getKey() }, {
            Res.getString(MailLocalKeys.ENCODE_JAPANESE_SHIFT_JIS),
            SHIFT_JIS.getKey() },
            { Res.getString(MailLocalKeys.ENCODE_JAPANESE_EUC),
                    EUC_JP.getKey() }, { Res.getString(MailLocalKeys.ENCODE_US_ASCII), "US-ASCII" },
            { "ISO 8859-1", ISO8859_1.getKey() }, { "UTF-8", UTF_8.getKey() }, { "EUC-KR", EUC_KR.getKey() }, };

    /**
     * Same rows as the send table, with the auto-detect row placed first.
     */
    private static final String[][] oldReceiveEncodingMap = new String[][] {

            { Res.getString(MailLocalKeys.ENCODE_JAPANESE_AUTODETECT),
                    JIS_AUTO_DETECT.getKey() }, {
                    Res.getString(MailLocalKeys.ENCODE_JAPANESE_JIS),
                    JIS.getKey() }, {
                    Res.getString(MailLocalKeys.ENCODE_JAPANESE_SHIFT_JIS),
                    SHIFT_JIS.getKey() },
                    { Res.getString(MailLocalKeys.ENCODE_JAPANESE_EUC),
                            EUC_JP.getKey() },
                    { Res.getString(MailLocalKeys.ENCODE_US_ASCII),
                            "US-ASCII" }, { "ISO 8859-1",
                            ISO8859_1.getKey() }, { "UTF-8", UTF_8.getKey() },
                    { "EUC-KR", EUC_KR.getKey() }, };

    /**
     * Returns the JIS key, "ISO-2022-JP".
     */
    public static String getDefaultSendEncode1522() {
        return JIS.getKey();
    }

    /**
     * Default for a blank send request; changing it changes the result for every blank send
     * configuration.
     */
    public static String getDefaultSendEncode() {
        return UTF_8.getKey();
    }

    /**
     * Default for a blank receive request.
     */
    public static String getDefaultReceiveEncode() {
        return JIS.getKey();
    }

    public static String getDefaultReceiveEncode1522() {
        return JIS.getKey();
    }
}
