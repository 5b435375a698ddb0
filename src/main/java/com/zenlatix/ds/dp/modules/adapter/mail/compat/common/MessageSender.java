/*
 * Reads an XML document describing outgoing mail and sends each message through a JavaMail
 * transport as soon as the parser reaches that message's closing tag. A chain of nested handlers
 * drives the parsing. The mail, account and messages handlers only check element names and hand
 * back the next handler. The per-message handler owns a fresh MimeMessage, and the content handler
 * collects sender, recipients, subject, body and attachments. When a message closes, its data
 * becomes MIME content, is optionally signed or encrypted with S/MIME, and is sent. Settings read
 * once in the constructor are shared by all handlers, and the outer sent counter grows across the
 * whole document.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.dp.InvalidSchemaException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.lang.ImpossibleException;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.dp.modules.adapter.mail.common.DataSpiderFileMailContent;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailEncoding;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MimeUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.common.TemporaryMailContent;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SMIMEException;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SecureMailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SecureMailMessageFactory;
import com.zenlatix.ds.dp.share.adapter.mail.activation.MailContent;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataParserFactory;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelper;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelperHandler;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;
import javax.mail.internet.MimeUtility;

/**
 * XML형태로 ConfigSet의 mailset을 사용하여 
 * 이메일을 전송해주는 class
 * ConfigSet XML예
 * <pre>
 * &lt;configset&gt;
 *  &lt;mail&gt;
 *   &lt;account&gt;
 *    &lt;messages&gt;
 *     &lt;message&gt;
 *      &lt;from&gt;이름&lt;/from&gt;
 *      &lt;to&gt;이름1, 이름2&lt;/to&gt;
 *      &lt;cc&gt;이름1, 이름2&lt;/cc&gt;
 *      &lt;bcc&gt;이름1, 이름2&lt;/bcc&gt;
 *      &lt;replyto&gt;이름&lt;/replyto&gt;
 *      &lt;subject&gt;제목&lt;/subject&gt;
 *      &lt;body&gt;본문&lt;/body&gt;
 *      &lt;attachedfiles&gt;
 *       &lt;file name="name1" path="wefe/ewfw/2fef/file1.txt"/&gt;
 *       &lt;file name="name2" path="wef/ewfweg/2fefq/file2.jpg"/&gt;
 *      &lt;/attachedfiles&gt;
 *     &lt;/message&gt;
 *     &lt;messages&gt;
 *      &lt;message&gt;
 *      ...
 *      ...
 *      &lt;/message&gt;
 *     &lt;/messages&gt;
 *    &lt;/account&gt;
 *   &lt;/mail&gt;
 * &lt;/configset&gt;
 * </pre>
 */
class MessageSender 
{
    
    /**
     * Source of every setting read in the constructor; its log() is used by every handler below.
     */
    private final MailProperties props;
    private final OperationContext context;
    /**
     * Taken from the message's mail connection; it creates every MimeMessage, while the transport
     * below sends them.
     */
    private final Session session;
    private final Transport transport;
    /**
     * When false, the body part gets an explicit Content-Transfer-Encoding computed from its data
     * source, instead of leaving the choice to JavaMail.
     */
    private final boolean enableQuotedPrintable;
    /**
     * When true, an S/MIME signing or encryption failure propagates out of parsing; when false,
     * the failing message is logged and skipped.
     */
    private final boolean failOnError;
    /**
     * Derived from SMIME_MODE; the encrypt-and-sign mode sets both this flag and sign.
     */
    private final boolean encrypt;
    private final boolean sign;
    private final XmlParser parser;    
    /**
     * Charset name used for encoded subjects, personal names, the default body charset, address
     * parsing and attachment file names.
     */
    private final String encode;
    
    /**
     * Counts messages actually handed to the transport, across every messages element; skipped
     * messages are not counted.
     */
    private int sentCount;
    

