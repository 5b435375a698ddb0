/*
 * Fixed set of newline kinds, each pairing a display name kept in settings with the characters
 * that get written. getNewline maps a name back to its constant. readResolve sends deserialization
 * through the same lookup, so a restored value is the shared constant and identity comparisons
 * keep working.
 */
package com.zenlatix.ds.text;

import java.io.Serializable;

/**
 * 改行コードです。設定値には表示名 ({@link #getDisplayName()}) が保存され、
 * {@link #getNewline(String)} で元に戻します。{@link #toString()} は書き出す改行文字列を返します。
 */
public final class Newline implements Serializable {

    private static final long serialVersionUID = 1L;

    /** CR+LF (Windows) */
    public static final Newline CRLF = new Newline("CR+LF", "\r\n");
    /** LF (UNIX) */
    public static final Newline LF = new Newline("LF", "\n");
    /** CR (Macintosh) */
    public static final Newline CR = new Newline("CR", "\r");
    /** 実行環境の改行コード。読み込み時は CR+LF, CR, LF のいずれも改行とみなします。 */
    public static final Newline AUTO = new Newline("AUTO", System.getProperty("line.separator", "\n"));
    /** 改行なし */
    public static final Newline NONE = new Newline("NONE", "");

    /**
     * Lookup table for getNewline. The display names are distinct, so the order does not change
     * the result.
     */
    private static final Newline[] ALL = { CRLF, LF, CR, AUTO, NONE };

    private final String displayName;

    private final String chars;

    private Newline(String displayName, String chars) {
        this.displayName = displayName;
        this.chars = chars;
    }

    /**
     * 表示名から改行コードを返します。null または空文字列は {@link #AUTO} です。
     *
     * @param displayName 表示名
     * @return 改行コード
     * @throws IllegalArgumentException 該当する改行コードがない場合
     */
    public static Newline getNewline(String displayName) {
        // Null or empty falls back to AUTO. Any other name must match exactly, case included, so
        // "lf" throws IllegalArgumentException.
        if (displayName == null || displayName.length() == 0) {
            return AUTO;
        }
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].displayName.equals(displayName)) {
                return ALL[i];
            }
        }
        throw new IllegalArgumentException(TextCommonI18N.getString(TextCommonLocalKeys.INVALID_NEWLINE.key,
                new Object[] { displayName }));
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * 改行文字のバイト列 (ASCII) を返します。
     */
    public byte[] getBytes() {
        // One byte per char by a plain cast. Example: CRLF gives {13, 10} and NONE gives an empty
        // array.
        final byte[] b = new byte[chars.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) chars.charAt(i);
        }
        return b;
    }

    /**
     * 書き出す改行文字列を返します。
     */
    public String toString() {
        return chars;
    }

    private Object readResolve() {
        // AUTO resolves to this JVM's constant, whose characters come from its own line.separator
        // property.
        return getNewline(displayName);
    }
}
