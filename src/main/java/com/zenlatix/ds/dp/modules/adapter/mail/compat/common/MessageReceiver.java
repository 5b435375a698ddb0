/*
 * Reads the messages of every folder supplied by a ReceiveMessage and writes them all into one XML
 * document through a shared XmlBuilder. receive() opens each folder read-write.
 * createAccountElement wraps each non-empty folder in account and messages elements.
 * createMessageElement repairs bad headers, can decrypt and verify S/MIME and marks messages
 * deleted, then writes the date, address, subject, body and attachment elements. The first part of
 * a multipart becomes the body and the later parts become file elements. Text is streamed into
 * CDATA with carriage returns removed, and binary content is base64 encoded. The options are read
 * once in the constructor, while the builder, receiveCount and deleteTargetFolder fields carry
 * state between the methods during a run.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.lang.ImpossibleException;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailEncoding;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MimeUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.KeyManager;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.PublicKey;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SMIMEException;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SecureMailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SecureMailMessageFactory;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.xml.SimpleAttributes;
import com.zenlatix.ds.xmlfw.xml.XmlBuilderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.AddressException;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.xml.sax.SAXException;

/**
 * Call receive() to build the document, then getReceiveCount() to learn how many message elements
 * it wrote.
 */
class MessageReceiver {

  /**
   * CR is dropped by both content writers, so text and base64 output end their lines with LF only.
   */
  private static final char CR = '\r';
  private static final char LF = '\n';
  /**
   * The separator that createBodyTextContents writes between body lines, since readLine strips the
   * original terminators.
   */
  private static final String LF_STR = new String(new char[] {LF});
  
  private final MailConnection connection;
  private final ReceiveMessage message;
  private final MailProperties props;
  /**
   * True unless FAIL_ON_ERROR is present and equals the localized "no" string; when true, an
   * S/MIME failure propagates out of receive().
   */
  private final boolean failOnError;
  private final boolean smimeSupport;
  /**
   * When true, every binary part is offered to the KeyManager as a possible public key before it
   * is encoded.
   */
  private final boolean autoInstall;
  /**
   * When true, application/octet-stream parts are written as decoded text instead of base64.
   */
  private final boolean forceText;
  /**
   * The fallback charset for text parts that have no charset parameter; the raw subject and
   * filename bytes are also reinterpreted in it.
   */
  private final String encode; 
  private final XmlBuilder builder;
  /**
   * Incremented once per message element written, across all folders.
   */
  private int receiveCount = 0;
  /**
   * Set per folder in createAccountElement and read by createMessageElement for every message of
   * that folder, so the folder must be set first.
   */
  private boolean deleteTargetFolder;

  /**
   * All options come from the message's properties. A missing key gives: large data off,
   * invalid-character tolerance off, S/MIME off, key auto-install off, fail on error on.
   */
  MessageReceiver(final ReceiveMessage message)
      throws Exception {

    Assert.notNull(message, "MailMessage");

    this.message = message; 
    this.props = message.getProperties();
    this.connection = message.getMailConnection();
    // parseBoolean gives true only for "true" in any case, so any other value, including a
    // misspelling, means false.
    boolean largeData = Boolean.parseBoolean(
        props.getProperty("LARGE_DATA", Boolean.FALSE.toString()));
    boolean ignoreInvalidChar = Boolean.parseBoolean(
        props.getProperty("IGNORE_INVALID_CHAR", Boolean.FALSE.toString()));
    this.builder = DataBuilderFactory.newXmlBuilder(largeData, ignoreInvalidChar);
    this.encode = MailEncoding.getReceiveEncoding(props.getProperty("MAIL_ENCODE",
        MailEncoding.getDefaultReceiveEncode1522()));
    String smimeSupportValue = props.getProperty("SMIME_SUPPORT");
    if (smimeSupportValue != null) {
      // Only an exact match with the localized "enabled" string turns S/MIME on; any other text,
      // including a different letter case, leaves it off.
      this.smimeSupport = smimeSupportValue.equals(MailConstants.getString(MailLocalKeys.SMIME_SUPPORT_ENABLED));
    } else {
      this.smimeSupport = false;
    }
    String autoIntallVaiue = props.getProperty("PUBLIC_KEY_AUTO_INSTALL");
    if (autoIntallVaiue != null) {
      this.autoInstall = autoIntallVaiue.equals(
          MailConstants.getString(MailLocalKeys.PUBLIC_KEY_AUTO_INSTALL_YES));
    } else {
      this.autoInstall = false;
    }
    String failOnErrorValue = props.getProperty("FAIL_ON_ERROR");
    if (failOnErrorValue != null) {
      // The test is inverted compared to the other flags: only the exact "no" string turns failing
      // off, and any other value keeps it on.
      this.failOnError = !failOnErrorValue.equals(
          MailConstants.getString(MailLocalKeys.FAIL_ON_ERROR_NO));
    } else {
      this.failOnError = true;
    }
    // new Boolean(String) is true only for "true" ignoring case, and false for null, so an absent
    // property disables forced text.
    this.forceText = new Boolean(props.getProperty("force.attach.as.text"));
    if (this.forceText) {
      props.log().finest(MailConstants.getString(
          MailLocalKeys.FORCE_ATTACH_AS_TEXT));
    }
  }

