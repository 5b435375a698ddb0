package com.zenlatix.ds.dp.modules.adapter.mail.common;

/**
 * Standard RFC 822 header names used to read and write messages.
 */
public interface MessageHeader {
    /**
     * Identifier key for the message
     */
    public static final String MESSAGE_ID = "Message-Id";

    /**
     * Subject key for the message
     */
    public static final String SUBJECT = "Subject";

    /**
     * Content-type key for the message
     */
    public static final String CONTENT_TYPE = "Content-Type";

    /**
     * Mailer info key for the message
     */
    public static final String X_MAILER = "X-Mailer";

    /**
     * Header that marks a part as inline or an attachment.
     */
    public static final String CONTENT_DISPOSITION = "Content-Disposition";

    public static final String CONTENT_TRANSFER_ENCODING =
        "Content-Transfer-Encoding";

    /**
     * Reply address for the message
     */
    public static final String REPLY_TO = "Reply-To";

    /**
     * Send address in the message.
     */
    public static final String FROM = "From";

    /**
     * Receive address in the message.
     */
    public static final String TO = "To";

    /**
     * CC address for the message
     */
    public static final String CC = "Cc";

    /**
     * BCC address for the message
     */
    public static final String BCC = "Bcc";
}