    /**
     * 이메일을 전송해주기 위한 생성자.
     * 
     * @param message SendMessage객체
     * @throws Exception 예외가 발생하면.
     */
    MessageSender(final SendMessage message) throws Exception    
    {
        // Fails fast on a null message because every field below is read from it.
        Assert.notNull(message, "MailMessage");
        
        this.props = message.getProperties();
        this.session = message.getMailConnection().getSession();
        this.transport = (Transport) message.getMailConnection().getService();
        // Only prepares the parser over the message data; nothing is parsed until send() runs.
        this.parser = DataParserFactory.newXmlParser(message.getData());        
        // The MAIL_ENCODE property, or the default send encoding when that property is absent, is
        // normalized through MailEncoding before any use.
        this.encode = MailEncoding.getEncoding(props.getProperty("MAIL_ENCODE", MailEncoding.getDefaultSendEncode1522()));
        this.context = props.getOperationContext();

        String enableQuotedPrintableValue = props.getProperty(MailConstants.ENABLE_QUOTED_PRINTABLE);
        // The Boolean(String) constructor yields true only for "true" ignoring case, so a missing
        // value or another word such as "yes" leaves quoted-printable disabled.
        this.enableQuotedPrintable = new Boolean(enableQuotedPrintableValue);
        
        // Without an SMIME_MODE property, the localized "none" value is used; it matches none of
        // the comparisons below and turns off both signing and encryption.
        String smimeModeValue = props.getProperty("SMIME_MODE", MailConstants.getString(MailLocalKeys.SMIME_MODE_NONE));
        if (smimeModeValue != null)
        {
            // In encrypt-and-sign mode both flags are set, so createSecureMessage signs first and
            // then encrypts.
            this.encrypt = smimeModeValue.equals(MailConstants.getString(MailLocalKeys.SMIME_MODE_ENCRYPT)) || smimeModeValue.equals(MailConstants.getString(MailLocalKeys.SMIME_MODE_ENCRYPT_AND_SIGN));
            this.sign = smimeModeValue.equals(MailConstants.getString(MailLocalKeys.SMIME_MODE_SIGN)) || smimeModeValue.equals(MailConstants.getString(MailLocalKeys.SMIME_MODE_ENCRYPT_AND_SIGN));
        }
        else
        {
            this.encrypt = false;
            this.sign = false;
        }
        
        String failOnErrorValue = props.getProperty("FAIL_ON_ERROR");
        if (failOnErrorValue != null)
        {
            // Only the exact localized "no" value turns failure propagation off; any other text,
            // including a different spelling, keeps it on.
            this.failOnError = !failOnErrorValue.equals(MailConstants.getString(MailLocalKeys.FAIL_ON_ERROR_NO));
        }
        else
        {
            // A missing FAIL_ON_ERROR setting propagates S/MIME failures.
            this.failOnError = true;
        }
    }
    
    /**
     * 파싱후 이메일을 전송한다.
     * 
     * 
     * @throws Exception 예외가 발생하면.
     */
    void send() throws Exception
    {
        // The handler returned from each startElement takes the content nested in that element,
        // which is how the handler chain descends level by level. Messages are sent during parse,
        // so an exception partway through leaves the earlier messages already sent.
        final XmlHandler handler = new XmlParserHelper(new SendMailHandler());
        parser.parse(handler);
    }
    
    /**
     * 전송된 이메일 수
     * @return 전송된 이메일 수
     */
    int getSentCount()
    {
        // Meant to be read after send() returns; it counts only messages passed to the transport.
        return sentCount;    
    }
    
    
    /**
     * Top-level handler that accepts only a mail element; any other name raises
     * InvalidSchemaException naming the expected element.
     */
    private class SendMailHandler implements XmlParserHelperHandler 
    {
        
        public XmlParserHelperHandler startElement(final String qName, final Properties attrs) throws Exception 
        {
            Assert.notNull(qName, "QName");
            
            if (qName.equals("mail")) 
            {
                props.log().dev(qName);
                return new SendAccountHandler();
            } 
            else 
            {
                throw new InvalidSchemaException("mail", qName);
            }            
        }

        public void endElement(final String qName) throws Exception 
        {
            // do nothing
        }

        public void characters(final String value) throws Exception 
        {
            // do nothing            
        }
    }
    
    /**
     * Accepts only account below mail and returns the messages-level handler.
     */
    private class SendAccountHandler implements XmlParserHelperHandler 
    {
        public XmlParserHelperHandler startElement(final String qName, final Properties attrs) throws Exception 
        {
            Assert.notNull(qName, "QName");
            
            if (qName.equals("account")) 
            {
                props.log().dev(qName);
                return new SendMessagesHandler();
            } 
            else 
            {
                throw new InvalidSchemaException("account", qName);
            }            
        }

        public void endElement(final String qName) throws Exception 
        {
            // do nothing
        }

        public void characters(final String value) throws Exception 
        {
            // do nothing            
        }
    }
    
    /**
     * Accepts only messages and creates a new SendMessageHandler for each messages element, so
     * each group restarts its ordinal numbering at the first message.
     */
    private class SendMessagesHandler implements XmlParserHelperHandler 
    {
        public XmlParserHelperHandler startElement(final String qName, final Properties attrs) throws Exception 
        {
            Assert.notNull(qName, "QName");
            
            if (qName.equals("messages")) 
            {
                props.log().dev(qName);
                return new SendMessageHandler();
            } 
            else 
            {
                throw new InvalidSchemaException("messages", qName);
            }            
        }