  /**
   * Returns a configuration with element-name, attribute-name and structure validation all turned
   * off; the props argument is not read.
   */
  private XmlBuilderConfiguration createXmlBuilderConfiguration(
      final Properties props) throws Exception {

    XmlBuilderConfiguration conf = new XmlBuilderConfiguration();
    conf.setValidateElementName(false);
    conf.setValidateAttributeName(false);
    conf.setValidateStructure(false);
    return conf;
  }

  /**
   * Emits a single mail root around every folder, handled in array order, and returns whatever the
   * builder produced as its result.
   */
  Object receive() throws Exception {

    builder.startDocument();

    builder.startElement("mail");

    Folder[] folders = message.getFolders();

    if (props.log().isDebugEnabled()) {
      props.log().debug(MailConstants.getString(
          LocalKeys.FOLDER_SELECT_COUNT, new String[] {
          Integer.toString(folders.length)}));
    }

    // An exception from any folder or message leaves the document unfinished, because endElement
    // and endDocument are never reached.
    for (int folderIndex = 0; folderIndex < folders.length; folderIndex++) {

      Folder folder = folders[folderIndex];

      if (props.log().isDebugEnabled()) {
        props.log().debug(MailConstants.getString(LocalKeys.FOLDER_SELECT,
            new String[] {folder.getName()}));
        props.log().debug(MailConstants.getString(LocalKeys.ACCOUNT_HOST,
            new String[]{connection.getHost()}));
        props.log().debug(MailConstants.getString(LocalKeys.ACCOUNT_PORT,
            new String[]{Integer.toString(connection.getPort())}));
        props.log().debug(MailConstants.getString(LocalKeys.ACCOUNT_USER,
            new String[]{connection.getUserName()}));
      }

      // READ_WRITE is required because createMessageElement sets the DELETED flag; a folder that
      // is already open is used in whatever mode it already has.
      if (!folder.isOpen()) {
        folder.open(Folder.READ_WRITE);
        if (props.log().isDebugEnabled()) {
          props.log().debug(MailConstants.getString(LocalKeys.FOLDER_OPEN,
              new String[] {folder.getName()}));
        }
      }

      createAccountElement(folder);
    }

    builder.endElement("mail");

    builder.endDocument();

    return builder.getResult();
  }

  /**
   * The count includes messages written after a tolerated S/MIME failure.
   */
  int getReceiveCount() {
    return receiveCount;
  }

  /**
   * A null folder, or a folder with zero messages, adds nothing at all: no account element is
   * written for it.
   */
  private void createAccountElement(final Folder folder)
      throws Exception {

    if (folder == null) {
      return;
    }

    int messageCount = folder.getMessageCount();

    if (props.log().isDebugEnabled()) {
      props.log().debug(MailConstants.getString(LocalKeys.MESSAGE_SELECT_COUNT,
          new String[] {folder.getName(), Integer.toString(messageCount)}));
    }

    if (messageCount > 0) {

      SimpleAttributes atts = new SimpleAttributes();
      atts.addAttribute("foldername", folder.getName());
      atts.addAttribute("host", connection.getHost());
      atts.addAttribute("port", Integer.toString(connection.getPort()));
      atts.addAttribute("user", connection.getUserName());
      // Each account element records where its messages came from: the folder name plus the
      // connection's host, port and user.
      builder.startElement("account", atts);

      builder.startElement("messages");

      // Must be assigned before the message loop, because createMessageElement decides deletion
      // from this field rather than from a parameter.
      deleteTargetFolder = message.isDeleteTargetFolder(folder);

      if (props.log().isDebugEnabled()) {
        props.log().debug(MailConstants.getString(LocalKeys.FOLDER_DELETE_FLAG,
            new String[] {folder.getName(),
            Boolean.toString(deleteTargetFolder)}));
      }

      // JavaMail message numbers start at 1, so a count of 3 fetches messages 1, 2 and 3 through
      // index = messageIndex + 1.
      for (int messageIndex = 0; messageIndex < messageCount; messageIndex++) {

        int index = messageIndex + 1;

        Message message = folder.getMessage(index);

        if (props.log().isDebugEnabled()) {
          props.log().debug(MailConstants.getString(LocalKeys.MESSAGE_SELECT,
              new String[] { Integer.toString(index)}));
        }

        createMessageElement(message);

        // This branch only logs; the DELETED flag itself is set inside createMessageElement.
        if (deleteTargetFolder) {
          if (props.log().isDebugEnabled()) {
            props.log().debug(MailConstants.getString(
                LocalKeys.MESSAGE_DELETE_FLAG_SET,
                new String[] { Integer.toString(index)}));
          }
        }
      }

      builder.endElement("messages");

      builder.endElement("account");
    }
  }

