/*
 * Supplies the default English text for the mail adapter as a list-based resource bundle. A fixed
 * table pairs each key string, taken from the constants inherited from LocalKeys, with a prompt,
 * option label, log line or error message. The bundle runtime calls getContents, which hands back
 * that table, and builds its own key-to-text map from it on the first lookup. Many texts hold
 * numbered placeholders such as {0} and {1} for values supplied where the text is used. Multi-line
 * texts embed the platform line separator, which is read once when the class is initialized.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * The name has no locale suffix, so under ResourceBundle.getBundle's lookup rules this class is
 * the base of its bundle family. A locale-specific sibling, if present, is searched first and
 * falls back to these texts. Implementing LocalKeys lets the table name each key constant without
 * qualification. Placeholders are positional, not ordered by appearance: MESSAGE_SELECT_COUNT
 * reads "{1} message(s) in {0} folder.", so with arguments INBOX then 5 it becomes "5 message(s)
 * in INBOX folder." The sending and sent messages have fixed 1st, 2nd and 3rd wordings beside the
 * generic "{0}th" form, so the key is chosen by count.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
    /**
     * Each row is a pair: the key string first, then its text. On the first lookup,
     * ListResourceBundle casts the first column to String and throws NullPointerException if
     * either cell is null. If two rows share a key string, the later row wins in its map. Each
     * System.getProperty call falls back to "\n" when line.separator is unset. For example, with
     * "\n", DESC_FAIL_ON_ERROR yields three lines: the prompt, "true : Stop to process…" and
     * "false : Continue to process…". FAIL_ON_ERROR_YES simply yields "true".
     */
    public static final String[][] values = { 
        {DESC_MAIL_USER.key, "Please input user name."},
        {DESC_MAIL_PASSWORD.key, "Please input password."},
        {DESC_MAIL_DELETE.key, "Specify whether or not to delete mail from mail server."},
        {DESC_POP3_PORT.key, "Please input the POP3 port. Default is '110'."},
        {DESC_IMAP4_PORT.key, "Please input the IMAP4 port. Default is '143'."},
        {DESC_IMAP4_FOLDER_NAME.key, "Please input the target folder name. Default is 'inbox'."},
        {DESC_SMTP_USER.key, "Please input user name for sending messages." },
        {DESC_SMTP_PASSWORD.key, "Please input password for sending messages.\t" },
        {DESC_SMTP_PORT.key, "Please set port number. Default is '25'." },
        {DESC_MAIL_PROTOCOL.key, "Please select protocol." },
        {DESC_MAIL_ENCODE.key, "Please select the encoding of sending/receiving message. "
            + "This encoding is used for the message which has no encoding definition. "
            + "If the message has the encoding definition, the Mail Adapter use one." },
        {DESC_MAIL_HOST.key, "Please specify mail server name. " + System.getProperty("line.separator", "\n") + " [Example] mail.example" },
        {DESC_MIME_PARAMETER_VALUE_TYPE.key, "Please select the encoding type of MIME parameter value." + System.getProperty("line.separator", "\n")
            + "STRICT : encode MIME parameter value conformed to RFC2231." + System.getProperty("line.separator", "\n") + 
            "LOOSE : encode MIME parameter value as MIME B encoding." },
        
        {DESC_SMIME_SUPPORT.key, "Please specify whether S/MIME support should be enabled or disabled." },
        {DESC_SMIME_MODE.key, "Please choose S/MIME mode." + System.getProperty("line.separator", "\n") +
            "NONE : send a plain message." + System.getProperty("line.separator", "\n") +
            "ENCRYPT : send an encrypted message. " + System.getProperty("line.separator", "\n") +
            "SIGN : send a signed message." + System.getProperty("line.separator", "\n") +
            "ENCRYPT_AND_SIGN : send an encrypted message with signed." },
        {DESC_KEY_FILE_TYPE.key, "Please specify the key file type: ASN.1 DER format or PKCS #7 format." },
        {DESC_PRIVATE_KEY.key, "Please specify the private key file, which will be used to decrypt received emails." },
        {DESC_CERTIFICATE.key, "Please specify the certificate containing public key, which will be used to decrypt the received emails." },
        {DESC_SIGNER_CERTIFICATE.key, "Please specify the signer's certificate which will be used to decrypt received emails." },
        {DESC_SIGNER_CERTIFICATE_PASSWORD.key, "Please specify the password used to access the signer's certificate." },
        {DESC_RECIPIENT_CERTIFICATE.key, "Please specify the recipient's certificate which will be used to encrypt the email contents." },
        {DESC_ENCRYPTION_ALGORITHM.key, "Please specify the algorithm to be used to encrypt the email contents." + System.getProperty("line.separator", "\n") +
            "DES-EDE3 : DES EDE3 encryption in CBC mode with a 168-bit key." + System.getProperty("line.separator", "\n") +
            "DES : DES encryption in CBC mode with a 56-bit key" + System.getProperty("line.separator", "\n") +
            "RC2-128 : RC2 encryption in CBC mode with a 128-bit key" + System.getProperty("line.separator", "\n") +
            "RC2-64 : RC2 encryption in CBC mode with a 64-bit key" + System.getProperty("line.separator", "\n") +
            "RC2-40 : RC2 encryption in CBC mode with a 40-bit key" },
        {DESC_NUMBER_OF_EMAIL_ADDRESSES.key, "Please input the number of user which uses the private key." },
        {DESC_EMAIL_ADDRESS.key, "Please input the email address of user which uses the private key." },
        {DESC_PRIVATEKEY_PASSWORD.key, "Please input the password of the private key." },
        { DESC_ADD_DIGITAL_SIGN.key, "Please select whether add the digital sign to the message or not." },
        { DESC_FAIL_ON_ERROR.key, "Please select action when error is occurred." + System.getProperty("line.separator", "\n") +
            "true : Stop to process to send/receive messages." + System.getProperty("line.separator", "\n") +
            "false : Continue to process to send/receive messages."},
        { DESC_PUBLIC_KEY_AUTO_INSTALL.key, "Please choose whether automatic installation of the public key(s) is enabled or not." + System.getProperty("line.separator", "\n") +
                "true : automatic installation of the public key(s) is enabled." + System.getProperty("line.separator", "\n") + 
                "false : automatic installation of the public key(s) is disabled." },
        { DESC_SMTP_AUTH_MODE.key, "Please choose authentication mode of SMTP." + System.getProperty("line.separator", "\n")
                + "" + System.getProperty("line.separator", "\n")
                + "NONE              : no authentication." + System.getProperty("line.separator", "\n")
                + "POP before SMTP   : Use POP before SMTP authentication." + System.getProperty("line.separator", "\n")
                + "SMTP AUTH (LOGIN) : User SMTP AUTH LOGIN authentication." },
        { DESC_POP3_SERVER.key, "Please input the POP3 server to use POP before SMTP." },
        { MAIL_DELETE_YES.key, "Delete" },
        { MAIL_DELETE_NO.key, "Do Not Delete" },
        { SMIME_SUPPORT_DISABLED.key, "S/MIME support disabled" },
        { SMIME_SUPPORT_ENABLED.key, "S/MIME support enabled." },
        { ADD_DIGITAL_SIGN_YES.key, "Add digital sign" },
        { ADD_DIGITAL_SIGN_NO.key, "Not add digital sign" },
        { FAIL_ON_ERROR_YES.key, "true" },
        { FAIL_ON_ERROR_NO.key, "false" },
        { SMIME_MODE_NONE.key, "NONE" },
        { SMIME_MODE_ENCRYPT.key, "ENCRYPT" },
        { SMIME_MODE_SIGN.key, "sign" },
        { SMIME_MODE_ENCRYPT_AND_SIGN.key, "ENCRYPT_AND_SIGN" },
        { PUBLIC_KEY_AUTO_INSTALL_YES.key, "true" },
        { PUBLIC_KEY_AUTO_INSTALL_NO.key, "false" },
        { SMTP_AUTH_MODE_NONE.key, "None" },
        { SMTP_AUTH_MODE_POP_BEFORE_SMTP.key, "POP before SMTP" },
        { SMTP_AUTH_MODE_LOGIN.key, "SMTP AHTH (LOGIN)" },
        { COULD_NOT_LOAD_MAILPROPERTIES.key, "Could not load {0} file." },
        { COULD_NOT_LOAD_KEYMAPCREATOR.key, "Could not load KeyMapCreator class."},
        { SERVICE_CREATE.key, "Service for {0} is created." },
        { SERVICE_CONNECT.key, "Connected to service." },
        { SERVICE_CLOSE.key, "Closed to service." },
        { MESSAGE_SENDING_FIRST.key, "The 1st message is sending ..." },
        { MESSAGE_SENDING_SECOND.key, "The 2nd message is sending ..." },
        { MESSAGE_SENDING_THIRD.key, "The 3rd message is sending ..." },
        { MESSAGE_SENDING.key, "The {0}th message is sending ..." },
        { MESSAGE_SENT_FIRST.key, "The 1st message sent." },
        { MESSAGE_SENT_SECOND.key, "The 2nd message sent." },
        { MESSAGE_SENT_THIRD.key, "The 3rd message sent." },
        { MESSAGE_SENT.key, "The {0}th message sent." },
        { MESSAGE_CREATE_MULTIPART.key, "Creating the multipart message." },
        { MESSAGE_CREATE_MULTIPART_SUCCESS.key, "Succeeded creating the multipart message." },
        { MESSAGE_CREATE_PLAIN.key, "Creating the plain message." },
        { MESSAGE_CREATE_PLAIN_SUCCESS.key, "Succeeded creating the plain message." },
        { ATTACHMENT_BASE64DECODE.key, "attachment[{0}]/@base64decode: {1}" },
        { ATTACHMENT_CONTENTTYPE.key, "attachment[{0}]/@content-type: {1}" },
        { ATTACHMENT_FILENAME.key, "attachment[{0}]/@name: {1}" },
        { ATTACHMENT_PATH.key, "attachment[{0}]/@path: {1}" },
        { ATTACHMENT_NAME_NULL.key, "The name of attachment file is null. Use default name {0}." },
        { ACCOUNT_HOST.key, "The server is {0}. " },
        { ACCOUNT_PORT.key, "The port number is {0}." },
        { ACCOUNT_USER.key, "The user name is {0}." },
        { ACCOUNT_PASS.key, "The password is {0}." },
        { FOLDER_SELECT_COUNT.key, "{0} folder(s) is selected." },
        { FOLDER_SELECT.key, "{0} folder is selected." },
        { FOLDER_OPEN.key, "Open {0} folder." },
        { FOLDER_CLOSE.key, "Close {0} folder." },
        { FOLDER_DELETE_FLAG.key, "The delete flag of the {0} folder is {1}." },
        { MESSAGE_SELECT_COUNT.key, "{1} message(s) in {0} folder." },
        { MESSAGE_SELECT.key, "The {0}th message is selected." },
        { MESSAGE_DELETE_FLAG_SET.key, "The {0}th message is set delete flag." },
        { MESSAGE_DATE.key, "Date: {0}" },
        { MESSAGE_FROM.key, "From: {0}" },
        { MESSAGE_TO.key, "To: {0}" },
        { MESSAGE_CC.key, "Cc: {0}" },
        { MESSAGE_BCC.key, "Bcc: {0}" },
        { MESSAGE_REPLYTO.key, "Reply-To: {0}" },
        { MESSAGE_SUBJECT.key, "Subject: {0}" },
        { MESSAGE_SUBJECT_WITH_ROW.key, "Subject: {0} ({1})" },
        { MESSAGE_MULTIPART.key, "This message is the multipart message." },
        { MESSAGE_PLAIN.key, "This message is the plain message." },
        { HANDLER_CONTENT_TYPE.key, "Content-Type: {0}" },
        { FORCE_ATTACH_AS_TEXT.key, "Enable to force to regard attachment files as text." },
        { BODY_NOTHING.key, "No body is appeared so that the body element has no text." },
        { UNSUPPORT_PROTOCOL.key, "No such protocol is supported : {0}"},
        { CONTENT_TYPE_UNKNOWN.key, "This content is unknown data type one." + System.getProperty("line.separator", "\n") + "Expected : {0}" + System.getProperty("line.separator", "\n") + "Actual : {1}"},
        { ADDRESS_ILLEGAL.key, "{0} is illegal as an email address."},
        { ACTION_IGNORED.key, "Ignored."},
        { MIME_TYPE_UNSUPPORT.key, "{0} is unsupported mime type."},
        { MIME_PARAMETER_VALUE_COULD_NOT_DECODE.key, "Could not decode parameter value : {0}"},
        { MAIL_CAP_FILE_NOT_FOUND.key, "Could not find {0}."},
        { MIME_TYPES_FILE_NOT_FOUND.key, "Could not find {0}."},
        { MESSAGE_DATA_NULL.key, "No data in the message."},
        { SCHEMA_ELEMENT_NOT_FOUND.key, "The {0} element has not been found or has not been in appropriate location."},
        { SCHEMA_ELEMENT_TOO_MUCH.key, "Only one {0} element can be allowed."},
        { SCHEMA_FROM_NULL.key, "The element value of <from> can not be null."},
        { SCHEMA_TO_NULL.key, "The element value of <to> can not be null."},
        { SCHEMA_FILE_NULL.key, "No data has been found in file element. When you do not set path attribute, you have to set value of file element."},
        { SCHEMA_FILE_TEXT_NULL.key, "The size of attachment file {0} is 0."},
        { TMP_FILE_CREATED.key, "A temporary file {0} is created."},
        { TMP_FILE_DELETE.key, "Deleting a temproary file {0} ..."},
        { TMP_FILE_DELETE_SUCCESS.key, "Succeeded deleting a temporary file."},
        { TMP_FILE_DELETE_FAIL.key, "Failed deleting a temporary file."},
        { ADDRESS_INVALID.key, "{0} is an invalid mail address."},
        { HEADER_CONTENT_TRANSFER_ENCODING_INVALID.key, "Invalid Content-Transfer-Encoding value ("
            + "{0}" + ") was detected. Fixed to \"7bit\" as default." + System.getProperty("line.separator", "\n") + 
            "If an entity is of type \"multipart\" the Content-Transfer-Encoding is not permitted to have any value other than \"7bit\", \"8bit\" or \"binary\". [RFC2045]"},
        { CONTENT_TYPE_CONVERT_TO.key, "The Content-Type {0} of this message is not valid as RFC1049, so that applied {1} to this message."},
        { SMTP_AUTH_ENABLED.key, "SMTP AUTH enabled." },
        { POP_BEFORE_SMTP_ENABLED.key, "POP before SMTP enabled." },
        { KEY_FILE_NOT_FOUND.key, "No key file for {0} has been found in {1}." },
        { KEY_MANAGER_FACTORY_COULD_NOT_LOAD.key, "KeyManagerFactory could not be loaded." },
        { KEY_MANAGER_CLASS_NOT_SPECIFIED.key, "{0} property is not specified." },
        { KEY_PRIVATE_FOUND.key, "The private key for {0} has been found." },
        { KEY_PRIVATE_NOT_FOUND.key, "No private key for {0} has been found." },
        { KEY_PRIVATE_TYPE_ILLEGAL.key, "Illegal private key type." + System.getProperty("line.separator", "\n") + "Expected : {0}" + System.getProperty("line.separator", "\n") + "Actual : {1}" },
        { KEY_PUBLIC_FOUND.key, "The public key for {0} has been found." },
        { KEY_PUBLIC_NOT_FOUND.key, "No public key for {0} has been found." },
        { KEY_PUBLIC_TYPE_ILLEGAL.key, "Illegal public key type." + System.getProperty("line.separator", "\n") + "Expected : {0}" + System.getProperty("line.separator", "\n") + "Actual : {1}" },
        { KEY_PUBLIC_NO_CERTIFICATE_INFO.key, "No certificate info in the public key of {0}." },
        { ATTACHED_KEY_PUBLIC_NO_CERTIFICATE_INFO.key, "No certificate info in the attached public key." },
        { KEY_ADDRESS_NULL.key, "The address for getting key can not be null." },
        { KEY_CERT_VERIFY_VALID.key, "The certificate for {0} has been valid." },
        { KEY_CERT_VERIFY_INVALID.key, "The certificate for {0} has been invalid." },
        { KEY_CERT_VERIFY_INVALID_DATE.key, "The certificate for {0} has been invalid." + System.getProperty("line.separator", "\n") + "Please verify the expiration date of the certificate." + System.getProperty("line.separator", "\n") + "Starting : {1}" + System.getProperty("line.separator", "\n") + "Ending : {2}"},
        { SECURE_MAIL_MESSAGE_FACTORY_COULD_NOT_LOAD.key, "Could not load SecureMailMessage class." },
        { SECURE_MAIL_MESSAGE_CLASS_NOT_SPECIFIED.key, "{0} property is not specified. " },
        { SECURE_MAIL_MESSAGE_RECIPIENT_NULL.key, "No recipient has been specified." },
        { SECURE_MAIL_MESSAGE_SENDER_NULL.key, "No sender has been specified." },
        { SECURE_MAIL_MESSAGE_AUTHENTICATION_CONTEXT_NOT_FOUND.key, "No authentication context (such as password to access to the private key) for {0} has been found." },
        { SMIME_AVAILABLE.key, "S/MIME function is available." },
        { SMIME_USE_DEFAULT_KEYMAPCREATOR.key, "Use DefaultKeyMapCreator class." },
        { SMIME_ENABLED.key, "This Mail Adapter has been loaded as S/MIME enabled version." },
        { SMIME_DECRYPT_START.key, "Start decrypting the encripted message ..." },
        { SMIME_DECRYPT_SUCCESS.key, "Succeeded to decrypt the message." },
        { SMIME_DECRYPT_FAIL.key, "Failed to decrypt the message." },
        { SMIME_DECRYPT_FAIL_WITH_ID.key, "Failed to decrypt the message." + System.getProperty("line.separator", "\n") + "Message-Id : {0}" },
        { SMIME_DECRYPT_FAIL_MESSAGE_NOT_DELETE.key, "The message failed to decrypt has not been deleted from the server." },
        { SMIME_VERIFY_START.key, "Start verifying the singed message ..." },
        { SMIME_VERIFY_SUCCESS.key, "Succeeded to verify the message." },
        { SMIME_VERIFY_FAIL.key, "Failed to verify the message." },
        { SMIME_VERIFY_FAIL_WITH_ID.key, "Failed to verify the message." + System.getProperty("line.separator", "\n") + "Message-Id : {0}" },
        { SMIME_VERIFY_FAIL_MESSAGE_NOT_DELETE.key, "The message failed to verify has not been deleted from the server." },
        { SMIME_ALGORITHM_NOT_SUPPORT.key, "{0} is unsupported encryption algorithm." },
        { SMIME_SIGN_SUCCESS.key, "Succeeded to add digital sign to the message." },
        { SMIME_SIGN_FAIL.key, "Failed to add digital sign to the message." },
        { SMIME_SIGN_FAIL_MESSAGE_NOT_SEND.key, "Did not send the message failed to add digital sign." },
        { SMIME_ENCRYPT_SUCCESS.key, "Succeeded to encrypt the message." },
        { SMIME_ENCRYPT_FAIL.key, "Failed to encrypt the message." },
        { SMIME_ENCRYPT_FAIL_MESSAGE_NOT_SEND.key, "Did not send the message failed to encrypt." },
        { SMIME_PUBLIC_KEY_ATTACHED_START.key, "Start installation of the public key." },
        { SMIME_PUBLIC_KEY_INSTALLING.key, "Installing the public key of {0} ..." },
        { SMIME_PUBLIC_KEY_INSTALLED.key, "Installed the public key of {0}." },
        { SMIME_PUBLIC_KEY_NOT_INSTALLED.key, "Not installed the public key for {0}, because this is not valid." },
        { SMIME_PUBLIC_KEY_DIR_CREATED.key, "Created {0}." },
        { ENCODE_JAPANESE_JIS.key,  "Japanese JIS" },
        { ENCODE_JAPANESE_SHIFT_JIS.key, "Japanese Shift_JIS" },
        { ENCODE_JAPANESE_EUC.key,  "Japanese EUC" },
        { ENCODE_JAPANESE_AUTODETECT.key, "Japanese JISAutoDetect" },
        { ENCODE_US_ASCII.key, "US-ASCII" },
        { ENCODE_DEFAULT_RECEIVE.key, "US-ASCII" },
        { ENCODE_DEFAULT_SEND.key, "US-ASCII" }
    };
    
    /**
     * Implements the one abstract method of ListResourceBundle. The superclass calls it only when
     * it first needs a lookup, and it copies every pair into its own map at that point. Changes
     * made to the values array after that first lookup are therefore not seen by lookups on the
     * same bundle instance. Texts fetched through getString come back exactly as written here,
     * with placeholders and embedded line separators intact.
     */
    @Override
    public Object [][] getContents() {
        // Returns the static table itself rather than a copy. Every instance of this bundle, and
        // any code that reads LocalStrings.values directly, share one array, and that array was
        // built once during class initialization. Because the superclass copies the pairs into its
        // own map on first lookup, this method is not expected to be called again for the same
        // instance during normal lookups.
        return values;
    }
}
