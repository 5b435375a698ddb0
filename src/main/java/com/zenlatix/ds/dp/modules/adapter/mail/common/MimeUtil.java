/*
 * Static helpers for MIME headers: decoding encoded words, finding a part's file name, building a
 * Content-Disposition value with an optional filename parameter, and picking a transfer encoding
 * other than quoted-printable. The file-name lookup tries the parsed Content-Disposition header
 * first and falls back to Part.getFileName, decoding that value.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.ParameterList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeUtility;

/**
 * MIMEヘッダ(エンコードされた文字列、Content-Disposition、Content-Transfer-Encoding)の補助メソッド。
 */
public class MimeUtil {

    private static final String FILENAME = "filename";

    private MimeUtil() {
    }

    /**
     * RFC2047 の encoded-word を復号する。復号できない文字集合の場合はそのまま返す。
     */
    public static String decodeText(String text) {
        if (text == null) {
            // A null input gives null back, so callers can pass header values that may be absent.
            return null;
        }
        try {
            return MimeUtility.decodeText(text);
        } catch (UnsupportedEncodingException e) {
            // The undecoded text is returned as is, so a header with an unknown charset still
            // yields something readable.
            return text;
        }
    }

    /**
     * Content-Disposition の filename パラメータ(RFC2231/RFC2047)、なければ Content-Type の name
     * パラメータからファイル名を得る。どちらもなければ null。
     */
    public static String getFileName(Part part) throws MessagingException, IOException {
        String name = getFileNameFromContentDisposition(
            MailUtil.getHeader(part, "Content-Disposition"), "us-ascii");
        if (name != null) {
            return name;
        }
        // If the part has no name either, null passes through decodeText unchanged.
        return decodeText(part.getFileName());
    }

    /**
     * @param contentDisposition Content-Disposition ヘッダの値(null 可)
     * @param encoding 符号化されていない値の文字コード
     * @return filename パラメータの値、なければ null
     */
    public static String getFileNameFromContentDisposition(String contentDisposition, String encoding)
            throws MessagingException, UnsupportedEncodingException {
        if (contentDisposition == null || contentDisposition.equals("")) {
            // Empty and null are both treated as no header, so no parsing is attempted.
            return null;
        }
        return new ContentDisposition(contentDisposition, encoding).getParameter(FILENAME);
    }

    /**
     * @param mode {@link ParameterList#STRICT}(RFC2231) または {@link ParameterList#LOOSE}(RFC2047)
     * @return filename パラメータ付きの Content-Disposition ヘッダの値
     */
    public static String getContentDisposition(String disposition, String filename, String encoding, int mode)
            throws MessagingException, UnsupportedEncodingException {
        ParameterList list = new ParameterList();
        // With a null filename, the header carries only the disposition, with no parameters.
        if (filename != null) {
            list.set(FILENAME, filename);
        }
        // The mode and encoding passed to toString decide how the filename parameter is encoded.
        return new ContentDisposition(disposition, list).toString(mode, encoding);
    }

    /**
     * quoted-printable を使わない Content-Transfer-Encoding を選ぶ。
     * ASCII のみのデータは 7bit、それ以外は base64。
     */
    public static String getContentTransferEncoding(DataSource ds) {
        String encoding = MimeUtility.getEncoding(ds);
        // MimeUtility.getEncoding returns 7bit, quoted-printable or base64. For example, mostly
        // ASCII text with a few non-ASCII bytes would get quoted-printable there, and gets base64
        // here instead.
        if ("quoted-printable".equalsIgnoreCase(encoding)) {
            return "base64";
        }
        return encoding;
    }
}