  /**
   * Works on a repaired copy of the message. It unwraps S/MIME when enabled, decides on deletion,
   * then writes one message element whose children always come in the same fixed order.
   */
  private void createMessageElement(final Message message)
      throws Exception {

    if (message == null) {
      return;
    }

    Message target = message;
    if (target instanceof MimeMessage) {
      MimeMessage mm = (MimeMessage) target;
      // The content type is repaired first so that the ContentType parse on the next line does not
      // fail on a malformed header.
      mm = InvalidContentTypeUtil.toValidMessage(mm, props.log());
      ContentType contentType = new ContentType(mm.getContentType());
      String contentTransferEncoding = mm.getEncoding();
      // MIME allows a multipart only the identity encodings 7bit, 8bit or binary. A multipart that
      // declares base64 or quoted-printable, for example, is logged and rewritten before its parts
      // are read.
      if (contentType.match("multipart/*") && contentTransferEncoding != null
          && !contentTransferEncoding.equalsIgnoreCase("7bit")
          && !contentTransferEncoding.equalsIgnoreCase("8bit")
          && !contentTransferEncoding.equalsIgnoreCase("binary")) {
        props.log().fwarn(MailConstants.getString(
            LocalKeys.HEADER_CONTENT_TRANSFER_ENCODING_INVALID,
            new String[]{contentTransferEncoding}));
        mm = InvalidContentTransferEncodingUtil.toValidMessage(mm);
      }
      target = mm;
    }

    SimpleAttributes atts = new SimpleAttributes();
    // The id attribute is written only when a Message-Id header exists.
    String messageId = MailUtil.getHeader(target, "Message-Id");
    if (messageId != null) {
      atts.addAttribute("id", messageId);
    }

    // The handler starts as the message's own content and is replaced by the decrypt or verify
    // output, so the body and attachments are read from the unwrapped data.
    DataHandler handler = target.getDataHandler();
    
    boolean errorOccurred = false;

    if (smimeSupport) {
      if (props.log().isDebugEnabled()) {
        props.log().debug(MailConstants.getString(LocalKeys.SMIME_AVAILABLE));
      }
      // Decryption runs before verification on the same SecureMailMessage. When both succeed, the
      // handler returned by verify is the one used for the content.
      SecureMailMessage secure =
        SecureMailMessageFactory.createSecureMailMessage(target, props);
      if (secure.isEncrypted()) {
        props.log().finest(MailConstants.getString(LocalKeys.SMIME_DECRYPT_START));
        try {
          handler = secure.decrypt();
          atts.addAttribute("encrypt", Boolean.toString(true));
          props.log().finfo(MailConstants.getString(MailLocalKeys.SMIME_DECRYPT_SUCCESS));
        } catch (SMIMEException smimee) {
          // With failOnError the exception leaves receive() at once. Otherwise the message is
          // still written, using the undecrypted handler, and is kept on the server.
          if (failOnError) {
            throw smimee;
          }
          props.log().fwarn(MailConstants.getString(
              MailLocalKeys.SMIME_DECRYPT_FAIL_WITH_ID, new String[] { messageId }), smimee);
          errorOccurred = true;
          // DELETED is cleared explicitly so the message stays in the folder even if it was
          // flagged earlier.
          target.setFlag(Flags.Flag.DELETED, false);
          props.log().fwarn(MailConstants.getString(
              MailLocalKeys.SMIME_DECRYPT_FAIL_MESSAGE_NOT_DELETE));
        }
      }
      if (secure.isSigned()) {
        props.log().finest(MailConstants.getString(LocalKeys.SMIME_VERIFY_START));
        try {
          handler = secure.verify();
          atts.addAttribute("sign", Boolean.toString(true));
          props.log().finfo(MailConstants.getString(MailLocalKeys.SMIME_VERIFY_SUCCESS));
        } catch (SMIMEException smimee) {
          // A verification failure is tolerated the same way: the handler keeps its previous
          // value, which is either the original content or the decrypted content.
          if (failOnError) {
            throw smimee;
          }
          props.log().fwarn(MailConstants.getString(
              MailLocalKeys.SMIME_VERIFY_FAIL_WITH_ID, new String[] { messageId }), smimee);
          errorOccurred = true;
          props.log().fwarn(MailConstants.getString(
              MailLocalKeys.SMIME_VERIFY_FAIL_MESSAGE_NOT_DELETE));
        }
      }
    }
    // Deletion needs both the folder setting and a clean S/MIME pass. For example, with
    // deleteTargetFolder true, failOnError false and a failed decryption, the message is not
    // flagged.
    if (deleteTargetFolder) {
      if (!errorOccurred) {
        target.setFlag(Flags.Flag.DELETED, true);
      }
    }

    // The id, encrypt and sign attributes gathered above are attached here, so they must all be
    // added before this call.
    builder.startElement("message", atts);

    createDateElement(target);

    createFromElement(target);

    createToElement(target);

    createCcElement(target);

    createBccElement(target);

    createReplyToElement(target);

    createSubjectElement(target);

    createContentPartElement(handler);

    builder.endElement("message");

    // Counted only once the message element is closed, so a message that throws part-way through
    // is not counted.
    receiveCount++;
  }
  