        public void endElement(final String qName) throws Exception 
        {
            // do nothing
        }

        public void characters(final String value) throws Exception 
        {
            // do nothing            
        }
    }
    
    /**
     * Builds and sends one MimeMessage per message element. Both the message and its content
     * handler are replaced when the element starts, and the send happens when it ends, so the
     * fields of one message never carry over into the next.
     */
    private class SendMessageHandler implements XmlParserHelperHandler 
    {
        /**
         * Zero-based number of messages sent in this messages group, used only to pick the first,
         * second, third or n-th log text. A skipped message does not advance it, so the next
         * message reuses the same ordinal.
         */
        private int messageCount;
        private MimeMessage message;
        private SendMessageContentHandler handler;
        /**
         * Set by createSecureMessage when an S/MIME step fails while failOnError is false;
         * endElement reads it and then resets it.
         */
        private boolean notSend = false;
        
        public XmlParserHelperHandler startElement(final String qName, final Properties attrs) throws Exception 
        {
            Assert.notNull(qName, "QName");
            
            if (qName.equals("message")) 
            {
                props.log().dev(qName);
                                
                // Counts 0, 1 and 2 have their own log texts. From 3 on, the generic text receives
                // messageCount + 1, so the fourth message logs "4".
                switch (messageCount) 
                {
                    case 0 :
                        props.log().finest(MailConstants.getString(LocalKeys.MESSAGE_SENDING_FIRST));
                        break;
                    case 1 :
                        props.log().finest(MailConstants.getString(LocalKeys.MESSAGE_SENDING_SECOND));
                        break;
                    case 2 :
                        props.log().finest(MailConstants.getString(LocalKeys.MESSAGE_SENDING_THIRD));
                        break;
                    default :
                        props.log().finest(MailConstants.getString(LocalKeys.MESSAGE_SENDING, 
                            new String[]{Integer.toString(messageCount + 1)}));
                        break;    
                }
                

                // A fresh MimeMessage on the shared session, so no headers from the previous
                // message remain.
                message = new MimeMessage(session);                
                handler = new SendMessageContentHandler();                
                return handler;
            } 
            else 
            {
                throw new InvalidSchemaException("message", qName);
            }            
        }

        public void endElement(final String qName) throws Exception 
        {
            Assert.notNull(qName, "QName");
            
            // Only the closing message tag builds and sends; any other name is ignored.
            if (qName.equals("message")) 
            {               
                Assert.notNull(handler, "SendMessageContentHandler");                
                // The message is built before the notSend check because the S/MIME step inside
                // createMessage is what may set notSend.
                createMessage();                
                
                if (!this.notSend)
                {
                    // getAllRecipients gathers the To, Cc and Bcc addresses set in createMessage,
                    // so the send covers all three lists.
                    transport.sendMessage(message, message.getAllRecipients());
    
                    switch (messageCount) 
                    {
                        case 0 :
                            props.log().finfo(MailConstants.getString(LocalKeys.MESSAGE_SENT_FIRST));
                            break;
                        case 1 :
                            props.log().finfo(MailConstants.getString(LocalKeys.MESSAGE_SENT_SECOND));
                            break;
                        case 2 :
                            props.log().finfo(MailConstants.getString(LocalKeys.MESSAGE_SENT_THIRD));
                            break;
                        default :
                            props.log().finfo(MailConstants.getString(LocalKeys.MESSAGE_SENT, 
                                new String[]{Integer.toString(messageCount + 1)}));
                            break;    
                    }
    
                    // Both counters advance only after the transport call returns, so a failed
                    // send leaves them unchanged.
                    messageCount++;
                    sentCount++;
                } 
                else 
                {
                    // Resetting the flag limits the skip to this one message.
                    notSend = false;
                }
            } 
            else 
            {
                // do nothing
            }
        }

        public void characters(String value) throws Exception 
        {
            // do nothing            
        }
        
