package com.zenlatix.ds.dp.modules.adapter.mail.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.Part;

/**
 * Static helpers for JavaMail Part objects.
 */
public class MailUtil {

    private MailUtil() {
    }

    /**
     * @param message Part객체
     * @param encoding 문자 인코딩
     * @return 메시지 전체 문자열
     * @throws IOException
     * @throws MessagingException
     */
    public static String toString(Part message, String encoding)
            throws IOException, MessagingException {

        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream(1024);
            message.writeTo(out);
            out.flush();

            // Decodes the whole raw message, headers included, with the given charset; an unknown
            // name throws UnsupportedEncodingException.
            return out.toString(encoding);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * @param part Part객체
     * @param key 헤더 키값
     * @return 첫 번째 헤더 값, 없으면 null
     * @throws MessagingException
     */
    public static String getHeader(Part part, String key)
            throws MessagingException {

        String[] ss = part.getHeader(key);
        // Returns null both when the header is absent and when it is empty; repeated headers yield
        // only the first value.
        return ss == null || ss.length == 0 ? null : ss[0];
    }
}