  private void createDateElement(final Message message) 
      throws Exception {
    
    if (message == null) {
      return;
    }
    
    // The date is rendered by Date.toString, which uses its fixed English pattern in the JVM's
    // default time zone.
    String date = getSentDate(message);
    
    if (props.log().isDebugEnabled()) {
      props.log().debug(MailConstants.getString(MailLocalKeys.MESSAGE_DATE, 
          new String[] {date}));
    }
    
    // A message with no sent date gets no date element rather than an empty one.
    if (date != null) {
      builder.startElement("date");
      builder.cdata(date);
      builder.endElement("date");
    }
  }

  /**
   * Returns null when the message has no sent date.
   */
  private static String getSentDate(final Message message) 
      throws MessagingException {
    
    Date sentDate = message.getSentDate();
    if (sentDate == null) {
      return null;
    }
    
    return sentDate.toString();
  }

  private void createFromElement(final Message message) throws Exception {

    if (message == null) {
      return;
    }

    String from = getFrom(message);
    
    if (props.log().isDebugEnabled()) {
      props.log().debug(MailConstants.getString(MailLocalKeys.MESSAGE_FROM,
          new String[] {from}));
    }

    if (from != null) {
      builder.startElement("from");
      builder.cdata(from);
      builder.endElement("from");
    }
  }
  
  /**
   * The normal path uses the strict JavaMail parse. When that throws AddressException, only the
   * first From header is re-parsed with the lenient AddressParser; no From header gives null.
   */
  private String getFrom(final Message message) throws MessagingException {
    try {
      Address[] fromAddrs = message.getFrom();
      if (fromAddrs == null) {
        return null;
      }
      return AddressParser.toString(fromAddrs);
    } catch (AddressException ae) {
      // ヘッダーで不正メールアドレスがあった場合のケース
      String[] fromHeaders = message.getHeader("From");
      if (fromHeaders != null && fromHeaders.length > 0) {
        // 先頭だけを対象とする
        Address[] fromAddrs = AddressParser.toAddressArray(fromHeaders[0], props.log());
        return AddressParser.toString(fromAddrs);
      } else {
        return null;
      }
    }
  }
  
  /**
   * Follows the same strict-then-lenient pattern for one recipient type. Only the first header
   * line of that type is re-parsed after a parse error, and any type other than TO, CC or BCC
   * gives null on that path.
   */
  private String getRecipients(final Message message, 
      final Message.RecipientType type) throws MessagingException {
    try {
      Address[] addresses = message.getRecipients(type);
      return AddressParser.toString(addresses);
    } catch (AddressException ae) {
      // ヘッダーで不正メールアドレスがあった場合のケース
      String recipients = null;
      // Each branch reads the header that matches the requested type: To, Cc or Bcc.
      if (type == Message.RecipientType.TO) {
        String[] recipientsHeaders = message.getHeader("To");
        if (recipientsHeaders != null && recipientsHeaders.length > 0) {
          // 先頭だけを対象とする
          Address[] recipientsAddrs = AddressParser.toAddressArray(recipientsHeaders[0], props.log());
          return AddressParser.toString(recipientsAddrs);
        } else {
          return null;
        }
      } else if (type == Message.RecipientType.CC) {
        String[] recipientsHeaders = message.getHeader("Cc");
        if (recipientsHeaders != null && recipientsHeaders.length > 0) {
          // 先頭だけを対象とする
          Address[] recipientsAddrs = AddressParser.toAddressArray(recipientsHeaders[0], props.log());
          return AddressParser.toString(recipientsAddrs);
        } else {
          return null;
        }
      } else if (type == Message.RecipientType.BCC) {
        String[] recipientsHeaders = message.getHeader("Bcc");
        if (recipientsHeaders != null && recipientsHeaders.length > 0) {
          // 先頭だけを対象とする
          Address[] recipientsAddrs = AddressParser.toAddressArray(recipientsHeaders[0], props.log());
          return AddressParser.toString(recipientsAddrs);
        } else {
          return null;
        }
      } else {
        return null;
      }
    }
  }

  private void createToElement(final Message message) throws Exception {

    if (message == null) {
      return;
    }

    // The to element is written only when the recipient string is not null.
    String to = getRecipients(message, Message.RecipientType.TO);
    
    if (props.log().isDebugEnabled()) {
      props.log().debug(MailConstants.getString(MailLocalKeys.MESSAGE_TO, 
          new String[] {to}));
    }

    if (to != null) {
      builder.startElement("to");
      builder.cdata(to);
      builder.endElement("to");
    }
  }

  private void createCcElement(final Message message) throws Exception {

    if (message == null) {
      return;
    }

    // The cc element is written only when a Cc value was found.
    String cc = getRecipients(message, Message.RecipientType.CC);
    
    if (props.log().isDebugEnabled()) {
      props.log().debug(MailConstants.getString(MailLocalKeys.MESSAGE_CC, 
          new String[] {cc}));
    }

    
    if (cc != null) {
      builder.startElement("cc");
      builder.cdata(cc);
      builder.endElement("cc");
    }
  }