        /**
         * Copies the collected fields onto the MimeMessage in a fixed order. Addresses and subject
         * come first, then body or multipart content, then optional S/MIME, and finally the sent
         * date and saveChanges. A missing sender or an empty To list throws before any content is
         * built.
         */
        private void createMessage() throws Exception 
        {
            if (handler == null)
            {
                throw new SenderNotFoundException();
            }
            
            final Address from = handler.getFrom(); 
            if (from != null && !from.equals(""))
            {
                message.setFrom(from);
            }
            else
            {
                // A from element with empty text leaves the sender null and ends here.
                throw new SenderNotFoundException();
            }
            
            final Address[] to = handler.getTo();
            // getTo returns an empty array rather than null when no to element appeared, so this
            // length test also covers a missing element.
            if (to.length != 0)
            {
                message.setRecipients(Message.RecipientType.TO, to);
            }
            else
            {
                throw new RecipientsNotFoundException();
            }
            
            final Address[] cc = handler.getCc();            
            // Cc, Bcc and Reply-To are optional; an empty list leaves that header unset.
            if (cc.length > 0)
            {
                message.setRecipients(Message.RecipientType.CC, cc);
            }
            
            final Address[] bcc = handler.getBcc();            
            if (bcc.length > 0)
            {
                message.setRecipients(Message.RecipientType.BCC, bcc);
            }
            
            final Address[] replyTo = handler.getReplyTo();            
            if (replyTo.length > 0)
            {
                message.setReplyTo(replyTo);
            }
            
            final String subject = handler.getSubject();
            if (subject != null)
            {
                // The subject is RFC 2047 encoded with the "B" (Base64) method in the configured
                // charset; encodeText returns pure US-ASCII text unchanged.
                message.setSubject(MimeUtility.encodeText(subject, encode, "B"));
            }
            
            // Guarded so the address strings are only built when debug logging is on.
            if (props.log().isDebugEnabled()) 
            {
                props.log().debug(MailConstants.getString(LocalKeys.MESSAGE_FROM, new String[]{from.toString()}));
                props.log().debug(MailConstants.getString(LocalKeys.MESSAGE_TO, new String[]{AddressParser.toString(to)}));
                props.log().debug(MailConstants.getString(LocalKeys.MESSAGE_CC, new String[]{AddressParser.toString(cc)}));
                props.log().debug(MailConstants.getString(LocalKeys.MESSAGE_BCC, new String[]{AddressParser.toString(bcc)}));
                props.log().debug(MailConstants.getString(LocalKeys.MESSAGE_REPLYTO, new String[]{AddressParser.toString(replyTo)}));
                props.log().debug(MailConstants.getString(LocalKeys.MESSAGE_SUBJECT, new String[]{subject}));
            }
            
            // Any accepted attachment switches the message to a multipart body; otherwise the body
            // content goes directly onto the message.
            if (isMultipartMessage())
            {
                props.log().finest(MailConstants.getString(LocalKeys.MESSAGE_CREATE_MULTIPART));
                createMultipartMessage();
                props.log().finfo(MailConstants.getString(LocalKeys.MESSAGE_CREATE_MULTIPART_SUCCESS));
            }
            else
            {
                props.log().finest(MailConstants.getString(LocalKeys.MESSAGE_CREATE_PLAIN));
                createBodyPart(message);
                props.log().finfo(MailConstants.getString(LocalKeys.MESSAGE_CREATE_PLAIN_SUCCESS));
            }            
            
            // Runs after the content is complete so that signing and encryption cover the final
            // body structure.
            if (sign || encrypt)
            {
                createSecureMessage();
            }
            // Runs even when notSend was set, so a skipped message is still finalized but never
            // sent.
            end();
        }
        
        /**
         * Wraps the built message for S/MIME and replaces its content with the signed data handler
         * and then the encrypted one. The two steps run independently: if signing fails softly,
         * encryption is still attempted. Either soft failure marks the message as not to be sent.
         */
        private void createSecureMessage() throws Exception
        {
            SecureMailMessage secure = SecureMailMessageFactory.createSecureMailMessage(message, props);
            
            if (sign)
            {
                try
                {
                    // On success, the signed content replaces the message's data handler.
                    DataHandler handler = secure.sign();
                    props.log().finfo(MailConstants.getString(MailLocalKeys.SMIME_SIGN_SUCCESS));
                    message.setDataHandler(handler);
                }
                catch (SMIMEException smimee)
                {
                    // The rethrown exception ends parse(), so later messages in the document are
                    // not sent either.
                    if (failOnError)
                    {
                        throw smimee;
                    }
                    else
                    {
                        props.log().fwarn(MailConstants.getString(MailLocalKeys.SMIME_SIGN_FAIL), smimee);
                        props.log().fwarn(MailConstants.getString(MailLocalKeys.SMIME_SIGN_FAIL_MESSAGE_NOT_SEND));
                        this.notSend = true;
                    }
                }
            }
            
            if (encrypt)
            {
                try
                {
                    DataHandler handler = secure.encrypt();
                    props.log().finfo(MailConstants.getString(MailLocalKeys.SMIME_ENCRYPT_SUCCESS));
                    message.setDataHandler(handler);
                    // Only the encrypted content receives a disposition header derived from its
                    // content type.
                    updateHeaders();
                }
                catch (SMIMEException smimee)
                {
                    if (failOnError)
                    {
                        throw smimee;
                    }
                    else
                    {
                        props.log().fwarn(MailConstants.getString(MailLocalKeys.SMIME_ENCRYPT_FAIL), smimee);
                        props.log().fwarn(MailConstants.getString(MailLocalKeys.SMIME_ENCRYPT_FAIL_MESSAGE_NOT_SEND));
                        this.notSend = true;
                    }
                }                
            }
        }
        
