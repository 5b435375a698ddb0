/*
 * Shared constants for the mail adapter: resource file names, configuration keys, default ports
 * and folders, the no-timeout value, MIME parameter modes, encryption algorithm names and a
 * default attachment file name, plus thin wrappers over Res for localized text lookup.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.log.ResourceKey;

public class MailConstants {

    public static final String MAIL_CAP_FILE_NAME = "mailcap";

    public static final String MIME_TYPES_FILE_NAME = "mime.types";

    public static final String MAIL_PROPS_FILE_NAME = "mail.properties";

    public static final String KEY_FROM_ADDRESS = "FROM_ADDRESS";
    public static final String KEY_USER = "USER";
    public static final String KEY_PASSWORD = "PASSWORD";
    public static final String KEY_POP3_SERVER = "POP3_SERVER";
    public static final String KEY_POP3_PORT = "POP3_PORT";
    public static final String KEY_SUBJECT = "SUBJECT";
    public static final String KEY_BODY = "BODY";
    public static final String KEY_ENCODING = "ENCODING";

    public static final String KEY_REPLYTO_COLUMN = "REPLYTO_COLUMN";
    public static final String KEY_SMTP_AUTHENTICATION_MODE = "SMTP_AUTHENTICATION_MODE";
    public static final String KEY_ATTACH_COLUMN_FILEPATH = "FILE_PATH";

    public static final String VALUE_SEPARATOR = ",";

    /**
     * MailContext.getPort passes these as defaults for an unset PORT and picks one by protocol.
     */
    public static final int DEFAULT_PORT_POP3 = 110;
    public static final int DEFAULT_PORT_IMAP4 = 143;
    public static final int DEFAULT_PORT_SMTP = 25;

    public static final String DEFAULT_FOLDER_POP3 = "inbox";
    public static final String DEFAULT_FOLDER_IMAP4 = "inbox";

    /**
     * Default that MailContext.getTimeout passes for an unset CONNECTION_TIMEOUT.
     */
    public static final int TIMEOUT_INFINITY = 0;

    /**
     * Resolved through Res when the class is first loaded, so these hold localized display texts.
     * MailContext.isDeleteEnabled compares against MAIL_DELETE_YES to accept settings saved in
     * that form.
     */
    public static final String MAIL_DELETE_NO = getString(MailLocalKeys.MAIL_DELETE_NO);
    public static final String MAIL_DELETE_YES = getString(MailLocalKeys.MAIL_DELETE_YES);

    /**
     * These three are not final. DEFAULT copies the LOOSE reference during class initialization,
     * so assigning a new value to LOOSE later leaves DEFAULT holding "LOOSE".
     */
    public static String MIME_PARAMETER_VALUE_TYPE_STRICT = "STRICT";
    public static String MIME_PARAMETER_VALUE_TYPE_LOOSE = "LOOSE";
    public static String MIME_PARAMETER_VALUE_TYPE_DEFAULT = MailConstants.MIME_PARAMETER_VALUE_TYPE_LOOSE;


    public static final String ENCRYPTION_ALGORITHM_RC2_40 = "RC2-40";
    public static final String ENCRYPTION_ALGORITHM_RC2_64 = "RC2-64";
    public static final String ENCRYPTION_ALGORITHM_RC2_128 = "RC2-128";
    public static final String ENCRYPTION_ALGORITHM_DES = "DES";
    public static final String ENCRYPTION_ALGORITHM_DES_EDE3 = "DES-EDE3";

    public static final String ATTACH_FILENAME_DEFAULT="defaultname";
    
    
    
    /**
     * Delegates to Res so callers can look up localized strings through this class; the overload
     * taking an array hands its arguments on to Res.
     */
    public static String getString(ResourceKey key) {
        return Res.getString(key);
    }

    public static String getString(ResourceKey key, Object[] arg) {
        return Res.getString(key, arg);
    }
}