  private void createBccElement(final Message message) throws Exception {

    if (message == null) {
      return;
    }

    // The bcc element is written only when a Bcc value was found.
    String bcc = getRecipients(message, Message.RecipientType.BCC);
    
    if (props.log().isDebugEnabled()) {
      props.log().debug(MailConstants.getString(MailLocalKeys.MESSAGE_BCC, 
          new String[] {bcc}));
    }

    
    if (bcc != null) {
      builder.startElement("bcc");
      builder.cdata(bcc);
      builder.endElement("bcc");
    }
  }
  
  private void createReplyToElement(final Message message) throws Exception {

    if (message == null) {
      return;
    }

    // The replyto element is written only when a Reply-To header exists.
    String replyTo = getReplyTo(message);
    
    if (props.log().isDebugEnabled()) {
      props.log().debug(MailConstants.getString(MailLocalKeys.MESSAGE_REPLYTO, 
          new String[] {replyTo}));
    }

    if (replyTo != null) {
      builder.startElement("replyto");
      builder.cdata(replyTo);
      builder.endElement("replyto");
    }
  }
  
  /**
   * Parses only the first raw Reply-To header with the lenient parser and never calls
   * Message.getReplyTo, which in JavaMail falls back to From. Here a missing header yields null
   * and no replyto element.
   */
  private String getReplyTo(final Message message) throws MessagingException {
    String[] replyHeaders = message.getHeader("Reply-To");
    if (replyHeaders != null && replyHeaders.length > 0) {
      Address[] addresses = AddressParser.toAddressArray(replyHeaders[0], props.log());
      return AddressParser.toString(addresses);
    } else {
      return null;
    }
  }

  private void createSubjectElement(final Message message) throws Exception {

    if (message == null) {
      return;
    }
    
    String subject = getSubject(message);
        
    if (props.log().isDebugEnabled()) {
      // The raw header is fetched only for this debug line, so the decoded and undecoded subjects
      // can be compared.
      String rowSubject = getRowSubject(message);
      props.log().debug(MailConstants.getString(
          MailLocalKeys.MESSAGE_SUBJECT_WITH_ROW, new String[] {subject, rowSubject}));
    }

    if (subject != null) {
      builder.startElement("subject");
      builder.cdata(subject);
      builder.endElement("subject");
    }
  }
  
  /**
   * Returns the Subject header exactly as stored, before any decoding.
   */
  private String getRowSubject(final Message message) throws MessagingException {
    return MailUtil.getHeader(message, "Subject");
  }
  
  /**
   * Uses one of two decoding paths. Without an "=?" encoded-word marker, the raw header characters
   * are turned into us-ascii bytes and decoded in the configured encoding. With the marker,
   * JavaMail's getSubject does the decoding. A missing header returns null.
   */
  private String getSubject(final Message message) 
      throws MessagingException {
    
    String rowSubject = getRowSubject(message);
    if (rowSubject == null) {
        return null;
    }

    try {
        if (rowSubject.indexOf("=?") == -1) {
            return new String(rowSubject.getBytes("us-ascii"), encode);
        }
        
        return message.getSubject();

    } catch (UnsupportedEncodingException uee) {
        throw new ImpossibleException(uee);
    }
  }

  /**
   * Dispatches on the top-level type: multipart gives a body plus attachments, text gives a body
   * only. Any other type is wrapped and sent back through this method, and the recursion stops
   * because the wrapper is a multipart.
   */
  private void createContentPartElement(final DataHandler handler)
      throws Exception {
    
    String contentType = handler.getContentType();
    ContentType type = new ContentType(contentType);
    
    if (type.match("multipart/*")) {
      if (props.log().isDebugEnabled()) {
        props.log().debug(MailConstants.getString(
            MailLocalKeys.MESSAGE_MULTIPART));
      }
      createMultipartBodyElement(handler);
    } else if (type.match("text/*")) {
      if (props.log().isDebugEnabled()) {
        props.log().debug(MailConstants.getString(
            MailLocalKeys.MESSAGE_PLAIN));
      }
      createBodyElement(handler);
    } else {
      // For example, a message whose whole content is image/png ends up with an empty text/plain
      // body and one file element that holds the image.
      DataHandler dh = createEmptyBodyDataHandler(handler);
      createContentPartElement(dh);
    }
  }

  private DataHandler createEmptyBodyDataHandler(final DataHandler handler) 
          throws MessagingException {
      
      props.log().fwarn(MailConstants.getString(
              LocalKeys.BODY_NOTHING));
      
      MimeBodyPart body = new MimeBodyPart();
      // The empty first part becomes the body, which pushes the original content into the
      // attachment position at index 1.
      body.setDataHandler(new DataHandler("", "text/plain"));
      MimeBodyPart attach = new MimeBodyPart();
      attach.setDataHandler(handler);
      MimeMultipart multipart = new MimeMultipart();
      multipart.addBodyPart(body);
      multipart.addBodyPart(attach);
      MimeBodyPart parent = new MimeBodyPart();
      parent.setContent(multipart);
      
      return parent.getDataHandler();
  }

