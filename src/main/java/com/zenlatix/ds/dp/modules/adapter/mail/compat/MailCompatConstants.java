/*
 * Constant names and values for the compatibility mail adapter settings: protocol, host, ports,
 * credentials, encoding, deletion, SMTP auth mode, timeout, MIME parameter handling, addressing,
 * content and data options. Most constants are literal property keys. Their values are paired with
 * the configurator parameters built elsewhere, such as in MailCompatPropertyConstraintUtil.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;

/**
 * email定数を集約
 * 
 */
// 互換ユーザー機能は現在未使用です。
public interface MailCompatConstants {
  public static final String KEY_GROUP_COMPATIBILITY = "GROUP_COMPATIBILITY"; //$NON-NLS-1$
  public static final String KEY_COMPATIBILITY = "COMPATIBILITY"; //$NON-NLS-1$

  public static final String KEY_MAIL_PROTOCOL = "MAIL_PROTOCOL"; //$NON-NLS-1$
  public static final String KEY_MAIL_HOST = "MAIL_HOST"; //$NON-NLS-1$
  public static final String KEY_POP3_PORT = "POP3_PORT"; //$NON-NLS-1$
  public static final String KEY_IMAP4_PORT = "IMAP4_PORT"; //$NON-NLS-1$
  /**
   * The key string differs from the constant name, so look the setting up by "MAIL_SEND_PORT".
   */
  public static final String KEY_SMTP_PORT = "MAIL_SEND_PORT"; //$NON-NLS-1$

  public static final String KEY_MAIL_USER = "MAIL_USER"; //$NON-NLS-1$
  public static final String KEY_MAIL_PASSWORD = "MAIL_PASSWORD"; //$NON-NLS-1$
  public static final String KEY_MAIL_ENCODE = "MAIL_ENCODE"; //$NON-NLS-1$

  public static final String KEY_MAIL_DELETE = "MAIL_DELETE"; //$NON-NLS-1$
  /**
   * Both deletion values are localized strings resolved from MailConstants when this interface is
   * initialized. Stored settings compared against them therefore depend on the resources loaded at
   * that time.
   */
  public static final String VALUE_MAIL_DELETE_YES = MailConstants
      .getString(MailLocalKeys.MAIL_DELETE_YES);
  public static final String VALUE_MAIL_DELETE_NO = MailConstants
      .getString(MailLocalKeys.MAIL_DELETE_NO);
  /**
   * Stored under the plain key "FOLDER_NAME", without the IMAP4 prefix the constant name carries.
   */
  public static final String KEY_IMAP4_FOLDER_NAME = "FOLDER_NAME"; //$NON-NLS-1$

  public static final String KEY_SMTP_AUTH_MODE = "SMTP_AUTH_MODE"; //$NON-NLS-1$
  public static final String KEY_POP3_SERVER = "POP3_SERVER"; //$NON-NLS-1$
  /**
   * The SMTP auth mode values are taken directly from MailConstants, so both places always share
   * the same strings.
   */
  public static final String VALUE_SMTP_AUTH_MODE_NONE = MailConstants.SMTP_AUTH_MODE_NONE;
  public static final String VALUE_SMTP_AUTH_MODE_LOGIN = MailConstants.SMTP_AUTH_MODE_LOGIN;
  public static final String VALUE_SMTP_AUTH_MODE_POP_BEFORE_SMTP = MailConstants.SMTP_AUTH_MODE_POP_BEFORE_SMTP;

  public static final String KEY_CONNECTION_TIMEOUT = "CONNECTION_TIMEOUT"; //$NON-NLS-1$

  public static final String KEY_MIME_PARAMETER_VALUE_TYPE = "MIME_PARAMETER_VALUE_TYPE";
  /**
   * MailCompatPropertyConstraintUtil offers these two values as the only choices for this key,
   * with LOOSE as the initial value.
   */
  public static final String VALUE_MIME_PARAMETER_VALUE_TYPE_STRICT = MailConstants.MIME_PARAMETER_VALUE_TYPE_STRICT;
  public static final String VALUE_MIME_PARAMETER_VALUE_TYPE_LOOSE = MailConstants.MIME_PARAMETER_VALUE_TYPE_LOOSE;

  public static final String KEY_MAIL_TO = "MAIL_TO"; //$NON-NLS-1$
  public static final String KEY_MAIL_CC = "MAIL_CC"; //$NON-NLS-1$
  public static final String KEY_MAIL_BCC = "MAIL_BCC"; //$NON-NLS-1$
  public static final String KEY_MAIL_FROM = "MAIL_FROM"; //$NON-NLS-1$
  public static final String KEY_MAIL_REPLYTO = "MAIL_REPLYTO"; //$NON-NLS-1$
  public static final String KEY_MAIL_SUBJECT = "MAIL_SUBJECT"; //$NON-NLS-1$
  public static final String KEY_MAIL_MESSAGE = "MAIL_MESSAGE"; //$NON-NLS-1$
  public static final String KEY_MAIL_FILE = "MAIL_FILE"; //$NON-NLS-1$
  public static final String KEY_CONTENT_TYPE = "MAIL_CONTENT_TYPE"; //$NON-NLS-1$
  /**
   * Both content type values are standard MIME type strings that can be used as the message
   * content type.
   */
  public static final String VALUE_CONTENT_TYPE_TEXTPLAIN = "text/plain"; //$NON-NLS-1$
  public static final String VALUE_CONTENT_TYPE_TEXTHTML = "text/html"; //$NON-NLS-1$

  public static final String KEY_LARGE_DATA = "LARGE_DATA"; //$NON-NLS-1$

  public static final String KEY_IGNORE_INVALID_CHAR = "IGNORE_INVALID_CHAR";

}
