/*
 * Wraps the javax.mail Content-Disposition parser, keeping the disposition value in the library
 * object but holding the parameters in a separate ParameterList. All parameter reads, writes and
 * string output go through that list rather than through the library. The first constructor parses
 * a full header value and builds the list from the parsed parameters with the given encoding. The
 * second parses only the disposition and adopts a list supplied by the caller.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.lang.ImpossibleException;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.ParseException;

/**
 * Content-Disposition ヘッダのラッパーです。
 * 
 */
public class ContentDisposition {

    /**
     * Only its disposition is used after construction; its own parameter list is not consulted
     * again.
     */
    private final javax.mail.internet.ContentDisposition cd;
    private ParameterList list;
    private String encoding;

    public ContentDisposition(String value, String encoding) throws ParseException {

        cd = new javax.mail.internet.ContentDisposition(value);
        list = new ParameterList(cd.getParameterList(), encoding);
        this.encoding = encoding;
    }

    public ContentDisposition(String disposition, ParameterList list) throws ParseException {
        cd = new javax.mail.internet.ContentDisposition(disposition);
        this.list = list;
    }

    /**
     * Content-Disposition 値(disposition)を取得します。
     * @return Content-Disposition 値
     */
    public String getDisposition() {
        return cd.getDisposition();
    }

    /**
     * 指定した名前のパラメータを取得します。
     * @param name パラメータ名
     * @return パラメータ値
     */
    public String getParameter(String name) throws ParseException, UnsupportedEncodingException {
        return list.get(name);
    }

    /**
     * 全パラメータ のリストを取得します。
     * @return パラメータリスト
     */
    public ParameterList getParameterList() {
        return list;
    }

    /**
     * Content-Disposition 値(disposition)を設定します。
     * @param disposition Content-Disposition 値
     */
    public void setDisposition(String disposition) {
        cd.setDisposition(disposition);
    }

    /**
     * パラメータ値をセットします。
     * @param name パラメータ名
     * @param value パラメータ値
     */
    public void setParameter(String name, String value) {
        list.set(name, value);
    }

    /**
     * パラメータリストをセットします。
     * @param list パラメータリスト
     */
    public void setParameterList(ParameterList list) {
        this.list = list;
    }

    /**
     * Writes the disposition, then '; ' and the parameters only when the list is non-empty, so an
     * empty list gives just 'attachment' for that disposition.
     */
    public String toString(int mode, String encode) throws UnsupportedEncodingException {
        StringBuffer buf = new StringBuffer();
        buf.append(getDisposition());
        if (list.size() > 0) {
            buf.append("; ");
            buf.append(list.toString(mode, encode));
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        // Uses LOOSE mode with us-ascii, which every Java platform supports, so the encoding
        // exception is treated as impossible.
        try {
            return toString(ParameterList.LOOSE, "us-ascii");
        } catch (UnsupportedEncodingException uee) {
            throw new ImpossibleException(uee);
        }
    }
}