  /**
   * getTargetDataHandler may descend into nested messages or multiparts. For example, a
   * multipart/alternative whose first part is text/plain yields a body element with type
   * text/plain.
   */
  private void createBodyElement(final DataHandler handler) throws Exception {

    DataHandler dh = getTargetDataHandler(handler);

    String contentTypeValue = dh.getContentType();
    ContentType contentType = new ContentType(contentTypeValue);

    SimpleAttributes atts = new SimpleAttributes();
    atts.addAttribute("type", contentType.getBaseType());
    builder.startElement("body", atts);
    createContents(dh, true);
    builder.endElement("body");
  }

  /**
   * The first part becomes the body whatever its disposition. A multipart with zero parts writes
   * neither a body nor attachments.
   */
  private void createMultipartBodyElement(final DataHandler handler)
      throws Exception {

    Multipart multipart = (Multipart) handler.getContent();

    int count = multipart.getCount();

    if (count > 0) {
      createBodyElement(multipart.getBodyPart(0).getDataHandler());
    }

    createAttachedFilesElement(multipart);
  }

  /**
   * Attachments start at index 1, so a single-part multipart writes no attachedfiles element, and
   * three parts produce two file elements.
   */
  private void createAttachedFilesElement(final Multipart multipart)
      throws Exception {

    int count = multipart.getCount();

    if (count > 1) {
      builder.startElement("attachedfiles");
      for (int i = 1; i < count; i++) {
        createFileElement(multipart.getBodyPart(i));
      }
      builder.endElement("attachedfiles");
    }
  }

  /**
   * The base64decode attribute tells the consumer whether the CDATA holds base64: false for text
   * and for forced octet-stream, true for everything else.
   */
  private void createFileElement(final BodyPart bodyPart)
      throws Exception {

    DataHandler dh = getTargetDataHandler(bodyPart.getDataHandler());

    SimpleAttributes atts = new SimpleAttributes();

    String filename = getName(bodyPart);
    if (filename == null) {
      // A part with no name is still written, under this fixed fallback name, together with a
      // warning.
      filename = "defaultname";
      props.log().fwarn(MailConstants.getString(
          LocalKeys.ATTACHMENT_NAME_NULL, new String[] {filename}));
    }

    // The type comes from the drilled-down handler, so an attached message/rfc822 with a text body
    // is reported and written as text.
    ContentType contentType = new ContentType(dh.getContentType());

    atts.addAttribute("content-type", contentType.getBaseType());

    atts.addAttribute("name", filename);

    // テキストの場合は base64変換しない
    if (contentType.match("text/*")) {
      atts.addAttribute("base64decode", Boolean.toString(false));
      
    } else if (forceText
        && contentType.match("application/octet-stream")) {
      atts.addAttribute("base64decode", Boolean.toString(false));
      
    } else {
      atts.addAttribute("base64decode", Boolean.toString(true));
    }

    builder.startElement("file", atts);

    createContents(dh, false);

    builder.endElement("file");
  }

  /**
   * Tries the filename in this order: MimeUtil's parse of Content-Disposition with the configured
   * encoding; then the raw filename or name parameter; and finally JavaMail's getFileName. Null
   * means every source failed.
   */
  private String getName(final BodyPart body)
      throws IOException, MessagingException {
    
    String contentDisposition = MailUtil.getHeader(body, "Content-Disposition");
    String name = 
        MimeUtil.getFileNameFromContentDisposition(contentDisposition, encode);
    if (name != null) {
      return name;
    }

    name = getFileNameFromBodyPart(body);
    if (name != null) {
      // A value that starts with an encoded-word marker is decoded by MimeUtility; any other value
      // is reinterpreted from us-ascii bytes in the configured encoding.
      if (name.startsWith("=?")) {
          return MimeUtility.decodeText(name);
      }
      return new String(name.getBytes("us-ascii"), encode);
    }

    return body.getFileName();
  }

  /**
   * The filename parameter of Content-Disposition takes precedence over the name parameter of
   * Content-Type. A missing or empty disposition header is skipped instead of being parsed.
   */
  private String getFileNameFromBodyPart(final BodyPart body)
      throws MessagingException {

    String contentDisposition = MailUtil.getHeader(body, "Content-Disposition");
    if (contentDisposition != null && !contentDisposition.equals("")) {
      javax.mail.internet.ContentDisposition cd = 
          new javax.mail.internet.ContentDisposition(contentDisposition);
      String filename = cd.getParameter("filename");
      if (filename != null) {
        return filename;
      }
    }
    
    DataHandler handler = body.getDataHandler();

    String contentType = handler.getContentType();
    if (contentType != null) {
      ContentType ct = new ContentType(contentType);
      String filename = ct.getParameter("name");
      if (filename != null) {
        return filename;
      }
    }

    return null;
  }

