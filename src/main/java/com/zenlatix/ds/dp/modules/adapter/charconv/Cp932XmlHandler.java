package com.zenlatix.ds.dp.modules.adapter.charconv;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandlerDelegate;

import org.xml.sax.SAXException;

/**
 * XMLのイベントをビルダーにそのまま渡し、文字データの中で CP932 (MS932) と Shift_JIS で
 * 同じバイトが別の文字になるものを置き換えるハンドラです。
 */
class Cp932XmlHandler extends XmlHandlerDelegate {

    /** CP932 (MS932) での文字 */
    private static final char[] CP932_CHARS = {
            '\uFF5E', // FULLWIDTH TILDE
            '\u2225', // PARALLEL TO
            '\uFF0D', // FULLWIDTH HYPHEN-MINUS
            '\uFFE0', // FULLWIDTH CENT SIGN
            '\uFFE1', // FULLWIDTH POUND SIGN
            '\uFFE2', // FULLWIDTH NOT SIGN
            '\u2015', // HORIZONTAL BAR
    };

    /** 同じ位置の CP932_CHARS に対応する Shift_JIS での文字 */
    private static final char[] SJIS_CHARS = {
            '\u301C', // WAVE DASH
            '\u2016', // DOUBLE VERTICAL LINE
            '\u2212', // MINUS SIGN
            '\u00A2', // CENT SIGN
            '\u00A3', // POUND SIGN
            '\u00AC', // NOT SIGN
            '\u2014', // EM DASH
    };

    /**
     * from and to hold the same two tables in opposite roles, so entry j of one maps to entry j of
     * the other. Both tables must keep the same length and order.
     */
    private final char[] from;

    private final char[] to;

    private final LoggingContext log;

    /** 置き換えた文字数 */
    private int count = 0;

    /**
     * @param builder 出力先のビルダー
     * @param cp932ToSjis true なら CP932 から Shift_JIS へ、false なら Shift_JIS から CP932 へ置き換える
     * @param log ログ
     */
    Cp932XmlHandler(XmlBuilder builder, boolean cp932ToSjis, LoggingContext log) {
        super(builder);
        this.from = cp932ToSjis ? CP932_CHARS : SJIS_CHARS;
        this.to = cp932ToSjis ? SJIS_CHARS : CP932_CHARS;
        this.log = log;
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // The parser's array is left untouched. Only the given range is copied, and the copy is
        // edited and passed on from index 0.
        final char[] converted = new char[length];
        System.arraycopy(ch, start, converted, 0, length);
        for (int i = 0; i < length; i++) {
            for (int j = 0; j < from.length; j++) {
                if (converted[i] == from[j]) {
                    converted[i] = to[j];
                    count++;
                    if (log.isDebugEnabled()) {
                        // The message is built only when debug is enabled, once for each replaced
                        // character.
                        log.debug(Res.getString(LocalKeys.CONVERT_CHAR, new String[] {
                                String.valueOf(from[j]), String.valueOf(to[j]) }));
                    }
                    // A character is replaced at most once, so a replacement is never converted
                    // again in the same pass.
                    break;
                }
            }
        }
        super.characters(converted, 0, length);
    }

    /**
     * 置き換えた文字数を返します。
     */
    int getCount() {
        // The count covers every character event of this handler and is never reset.
        return count;
    }
}