        /**
         * Reads the name parameter of the current content type. For example, a type carrying
         * name=a.dat marks the message as an attachment with filename a.dat. With no content type
         * or no name parameter, no disposition is set.
         */
        private void updateHeaders() throws Exception
        {
            DataHandler handler = message.getDataHandler();
            String contentTypeValue = handler.getContentType();
            
            String name = null;

            if (contentTypeValue != null)
            {
                ContentType contentType = new ContentType(contentTypeValue);  
                name = contentType.getParameter("name");
            }

            if (name != null) 
            {
                ParameterList plist = new ParameterList();
                plist.set("filename", name);
                ContentDisposition disposition = new ContentDisposition("attachment", plist);
                props.log().dev("Content-Disposition: " + disposition.toString());
                message.setDisposition(disposition.toString());
            }
        }
        
        /**
         * saveChanges makes JavaMail recompute headers such as Content-Type and Message-ID from
         * the current content. It runs last so those headers match the signed or encrypted
         * content.
         */
        private void end() throws MessagingException 
        {
            message.setSentDate(new Date());
            message.saveChanges();
        }
        
        private boolean isMultipartMessage()
        {
            // Only attachments accepted by AttachedFilesHandler count here, because invalid
            // temporary attachments were already dropped.
            return handler.getAttachedFilesContents().length > 0;            
        }
        
        /**
         * The text body always becomes the first part, followed by the attachments in document
         * order.
         */
        private void createMultipartMessage() throws Exception
        {
            Multipart multipart = new MimeMultipart();
            
            MimeBodyPart bodyPart = new MimeBodyPart();
            createBodyPart(bodyPart);
            multipart.addBodyPart(bodyPart);
            
            createAttachedFilesContents(multipart);
            
            message.setContent(multipart);
        }
        
        /**
         * Fills either the whole message or the first part of a multipart, since both are
         * MimePart.
         */
        private void createBodyPart(MimePart part) throws Exception
        {
            final MailContent bodyContent = handler.getBodyContent();
            
            if (bodyContent == null)
            {
                // A message without a body element still gets an empty text body in the configured
                // charset.
                part.setText("", encode);
            }
            else
            {
                // The content is set with its own type, such as the type built when the body
                // element opened.
                part.setContent(bodyContent, bodyContent.getContentType());

                // Setting the header explicitly keeps saveChanges from choosing an encoding
                // itself, which for text could be quoted-printable.
                if (!enableQuotedPrintable)
                {
                    final DataSource ds = bodyContent.getDataSource();
                    final String ctenc = MimeUtil.getContentTransferEncoding(ds);
                    part.setHeader("Content-Transfer-Encoding", ctenc);
                }
            }
        }
        
        private void createAttachedFilesContents(final Multipart multipart) throws Exception
        {
            // Each attachment becomes its own body part with its own content type and an
            // attachment disposition.
            MailContent[] attachedFilesContents = handler.getAttachedFilesContents();
            
            for (int i = 0; i < attachedFilesContents.length; i++)
            {
                MimeBodyPart body = new MimeBodyPart();                
                body.setContent(attachedFilesContents[i], attachedFilesContents[i].getContentType());
                setFileName(body, attachedFilesContents[i].getName());
                multipart.addBodyPart(body);
            }
        }
        
        /**
         * The disposition header is built by MimeUtil, with the file name encoded in the
         * configured charset.
         */
        private void setFileName(final Part part, final String filename) throws IOException, MessagingException
        {
            // The loose parameter mode passes LOOSE to getContentDisposition, and every other mode
            // passes STRICT.
            String mode = props.getProperty("MIME_PARAMETER_VALUE_TYPE", MailConstants.MIME_PARAMETER_VALUE_TYPE_DEFAULT);

            if (mode.equals(MailConstants.MIME_PARAMETER_VALUE_TYPE_LOOSE))
            {
                part.setHeader("Content-Disposition", MimeUtil.getContentDisposition("attachment", filename, encode, ParameterList.LOOSE));
            }
            else
            {
                part.setHeader("Content-Disposition", MimeUtil.getContentDisposition("attachment", filename, encode, ParameterList.STRICT));
            }
        }
        
