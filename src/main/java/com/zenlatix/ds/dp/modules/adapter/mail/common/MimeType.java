/*
 * String constants for MIME types and header parameter names, used when building and matching
 * Content-Type and Content-Disposition values, including the S/MIME types.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

/**
 * MIMEタイプとパラメータ名を示すインターフェイスです。
 */
public interface MimeType {
    String MULTIPART = "multipart/*";

    /**
     * Wildcard form for ContentType.match, so it matches any text subtype, such as text/plain or
     * text/html.
     */
    String TEXT = "text/*";

    String TEXT_PLAIN = "text/plain";

    String TEXT_HTML = "text/html";

    // mime part: common

    String RFC822 = "message/rfc822";

    String APPLICATION_OCTETSTREAM = "application/octet-stream";

    String FILENAME = "filename";

    String CHARSET = "charset";

    String NAME = "name";

    String BOUNDARY = "boundary";

    // smime part

    String SMIME_TYPE = "smime-type";

    String PROTOCOL = "protocol";

    /**
     * Both the x- and non-x- spellings are kept so either form of the S/MIME type can be named.
     */
    String X_PKCS7_MIME = "application/x-pkcs7-mime";

    String PKCS7_MIME = "application/pkcs7-mime";

    String ENVELOPED_DATA = "enveloped-data";

    String SIGNED_DATA = "signed-data";

    String P7M = "smime.p7m";

    String X_PKCS7_SIGNATURE = "application/x-pkcs7-signature";

    String PKCS7_SIGNATURE = "application/pkcs7-signature";

    String X_PKCS10 = "application/x-pkcs10";

    String PKCS10 = "application/pkcs10";

    String MULTIPART_SIGNED = "multipart/signed";

    String X_PKCS7_CERTIFICATES = "application/x-pkcs7-certificates";

    String X_X509_CA_CERT = "application/x-x509-ca-cert";

    String PKIX_CERT = "application/pkix-cert";
}
