/*
 * Supplies the English display text for the mail adapter's settings screens and run-time notices
 * as a Java resource bundle. Each row of the static table pairs a key string, taken from the key
 * field of a constant inherited from LocalKeys, with its text. The standard ListResourceBundle
 * machinery calls getContents to fill its lookup map and then answers getString calls from that
 * map. Rows are grouped by screen: sending (connection, addresses, message, attachments, reply-to,
 * comment), receiving, SMTP resource settings and mail-server resource settings. Most fields have
 * a label, a one-letter shortcut and a description row.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table below name the key constants without qualification.
 * Lookups go through the inherited ResourceBundle methods rather than through methods of this
 * class.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable
{

    /**
     * ResourceBundle.getBundle creates bundle classes by reflection, so a public constructor with
     * no arguments must stay here. Removing it or making it non-public would make bundle loading
     * fail for this class.
     */
    public LocalStrings ()
    {
    }
    
    /**
     * ListResourceBundle calls this when it first needs its lookup map. It reads each row as a key
     * and value pair, and a null key or value makes loading throw. If two constants carry the same
     * key string, the later row replaces the earlier one in the map.
     */
    public Object[][] getContents()
    {
        // The String[][] table is returned as Object[][] through Java array covariance. The shared
        // array itself is handed back, not a copy.
        return values;
    }
    
    
    /**
     * Each inner array must have exactly two elements, the key first and the text second, because
     * that is how ListResourceBundle reads a row. The entry for PUT_MAILNOTICE_DATA_SUCCEEDED
     * contains a {0} placeholder in java.text.MessageFormat syntax. A caller that formats it with
     * 3 would get "[3]mails sended.". Text for a new key belongs in this table, in the section for
     * its screen.
     */
    public static final String[][] values =
    {
        {DEFAULT_LABEL.key,"MANDATORY"},
        {DEFAULT_SMTP_LABEL.key, "Connection"},
        {DEFAULT_SMTP_SHORTCUT.key, "o"},
        {DEFAULT_SMTP_DESCRIPTION.key, "Specify a connection that is registered as a global data resource."},
        {DEFAULT_FROM_LABEL.key, "Send Source Mail Address"},
        {DEFAULT_FROM_SHORTCUT.key, "e"},
        {DEFAULT_FROM_DESCRIPTION.key, "under constraction"},
        {DEFAULT_TABLE_LABEL.key, "Send Destination Mail Address"},
        {DEFAULT_TABLE_SHORTCUT.key, "l"},
        {DEFAULT_TABLE_DESCRIPTION.key, "under constraction"},
        {DEFAULT_TABLE_COLUMN_TYPE_LABEL.key, "Type"},
        {DEFAULT_TABLE_COLUMN_ADDRESS_LABEL.key, "Mail Address"},
        {SMTP_AUTH_MODE_LABEL.key, "Authentication Mode"},
        {SMTP_AUTH_MODE_SHORTCUT.key, "a"},
        {SMTP_AUTH_MODE_DESCRIPTION.key, "SMTP Authentication Mode"},

        {MESSAGE_LABEL.key, "Message"},
        {MESSAGE_SUBJECT_LABEL.key, "Subject"},
        {MESSAGE_SUBJECT_SHORTCUT.key, "t"},
        {MESSAGE_SUBJECT_DESCRIPTION.key, "under constraction"},
        {MESSAGE_BODY_LABEL.key, "Body"},
        {MESSAGE_BODY_SHORTCUT.key, "b"},
        {MESSAGE_BODY_DESCRIPTION.key, "under constraction"},
        {MESSAGE_ENCODING_LABEL.key, "Encode"},
        {MESSAGE_ENCODING_SHORTCUT.key, "e"},
        {MESSAGE_ENCODING_DESCRIPTION.key, "under constraction"},
        {MESSAGE_CONTENT_TYPE_LABEL.key, "Content-Type"},
        {MESSAGE_CONTENT_TYPE_DESCRIPTION.key, "Content Type of the mail contents."},

        {ATTACH_LABEL.key, "Attached Files"},
        {ATTACH_TABLE_LABEL.key, "Attach Files"},
        {ATTACH_TABLE_SHORTCUT.key, "l"},
        {ATTACH_TABLE_DESCRIPTION.key, "under constraction"},
        {ATTACH_TABLE_COLUMN_PATH.key, "Path"},
        {ATTACH_TABLE_COLUMN_MIME.key, "MIME Type"},
        {ATTACH_TABLE_COLUMN_ENCODING.key, "ENCODE"},

        {REPLYTO_LABEL.key, "Reply-To"},
        {REPLYTO_CHECK_LABEL.key, "enable reply to addresses"},
        {REPLYTO_CHECK_SHORTCUT.key, "r"},
        {REPLYTO_CHECK_DESCRIPTION.key, "under constraction"},
        {REPLYTO_TABLE_LABEL.key, "Reply-To"},
        {REPLYTO_TABLE_SHORTCUT.key, "l"},
        {REPLYTO_TABLE_DESCRIPTION.key, "under constraction"},
        {REPLYTO_TABLE_COLUMN_ADDRESS.key, "Address"},

        {TRANSACTION_LABEL.key, "TRANSACTION"},

        {COMMENT_LABEL.key, "COMMENT"},
        {COMMENT_COMMENT_LABEL.key, "comment"},
        {COMMENT_COMMENT_SHORTCUT.key, "c"},
        {COMMENT_COMMENT_DESCRIPTION.key, "under constraction"},
        {PUT_MAILNOTICE_DATA_START.key, "mail send started."},
        {PUT_MAILNOTICE_DATA_SUCCEEDED.key, "[{0}]mails sended."},

        {RECV_DEFAULT_LABEL.key,"MANDATORY"},
        {RECV_DEFAULT_SERVER_LABEL.key, "Connection"},
        {RECV_DEFAULT_SERVER_SHORTCUT.key, "o"},
        {RECV_DEFAULT_SERVER_DESCRIPTION.key, "Specify a connection that is registered as a global data resource."},
        {RECV_DEFAULT_USER_LABEL.key, "User"},
        {RECV_DEFAULT_USER_SHORTCUT.key, "u"},
        {RECV_DEFAULT_USER_DESCRIPTION.key, "under constraction"},
        {RECV_DEFAULT_PASSWORD_LABEL.key, "Password"},
        {RECV_DEFAULT_PASSWORD_SHORTCUT.key, "p"},
        {RECV_DEFAULT_PASSWORD_DESCRIPTION.key, "under constraction"},

        {RECV_RECEIVE_LABEL.key, "Receive Settings"},
        {RECV_RECEIVE_DELETETYPE_LABEL.key, "Processing After Receiving a Mail"},
        {RECV_RECEIVE_DELETETYPE_SHORTCUT.key, "a"},
        {RECV_RECEIVE_DELETETYPE_DESCRIPTION.key, "under constraction"},
        {RECV_RECEIVE_DELETETYPE_DELETE_LABEL.key, "delete from server"},
        {RECV_RECEIVE_DELETETYPE_NOTDELETE_LABEL.key, "not delete"},
        {RECV_RECEIVE_SMIME_LABEL.key, "S/MIME"},
        {RECV_RECEIVE_SMIME_SHORTCUT.key, "s"},
        {RECV_RECEIVE_SMIME_DESCRIPTION.key, "under constraction"},
        {RECV_RECEIVE_SMIME_USE_LABEL.key, "use"},
        {RECV_RECEIVE_SMIME_NOTUSE_LABEL.key, "not use"},
        {RECV_RECEIVE_ENCODE_LABEL.key, "Encode"},
        {RECV_RECEIVE_ENCODE_SHORTCUT.key, "e"},
        {RECV_RECEIVE_ENCODE_DESCRIPTION.key, "under constraction"},

        {RECV_RECEIVE_ATTACHMENT_DIRECTORY_LABEL.key, "Attachment"},
        {RECV_RECEIVE_ATTACHMENT_DIRECTORY_SHORTCUT.key, "t"},
        {RECV_RECEIVE_ATTACHMENT_DIRECTORY_DESCRIPTION.key, "Please specify the attachment directory."},
        {RECV_RECEIVE_DELIMITER_LABEL.key, "DELIMITER"},
        {RECV_RECEIVE_DELIMITER_SHORTCUT.key, "d"},
        {RECV_RECEIVE_DELIMITER_DESCRIPTION.key, "Please specify the delimiter."},

        {RECV_COMMENT_LABEL.key, "COMMENT"},
        {RECV_COMMENT_COMMENT_LABEL.key, "COMMENT"},
        {RECV_COMMENT_COMMENT_SHORTCUT.key, "c"},
        {RECV_COMMENT_COMMENT_DESCRIPTION.key, "under constraction"},

        {RESOURCE_DEFAULT_SMTP_LABEL.key, "Host Name"},
        {RESOURCE_DEFAULT_SMTP_SHORTCUT.key, "s"},
        {RESOURCE_DEFAULT_SMTP_DESCRIPTION.key, "under constraction"},
        {RESOURCE_PORT_LABEL.key, "Port"},
        {RESOURCE_PORT_PORT_LABEL.key, "Port"},
        {RESOURCE_PORT_PORT_SHORTCUT.key, "p"},
        {RESOURCE_PORT_PORT_DESCRIPTION.key, "under constraction"},
        {RESOURCE_AUTHORIZATION_LABEL.key, "Authentication"},
        {RESOURCE_AUTHORIZATION_USER_LABEL.key, "User"},
        {RESOURCE_AUTHORIZATION_USER_SHORTCUT.key, "u"},
        {RESOURCE_AUTHORIZATION_USER_DESCRIPTION.key, "under constraction"},
        {RESOURCE_AUTHORIZATION_PASSWORD_LABEL.key, "Password"},
        {RESOURCE_AUTHORIZATION_PASSWORD_SHORTCUT.key, "p"},
        {RESOURCE_AUTHORIZATION_PASSWORD_DESCRIPTION.key, "under constraction"},
        {RESOURCE_COMMENT_LABEL.key, "COMMENT"},
        {RESOURCE_COMMENT_COMMENT_LABEL.key, "COMMENT"},
        {RESOURCE_COMMENT_COMMENT_SHORTCUT.key, "c"},
        {RESOURCE_COMMENT_COMMENT_DESCRIPTION.key, "under constraction"},

        {RESOURCE_SEND_LABEL.key, "Send Settings"},
        {RESOURCE_CONNECTION_TIMEOUT_LABEL.key, "Timeout"},
        {RESOURCE_CONNECTION_TIMEOUT_DESCRIPTION.key, "Specify the socket connection timeout value in milliseconds." +
                                                      "The blank value (default) means infinite timeout."},

        {RESOURCE_MAILSERVER_DEFAULT_LABEL.key, "MANDATORY"},
        {RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_LABEL.key, "Host Name"},
        {RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_SHORTCUT.key, "s"},
        {RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_DESCRIPTION.key, "under constraction"},
        {RESOURCE_MAILSERVER_PROTOCOL_LABEL.key, "PROTOCOL"},
        {RESOURCE_MAILSERVER_PROTOCOL_PROTOCOL_LABEL.key, "PROTOCOL"},
        {RESOURCE_MAILSERVER_PROTOCOL_PROTOCOL_SHORTCUT.key, "p"},
        {RESOURCE_MAILSERVER_PROTOCOL_PROTOCOL_DESCRIPTION.key, "under constraction"},
        {RESOURCE_MAILSERVER_PROTOCOL_PORT_LABEL.key, "Port"},
        {RESOURCE_MAILSERVER_PROTOCOL_PORT_SHORTCUT.key, "o"},
        {RESOURCE_MAILSERVER_PROTOCOL_PORT_DESCRIPTION.key, "under constraction"},
        {RESOURCE_MAILSERVER_PROTOCOL_FOLDER_LABEL.key, "Folder"},
        {RESOURCE_MAILSERVER_PROTOCOL_FOLDER_SHORTCUT.key, "f"},
        {RESOURCE_MAILSERVER_PROTOCOL_FOLDER_DESCRIPTION.key, "under constraction"},
        {RESOURCE_MAILSERVER_AUTHORIZATION_LABEL.key, "Authentication"},
        {RESOURCE_MAILSERVER_AUTHORIZATION_USER_LABEL.key, "User"},
        {RESOURCE_MAILSERVER_AUTHORIZATION_USER_SHORTCUT.key, "u"},
        {RESOURCE_MAILSERVER_AUTHORIZATION_USER_DESCRIPTION.key, "under constraction"},
        {RESOURCE_MAILSERVER_AUTHORIZATION_PASSWORD_LABEL.key, "Password"},
        {RESOURCE_MAILSERVER_AUTHORIZATION_PASSWORD_SHORTCUT.key, "p"},
        {RESOURCE_MAILSERVER_AUTHORIZATION_PASSWORD_DESCRIPTION.key, "under constraction"},
        {RESOURCE_MAILSERVER_COMMENT_LABEL.key, "COMMENT"},
        {RESOURCE_MAILSERVER_COMMENT_COMMENT_LABEL.key, "COMMENT"},
        {RESOURCE_MAILSERVER_COMMENT_COMMENT_SHORTCUT.key, "c"},
        {RESOURCE_MAILSERVER_COMMENT_COMMENT_DESCRIPTION.key, "under constraction"}
    };
    
}