        private void cleanup()
        {
            MailContent bodyContent = handler.getBodyContent();
            
            if (bodyContent != null)
            {
                bodyContent.cleanup();
            }
            
            MailContent[] attachedFilesContents = handler.getAttachedFilesContents();
            for (int i = 0; i < attachedFilesContents.length; i++)
            {
                attachedFilesContents[i].cleanup();
            }
        }
    }
    
    /**
     * Collects one message's fields while its child elements stream in. Simple fields gather text
     * in buf and are parsed when their element ends. Body text goes straight into a temporary
     * content, and attachedfiles is delegated to its own handler. The getters return empty arrays
     * rather than null so that createMessage can test lengths.
     */
    private class SendMessageContentHandler implements XmlParserHelperHandler 
    {
        private Address from;
        private Address[] to;
        private Address[] cc;
        private Address[] bcc;
        private Address[] replyTo;
        private String subject;
        private AttachedFilesHandler attachedFilesHandler;
        /**
         * Name of the open simple element, or null after it ends; it decides where character data
         * goes and which setter runs at the end.
         */
        private String currentContext;
        private MailContent bodyContent;

        /**
         * Cleared at each start tag so that one element's text never mixes with the previous
         * element's text.
         */
        private StringBuffer buf = new StringBuffer();
        
        public XmlParserHelperHandler startElement(String qName, Properties attrs) throws Exception 
        {
            Assert.notNull(qName, "QName"); 
            
            buf.delete(0, buf.length());
            props.log().dev(qName);
            
            // Unknown element names fall through without touching currentContext and still return
            // this handler.
            if (qName.equals("from")) 
            {
                currentContext = qName;
            } 
            else if (qName.equals("to")) 
            {
                currentContext = qName;
            } 
            else if (qName.equals("cc")) 
            {
                currentContext = qName;

            } 
            else if (qName.equals("bcc")) 
            {
                currentContext = qName;
            } 
            else if (qName.equals("replyto")) 
            {
                currentContext = qName;
            } 
            else if (qName.equals("subject")) 
            {
                currentContext = qName;
            } 
            else if (qName.equals("body")) 
            {
                currentContext = qName;
                
                ContentType contentType = null;
                String type = attrs.getProperty("type");      
                                                
                // A type attribute keeps its own charset, and the configured charset is added only
                // when it has none. Example: type "text/html" with encode UTF-8 yields "text/html;
                // charset=UTF-8".
                if (type != null && !type.equals(""))
                {
                    contentType = new ContentType(type);
                    
                    String charset = contentType.getParameter("charset");
                    if (charset == null)
                    {
                        contentType.setParameter("charset", encode);
                    }
                }
                else
                {
                    // Without a type attribute, the body defaults to plain text in the configured
                    // charset.
                    contentType = new ContentType("text/plain");
                    contentType.setParameter("charset", encode);
                }                
                
                // Body text is written into a temporary content bound to the operation context; a
                // second body element replaces the earlier content object.
                bodyContent = new TemporaryMailContent(contentType.toString(), context);            
            } 
            else if (qName.equals("attachedfiles")) 
            {
                // A new handler is created for each attachedfiles element, so a later
                // attachedfiles list replaces an earlier one.
                attachedFilesHandler = new AttachedFilesHandler();
                return attachedFilesHandler;
            } 
            
            return this;        
        }

        public void endElement(final String qName) throws Exception 
        {
            // Applies the buffered text of the simple element that was open. The body needs
            // nothing here because its text was already written as it arrived.
            if (currentContext != null) 
            {
                if (currentContext.equals("from")) 
                {
                    setFrom(buf.toString());
                } 
                else if (currentContext.equals("to")) 
                {
                    setTo(buf.toString());
                } 
                else if (currentContext.equals("cc")) 
                {
                    setCc(buf.toString());
                } 
                else if (currentContext.equals("bcc")) 
                {
                    setBcc(buf.toString());
                } 
                else if (currentContext.equals("replyto")) 
                {
                    setReplyTo(buf.toString());
                } 
                else if (currentContext.equals("subject")) 
                {
                    // Kept as raw text; createMessage applies the header encoding.
                    subject = buf.toString();
                } 
                else 
                {
                    // do nothing                    
                }
            
                // Cleared so that text arriving after the element is ignored.
                currentContext = null;
            } 
            else 
            {
                // do nothing
            }
        }

