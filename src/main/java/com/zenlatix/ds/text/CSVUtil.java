/*
 * Decides whether a CSV field must be quoted and builds its quoted form by doubling each embedded
 * quote. CSVWriter leaves this step to its callers.
 */
package com.zenlatix.ds.text;

/**
 * CSVのフィールド値の引用符付けに関するユーティリティです。
 */
public final class CSVUtil {

    /** 引用符 */
    static final char QUOTE = '"';

    /** 既定の区切り文字 */
    static final char COMMA = ',';

    private CSVUtil() {
    }

    /**
     * コンマ区切りで引用符が必要かどうかを返します。
     */
    public static boolean isQuoteNeeded(String value) {
        return isQuoteNeeded(value, COMMA);
    }

    /**
     * 値が区切り文字、引用符、改行を含む場合に true を返します。
     *
     * @param value 値
     * @param delimiter 区切り文字
     */
    public static boolean isQuoteNeeded(String value, char delimiter) {
        // Null needs no quotes. An empty string also returns false, because the loop never runs.
        if (value == null) {
            return false;
        }
        for (int i = 0, length = value.length(); i < length; i++) {
            final char c = value.charAt(i);
            // CR and LF are tested separately, so either one alone forces quoting.
            if (c == delimiter || c == QUOTE || c == '\r' || c == '\n') {
                return true;
            }
        }
        return false;
    }

    /**
     * 値を引用符で囲み、値の中の引用符を二重にした文字列を返します。
     */
    public static String toQuotedString(String value) {
        // Length plus two fits the outer quotes. Each doubled quote grows the builder past that
        // size.
        final StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append(QUOTE);
        for (int i = 0, length = value.length(); i < length; i++) {
            final char c = value.charAt(i);
            // Example: a"b becomes "a""b", with the inner quote written twice.
            if (c == QUOTE) {
                sb.append(QUOTE);
            }
            sb.append(c);
        }
        sb.append(QUOTE);
        return sb.toString();
    }
}