  /**
   * Recursively finds the handler whose content should be used. Text is returned as is,
   * message/rfc822 is unwrapped, and a multipart is followed into its first part. For example, an
   * attached message whose body is multipart/mixed starting with text/plain yields that text/plain
   * handler; an empty multipart or any other type is returned unchanged.
   */
  private DataHandler getTargetDataHandler(final DataHandler handler)
      throws IOException, MessagingException {

    String contentTypeValue = handler.getContentType();
    ContentType contentType = new ContentType(contentTypeValue);

    if (contentType.match("text/*")) {
      return handler;

    } else if (contentType.match("message/rfc822")) {
      Message message = (Message) handler.getContent();
      return getTargetDataHandler(message.getDataHandler());

    } else if (contentType.match("multipart/*")) {
      Multipart multipart = (Multipart) handler.getContent();
      if (multipart.getCount() > 0) {
        return getTargetDataHandler(multipart.getBodyPart(0).getDataHandler());
      } else {
        return handler;
      }
    }

    return handler;
  }

  /**
   * Writes one handler's content into the currently open element, descending to the first part of
   * nested messages and multiparts just like getTargetDataHandler. An empty multipart writes
   * nothing, and isBody selects the trimmed-line path for text.
   */
  private void createContents(final DataHandler handler,
      boolean isBody) throws Exception {

    String contentTypeValue = handler.getContentType();
    ContentType contentType = new ContentType(contentTypeValue);

    if (props.log().isDebugEnabled()) {
      props.log().debug(MailConstants.getString(
          MailLocalKeys.HANDLER_CONTENT_TYPE, new String[] {
          contentType.toString()}));
    }

    if (contentType.match("text/*")) {
      String charset = contentType.getParameter("charset");
      // javaCharset maps a MIME charset name to the Java name and passes null through, so the
      // writers then fall back to the configured encoding.
      charset = MimeUtility.javaCharset(charset);

      if (isBody) {
        // 本文(body) は特殊な処理を行う.
        createBodyTextContents(handler, charset);

      } else {
        // 通常のファイル(file)
        createTextContents(handler, charset);
      } 
    } else if (contentType.match("message/rfc822")) {
      Message message = (Message) handler.getContent();
      createContents(message.getDataHandler(), isBody);

    } else if (contentType.match("multipart/*")) {
      Multipart multipart = (Multipart) handler.getContent();
      if (multipart.getCount() <= 0) {
        return;
      }
      createContents(multipart.getBodyPart(0).getDataHandler(), isBody);

    } else if (forceText
        && contentType.match("application/octet-stream")) {

      // A forced octet-stream part rarely carries a charset parameter, in which case the
      // configured encoding is used.
      String charset = contentType.getParameter("charset");
      charset = MimeUtility.javaCharset(charset);

      createTextContents(handler, charset);

    } else {
      createBinaryContents(handler);
    }
  }