        public void characters(final String value) throws Exception 
        {
            if (currentContext != null) 
            {
                // Body text is written straight to the content's output stream instead of going
                // through the buffer.
                if (currentContext.equals("body")) 
                {
                    Assert.notNull(bodyContent, "BodyContent");
                    
                    BufferedWriter writer = null;
                    
                    try
                    {
                        final DataSource source = bodyContent.getDataSource();
                        // Uses the charset of the type set when the body opened, falling back to
                        // us-ascii; javaCharset then maps that MIME name to a Java charset name.
                        final ContentType contentType = new ContentType(source.getContentType());
                        String charset = contentType.getParameter("charset");
                                
                        if (charset == null)
                        {
                            charset = "us-ascii";
                        }
                        
                        charset = MimeUtility.javaCharset(charset);
                        
                        OutputStream out = source.getOutputStream();
                        writer = new BufferedWriter(new OutputStreamWriter(out, charset));                

                        writer.write(value, 0, value.length());
                        writer.flush();
                    }
                    finally
                    {
                        // The writer is closed in finally, even when the write fails.
                        if (writer != null)
                        {
                            writer.close();
                        }
                    }
                } 
                else 
                {
                    // Several characters calls for one element are concatenated.
                    buf.append(value);
                }
            }
        }
        
        /**
         * Parses the text, then rebuilds the address so the personal name is encoded in the
         * configured charset. For example, "Name <a@b>" keeps a@b and encodes "Name". Null or
         * empty text leaves the sender unset, which createMessage reports as a missing sender.
         */
        private void setFrom(String from) throws Exception 
        {
            if (from != null && !from.equals(""))
            {                
                try 
                {
                    final InternetAddress addr = new InternetAddress(from);
                    
                    final String address = addr.getAddress();
                    final String personal = addr.getPersonal();
                    
                    try
                    {
                        this.from = new InternetAddress(address, personal, encode);
                    }
                    catch (UnsupportedEncodingException uee)
                    {
                        // The charset came from MailEncoding, so an unsupported one is treated as
                        // impossible and wrapped in ImpossibleException.
                        throw new ImpossibleException(uee);
                    }
                    
                }
                catch (AddressException ae) 
                {
                    // Malformed address text is reported together with the original string.
                    throw new InvalidMailAddressException(from, ae);
                }
            }            
        }
        
        Address getFrom() 
        {
            return from;
        }
        
        private void setTo(String to) throws MessagingException
        {
            try
            {
                // Parsing and name encoding are delegated to AddressParser with the same charset
                // and logger; cc, bcc and replyto follow the same pattern.
                this.to =  AddressParser.toAddressArray(to, encode, props.log());
            }
            catch (UnsupportedEncodingException uee)
            {
                throw new ImpossibleException(uee);
            }
            
        }
        
        Address[] getTo()
        {
            // Null means no to element was seen; an empty array lets callers test the length
            // instead.
            return to == null ? new Address[0] : to;
        }
        
        private void setCc(String cc) throws MessagingException
        {
            try
            {
                this.cc =  AddressParser.toAddressArray(cc, encode, props.log());
            }
            catch (UnsupportedEncodingException uee)
            {
                throw new ImpossibleException(uee);
            }            
        }
        
        Address[] getCc()
        {
            return cc == null ? new Address[0] : cc;
        }
        
        private void setBcc(String bcc) throws MessagingException
        {
            try
            {
                this.bcc =  AddressParser.toAddressArray(bcc, encode, props.log());
            }
            catch (UnsupportedEncodingException uee)
            {
                throw new ImpossibleException(uee);
            }             
        }
        
        Address[] getBcc()
        {
            return bcc == null ? new Address[0] : bcc;
        }
        
        private void setReplyTo(String replyTo) throws MessagingException
        {
            try
            {
                this.replyTo =  AddressParser.toAddressArray(replyTo, encode, props.log());
            }
            catch (UnsupportedEncodingException uee)
            {
                throw new ImpossibleException(uee);
            }
        }
        
        Address[] getReplyTo()
        {
            return replyTo == null ? new Address[0] : replyTo;
        }
        
        String getSubject() 
        {
            // Null when no subject element appeared, which makes createMessage skip the Subject
            // header.
            return subject == null ? null : subject;
        }
        
        MailContent getBodyContent() 
        {
            return bodyContent;
        }
        
        /**
         * Returns an empty array when no attachedfiles element appeared.
         */
        MailContent[] getAttachedFilesContents() 
        {
            if (attachedFilesHandler != null) 
            {
                return attachedFilesHandler.getAttachedFilesContents();
            } 
            else 
            {
                return new MailContent[0];
            }
        }
    }
    
