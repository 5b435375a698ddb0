package com.zenlatix.ds.common.fw.xml;

import org.xml.sax.SAXParseException;

/**
 * SAXParseExceptionのtoString()を提供します。
 *
 *
 * @see org.xml.sax.SAXParseException
 */
class SAXParseExceptionUtil {

    /**
     * SAXParseExceptionの情報を１行の文字列で返します。
     * <p>
     * 引数がnullの場合はnullを返します。
     * <ol>
     * <li>LINE Number
     * <li>COLUMN Number
     * <li>詳細メッセージ
     * </ol>
     * </p>
     * 
     * @param ex <code>org.xml.sax.SAXParseException</code>
     * @return SAXParseExceptionの文字列情報
     */
    static String toString(SAXParseException ex) {
        if (ex == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // Produces a single line, e.g. "LINE=3|COLUMN=7|DETAIL=...".
        sb.append("LINE=").append(ex.getLineNumber());
        sb.append("|COLUMN=").append(ex.getColumnNumber());
        sb.append("|DETAIL=").append(ex.getMessage());
        return sb.toString();
    }
}