  /**
   * Streams the text in 1024-character reads through TextContentsWriter into a single CDATA
   * section. The writer is flushed before endCDATA so that the last partial buffer lands inside
   * the section, and the writer is closed before the reader.
   */
  private void createTextContents(final DataHandler handler,
      final String charset) throws IOException, SAXException {

    Reader reader = null;
    String encoding = (charset == null) ? encode : charset;
    try {
      reader = new InputStreamReader(handler.getInputStream(), encoding);

      Writer writer = null;
      try {
        int readBytes = -1;
        int bufsiz = 1024;
        char[] buf = new char[bufsiz];

        writer = new TextContentsWriter(builder, bufsiz);

        builder.startCDATA();
        readBytes = reader.read(buf);
        while (readBytes != -1) {
          writer.write(buf, 0, readBytes);
          readBytes = reader.read(buf);
        }
        writer.flush();
        builder.endCDATA();

      } finally {
        if (writer != null) {
          writer.close();
        }
      }
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
  }
  
  /**
   * Keeps a two-line lookbehind so the end of the body can be trimmed: every line except the last
   * two is written with LF after it. For example, "a\nb\n\n" reads as a, b, "" and is written as
   * "a\nb", while "a\nb" is also written as "a\nb".
   */
  private void createBodyTextContents(final DataHandler handler,
      final String charset) 
          throws IOException, SAXException {
    
    BufferedReader reader = null;
    String encoding = (charset == null) ? encode : charset;
    try {
      InputStream in = handler.getInputStream();
      reader = new BufferedReader(new InputStreamReader(in, encoding));
        
      String current = null;
      String previous1 = null;
      String previous2 = null;
      
      builder.startCDATA();

      // readLine accepts CR, LF and CRLF as line ends, so the body always comes out with LF
      // separators only.
      while ((current = reader.readLine()) != null) {
          
          if (previous2 != null) {
              builder.characters(previous2.toCharArray());
              builder.characters(LF_STR.toCharArray());
          }
          
          previous2 = previous1;
          previous1 = current;
          
          if (props.log().isDebugEnabled()) {
              props.log().dev(current);
          }
      }
      
      // When the final line is empty, the line before it is written alone, which drops one
      // trailing blank line. Otherwise the last two lines are joined by LF, and in both cases no
      // trailing LF is added.
      if (previous2 != null) {
          if (previous1 != null) {
              if (previous1.equals("")) {
                  builder.characters(previous2.toCharArray());
                  props.log().dev("delete 2 return codes.");
              } else {
                  builder.characters(previous2.toCharArray());
                  builder.characters(LF_STR.toCharArray());
                  builder.characters(previous1.toCharArray());
              }
          }
      } else {
          if (previous1 != null) {
              builder.characters(previous1.toCharArray());
          }
      }
      
      builder.endCDATA();

    } finally {
      if (reader != null) {
        reader.close();
      }
    }
  }

  private void createBinaryContents(final DataHandler handler)
      throws Exception {

    // The key check runs before encoding, and the part is still written as an attachment whether
    // or not a key was stored.
    if (autoInstall) {
      KeyManager manager = props.getKeyManager();
      if (manager.isPublicKey(handler)) {
        PublicKey publicKey = manager.toPublicKey(handler);
        Object key = publicKey.getKey();
        String address = publicKey.getAddress();
        if (manager.shouldInstallPublicKey(address, key)) {
          manager.storePublicKey(address, key);
        }
      }
    }

    // バイナリの場合はbase64に変換する
    InputStream in = null;
    try {
      in = handler.getInputStream();

      OutputStream out = null;
      try {
        int readBytes = -1;
        int bufsiz = 1024;
        byte[] buf = new byte[bufsiz];

        // MimeUtility's base64 encoder breaks its output into lines with CRLF; the wrapped stream
        // removes the CR so that only LF remains.
        out = MimeUtility.encode(
            new BinaryContentsOutputStream(builder, bufsiz), "base64");

        builder.startCDATA();
        readBytes = in.read(buf);
        while (readBytes != -1) {
          out.write(buf, 0, readBytes);
          readBytes = in.read(buf);
        }
        // The flush pushes the encoded output, including the last partial buffer, to the builder
        // before the CDATA section is closed.
        out.flush();
        builder.endCDATA();

      } finally {
        if (out != null) {
          out.close();
        }
      }
    } finally {
      if (in != null) {
        in.close();
      }
    }
  }

  /**
   * Collects encoded bytes as characters and passes them to the builder each time bufsiz
   * characters have built up. Base64 output is ASCII, so each byte maps to one character.
   */
  private class BinaryContentsOutputStream extends OutputStream {

    private final int bufsiz;
    private final XmlBuilder builder;
    private final StringBuffer buf;

    private BinaryContentsOutputStream(XmlBuilder builder, int bufsiz) {
      this.builder = builder;
      this.bufsiz = bufsiz;
      this.buf = new StringBuffer(bufsiz);
    }

    /**
     * The SAXException is wrapped because the OutputStream contract only allows IOException. The
     * buffer is cleared only after the builder accepts its contents.
     */
    public void flush() throws IOException {
      try {
        builder.characters(buf.toString());
      } catch (SAXException saxe) {
        IOException ioe = new IOException();
        ioe.initCause(saxe);
        throw ioe;
      }
      buf.delete(0, buf.length());
      super.flush();
    }

    public void write(int b) throws IOException {
      char c = (char) b;
      if (c != CR) {
          buf.append(c);
      }
      // The size is checked after every byte, including a dropped CR, so the buffer never grows
      // past bufsiz.
      if (buf.length() >= bufsiz) {
          this.flush();
      }
    }

    /**
     * Sends any remaining characters to the builder before the stream is closed.
     */
    public void close() throws IOException {
      this.flush();
      super.close();
    }
  }

  /**
   * The character version of BinaryContentsOutputStream: it drops CR, buffers up to bufsiz
   * characters and passes them to the builder. Closing it only flushes and leaves the builder
   * open.
   */
  private class TextContentsWriter extends Writer {

    private final int bufsiz;
    private final XmlBuilder builder;
    private final StringBuffer buf;

    private TextContentsWriter(XmlBuilder builder, int bufsiz) {
      this.builder = builder;
      this.bufsiz = bufsiz;
      this.buf = new StringBuffer(bufsiz);
    }

    public void flush() throws IOException {
      try {
        builder.characters(buf.toString());
      } catch (SAXException saxe) {
        IOException ioe = new IOException();
        ioe.initCause(saxe);
        throw ioe;
      }
      buf.delete(0, buf.length());
    }

    /**
     * Each character is handled one at a time, so "a\r\nb" appends a, LF and b, and the buffer is
     * flushed whenever it reaches bufsiz.
     */
    public void write(char[] cbuf, int off, int len) throws IOException {

      int max = off + len;
      for (int i = off; i < max; i++) {
        if (cbuf[i] != CR) {
        	buf.append(cbuf[i]);
        }
        if (buf.length() >= bufsiz) {
          this.flush();
        }
      }
    }

    /**
     * The same filtering and flushing is applied to a single character passed as an int.
     */
    public void write(int b) throws IOException {
        char c = (char) b;
        if (c != CR) {
            buf.append(c);
        }
        if (buf.length() >= bufsiz) {
            this.flush();
        }
    }

    public void close() throws IOException {
      this.flush();
    }
  }
}