    /**
     * Collects the attachments of one attachedfiles element in document order. Each file element
     * either points to a stored file by path or carries its data as element text, which is written
     * into a temporary content.
     */
    private class AttachedFilesHandler implements XmlParserHelperHandler 
    {
        private final List attachedFilesList = new ArrayList();
        private MailContent currentMailContent;
        private String currentContext;

        public XmlParserHelperHandler startElement(final String qName, final Properties attrs) throws Exception 
        {
            Assert.notNull(qName, "QName");
            
            props.log().dev(qName);
            
            if (qName.equals("file")) 
            {
                currentContext = qName;
                // Boolean.valueOf is true only for "true" ignoring case, so a missing attribute
                // means no Base64 decoding.
                String decodeValue = attrs.getProperty("base64decode");
                boolean decode = Boolean.valueOf(decodeValue);
                
                String contentTypeValue = attrs.getProperty("content-type");
                String nameValue = attrs.getProperty("name");
                String pathValue = attrs.getProperty("path");
                
                if (props.log().isDebugEnabled())
                {
                    // One-based attachment number for the debug lines: the list size plus one, so
                    // the first file logs "1".
                    String count = Integer.toString(attachedFilesList.size()+1);
                    props.log().debug(MailConstants.getString(LocalKeys.ATTACHMENT_BASE64DECODE, 
                        new String[]{count, Boolean.toString(decode)}));
                    props.log().debug(MailConstants.getString(LocalKeys.ATTACHMENT_CONTENTTYPE, 
                        new String[]{count, contentTypeValue}));
                    props.log().debug(MailConstants.getString(LocalKeys.ATTACHMENT_FILENAME, 
                        new String[]{count, nameValue}));
                    props.log().debug(MailConstants.getString(LocalKeys.ATTACHMENT_PATH, 
                        new String[]{count, pathValue}));
                }
                
                // Without a path, the element text is the data, held in a temporary content built
                // with the decode flag and charset. With a path, the data comes from that file,
                // and characters ignores any element text.
                if (pathValue == null || pathValue.equals(""))                 
                {                    
                    currentMailContent = new TemporaryMailContent(nameValue, contentTypeValue, context, decode, encode);
                }
                else
                {
                    currentMailContent = new DataSpiderFileMailContent(pathValue, nameValue, contentTypeValue, context);
                }
            } 
            else 
            {
                throw new InvalidSchemaException("file", qName);
            }
            
            return this;
        }

        /**
         * 유효하지 않은 임시 첨부 내용은 첨부 목록에 추가하지 않고 무시한다.
         */
        public void endElement(String qName) throws Exception 
        {
            
            // Temporary contents are kept only when isValidMailContent confirms them, while
            // file-backed contents are always added.
            if (currentMailContent != null && currentMailContent instanceof TemporaryMailContent)
            {
                TemporaryMailContent tmc  = (TemporaryMailContent)currentMailContent;
                
                if (tmc.isValidMailContent())
                {
                    attachedFilesList.add(currentMailContent);
                }
                else if (props.log().isDebugEnabled())
                {
                    props.log().dev("this file element ignored. because name==null data==null");
                }
            }
            else
            {
                attachedFilesList.add(currentMailContent);
            }
            
            // Reset so that text after the file element is not written into it.
            currentMailContent = null;
            currentContext = null;
        }

        public void characters(String value) throws Exception 
        {
            // Only non-empty text inside an open file element is considered.
            if (value != null && !value.equals("") && 
                currentContext != null && 
                currentContext.equals("file"))
            {
                Assert.notNull(currentMailContent, "AttachedFilesContent");
                
                // File-backed attachments ignore element text.
                if (currentMailContent instanceof TemporaryMailContent)
                {
                    BufferedWriter writer = null;
                    
                    try
                    {
                    	final DataSource source = currentMailContent.getDataSource();
                        // Same charset rule as the body: the content type's charset, or us-ascii
                        // when absent, mapped to a Java name.
                        ContentType contentType = new ContentType(source.getContentType());
                        String charset = contentType.getParameter("charset");
                                
                        if (charset == null)
                        {
                            charset = "us-ascii";
                        }
                        
                        charset = MimeUtility.javaCharset(charset);

                        OutputStream out = source.getOutputStream();
                        writer = new BufferedWriter(new OutputStreamWriter(out, charset));                
                        writer.write(value, 0, value.length());
                        writer.flush();
                    }
                    finally
                    {
                        if (writer != null)
                        {
                            writer.close();
                        }
                    }
                }
            }
        }
        
        MailContent[] getAttachedFilesContents() 
        {
            // Returns a fresh array holding the attachments in document order.
            return (MailContent[]) attachedFilesList.toArray(new MailContent[0]);
        }
    }
}
