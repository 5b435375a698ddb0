package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Constants and localized texts of the compat mail classes.
 */
public class MailConstants {

    /** Debug output of the S/MIME key stores (system property "mail.debug"). */
    public static final boolean DEBUG = Boolean.getBoolean("mail.debug");

    /**
     * Read from the class path by MailProperties as its defaults.
     */
    public static final String MAIL_PROPS_FILE_NAME = "mail.properties";

    /** Property key: send text parts quoted-printable (otherwise 7bit/base64 chosen here). */
    public static final String ENABLE_QUOTED_PRINTABLE = "enable.quoted.printable";

    /**
     * Localized texts, the same as {@link com.zenlatix.ds.dp.modules.adapter.mail.common.SMTPAuthMode#toString()}
     * gives for the current modes.
     */
    public static final String SMTP_AUTH_MODE_NONE = getString(MailLocalKeys.SMTP_AUTH_MODE_NONE);
    /**
     * Resolved once when the class initialises, so they keep the bundle text from that time.
     */
    public static final String SMTP_AUTH_MODE_POP_BEFORE_SMTP = getString(MailLocalKeys.SMTP_AUTH_MODE_POP_BEFORE_SMTP);
    public static final String SMTP_AUTH_MODE_LOGIN = getString(MailLocalKeys.SMTP_AUTH_MODE_LOGIN);

    public static final String MAIL_DELETE_NO = getString(MailLocalKeys.MAIL_DELETE_NO);
    public static final String MAIL_DELETE_YES = getString(MailLocalKeys.MAIL_DELETE_YES);

    public static final String MIME_PARAMETER_VALUE_TYPE_STRICT = "STRICT";
    public static final String MIME_PARAMETER_VALUE_TYPE_LOOSE = "LOOSE";
    /**
     * Alias of LOOSE, so the default follows if LOOSE changes.
     */
    public static final String MIME_PARAMETER_VALUE_TYPE_DEFAULT = MIME_PARAMETER_VALUE_TYPE_LOOSE;

    private MailConstants() {
    }

    public static String getString(ResourceKey key) {
        return Res.getString(key);
    }

    /**
     * The elements of args fill the text's placeholders in order.
     */
    public static String getString(ResourceKey key, String[] args) {
        return Res.getString(key, args);
    }
}
