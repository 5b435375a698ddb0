package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.sun.mail.imap.IMAPFolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.FetchProfile;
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
import javax.mail.search.SearchTerm;

import org.apache.commons.io.IOUtils;
import org.xml.sax.SAXException;

class MessageReceiver {

	/**
	 * The newline code(line feed) as char type.
	 */
	private static final char LF = '\n';

	/**
	 * The newline code(line feed) as String type.
	 */
	private static final String LF_STR = new String(new char[] { LF });

	/**
	 * The delimiter of e-mail addresses.
	 */
	private final static String DELIMITER_COMMA = ",";

	/**
	 * Replacement character for invalid file name. The string characters which not valid as file name must be replaced by this character.
	 */
	private static final char REPLACEMENT_CHAR_FOR_INVALID_FILENAME = '_';

	/**
	 * The mail connection object.
	 */
	private final MailConnection	connection;

	/**
	 * The mail message object.
	 */
	private final ReceiveMessage	message;

	/**
	 * The mail context object.
	 */
	private final MailContext	ctx;

	/**
	 * The flag whether or not attachment data is forced to receive as text data.
	 */
	private final boolean		forceText;

	/**
	 * The character encoding name.
	 */
	private final String encode;

	/**
	 * The file manager object which is acquired from Operation context.
	 */
	private final FileManager fm;

	/**
	 * The attachment write mode. The value is volatile got at once by accessing Parameter Object.
	 */
	private final AttachmentWriteMode attachmentWriteMode;

	/**
	 * The logging context object.
	 */
	private final LoggingContext log;

	/**
	 * The flag whether or not maximum number of message to receive is set. If TRUE, max receive count is set. Otherwise, unlimited receive.
	 */
	private final boolean setMaximumCount;

	/**
	 * The maximum number of message to receive from mail server. If setMaximumCount is true, the value must be set at the Parameter Object.
	 */
	private final int maximumCount;

	private int receiveCount = 0;

	/**
	 * Constructor for Mail message receiver object.
	 * 
	 * @param message Mail message object.
	 * @throws Exception If failed to construct MessageReceiver object.
	 */
	MessageReceiver(ReceiveMessage message) throws Exception {
		Assert.notNull(message, "MailMessage");

		this.message	= message;
		this.ctx		= message.getContext();
		this.connection	= message.getMailConnection();
		this.log = ctx.getLog();
		this.fm = (FileManager) ctx.getOperationContext().getProxy(FileManager.class);
		this.encode = ctx.getEncoding();
		this.forceText = ctx.isForceTextEnabled();
		if (forceText) {
			log.finest(Res.getString(MailLocalKeys.FORCE_ATTACH_AS_TEXT));
		}
		this.attachmentWriteMode = ctx.getAttachmentMode();
		this.setMaximumCount = ctx.getSetMaximumCount();
		this.maximumCount = ctx.getMaximumCount();
	}

	/**
	 * Receives mail messages from the selected folders and creates one row per message. The columns are the Message-ID, the UID (IMAP only, if enabled), the date, the
	 * configured headers, From, To, Cc, Bcc, Reply-To, the subject, the body content type, the body and, if enabled, the paths of the attached files. An attached file path is
	 * the attachment file directory + its Message-ID + its file name.
	 * @param builder the Table Data Builder
	 * @throws Exception If failed to create dataset of received messages, then throws Exception
	 */
	void receive(TableDataBuilder builder) throws Exception {

		RowClearableTableDataBuilder clearableBuilder = new RowClearableTableDataBuilder(builder, ctx.isSkipErrorMessageEnabled());
		clearableBuilder.startConstruction();

		Folder[] folders = message.getFolders();
		if (log.isDebugEnabled()) {
			log.debug(Res.getString(LocalKeys.FOLDER_SELECT_COUNT, new String[]{Integer.toString(folders.length)}));
		}

		for (int folderIndex = 0; folderIndex < folders.length; folderIndex++) {
			Folder folder = folders[folderIndex];

			if (log.isDebugEnabled()) {
				log.debug(Res.getString(LocalKeys.FOLDER_SELECT, new String[]{folder.getName()}));
				log.debug(Res.getString(LocalKeys.ACCOUNT_HOST, new String[]{connection.getHost()}));
				log.debug(Res.getString(LocalKeys.ACCOUNT_PORT, new String[]{Integer.toString(connection.getPort())}));
				log.debug(Res.getString(LocalKeys.ACCOUNT_USER, new String[]{connection.getUserName()}));
			}

			// Folders are opened read-write so that the DELETED and SEEN flags can be set; a
			// folder that is already open is used in whatever mode it has.
			if (!folder.isOpen()) {
				folder.open(Folder.READ_WRITE);
				if (log.isDebugEnabled()) {
					log.debug(Res.getString(LocalKeys.FOLDER_OPEN, new String[]{folder.getName()}));
				}
			}
			createAccountElement(folder, clearableBuilder);
		}

		clearableBuilder.endConstruction();
	}

	int getReceiveCount() {
		return receiveCount;
	}

	private void createAccountElement(Folder folder, RowClearableTableDataBuilder builder) throws Exception {
		if (folder == null) {
			return;
		}

		Message[] messages = folder.getMessages();

		if (ctx.isReceiveUnseenOnlyOptionEnabled()) {
			log.finest(Messages.getString("MessageReceiver.FILTERING_UNSEEN_MESSAGES"));
			// Fetch the minimum inforamtion from mail server.
			FetchProfile fetch = new FetchProfile();
			fetch.add(FetchProfile.Item.FLAGS);
			folder.fetch(messages, fetch);
			// Seach unseen messages.
			messages = folder.search(new UnseenMessageSearchTeam());
			log.finfo(Messages.getString("MessageReceiver.UNSEEN_MESSAGE_COUNT", new String[]{Integer.toString(messages.length)}));
		} else {
			if (ctx.isKeepUnseenFlagEnabled()) {
				FetchProfile fetch = new FetchProfile();
				fetch.add(FetchProfile.Item.FLAGS);
				folder.fetch(messages, fetch);
			}
			log.finest(Res.getString(LocalKeys.MESSAGE_SELECT_COUNT, new String[]{folder.getName(), Integer.toString(messages.length)}));
		}

		boolean deleteTargetFolder = message.isDeleteTargetFolder(folder);
		if (log.isDebugEnabled()) {
			log.debug(Res.getString(LocalKeys.FOLDER_DELETE_FLAG, new String[]{folder.getName(), Boolean.toString(deleteTargetFolder)}));
		}

		if (ctx.isRetrieveFromLatestMessage()) {
			messages = reverseReceiveMessageOrder(messages);
		}

		int length = messages.length;
		// The limit applies per folder, after the optional reversal, so with the latest-first
		// option it keeps the newest messages.
		if (setMaximumCount && maximumCount < length) {
			length = maximumCount;
		}

		for (int i = 0; i < length; i++) {
			DataProcessingUtil.checkInterrupted();
			Message message = messages[i];
			log.finest(Res.getString(LocalKeys.MESSAGE_SELECT, new String[]{Integer.toString(i + 1)}));
			if (!ctx.isSkipErrorMessageEnabled()) {
				receiveMessage(message, builder, deleteTargetFolder);
			} else {
				receiveMessageWithoutErrorMessage(message, builder, deleteTargetFolder);
			}
		}
	}

	private void receiveMessage(Message message, RowClearableTableDataBuilder builder, boolean deleteTargetFolder) throws Exception {
		createMessageElement(message, builder);
		if (deleteTargetFolder) {
			deleteMessage(message);
		}
		receiveCount++;
	}
	
	/**
	 * Receives a message; on error the current row is cleared and the message is logged and skipped.
	 * The message is still flagged for deletion if requested, and only messages without errors are counted.
	 *  
	 * @param message    Message
	 * @param builder    TableDataBuilder
	 * @param deleteTargetFolder boolean
	 */
	private void receiveMessageWithoutErrorMessage(Message message, RowClearableTableDataBuilder builder, boolean deleteTargetFolder) {
		boolean errorOccurred = false;
		try {
			createMessageElement(message, builder);
		} catch (Exception e) {
			errorOccurred = true;
			processErrorMessage(message, builder, e);
		}
		// The delete is attempted even when building the row failed, so with deletion on, a
		// message that could not be read is still flagged for deletion.
		if (deleteTargetFolder) {
			try {
				deleteMessage(message);
			} catch (Exception e) {
				errorOccurred = true;
				processErrorMessage(message, builder, e);
			}
		}
		if (!errorOccurred) {
			receiveCount++;
		}
	}

	private void deleteMessage(Message message) throws MessagingException {
		message.setFlag(Flags.Flag.DELETED, true);
		log.finest(Res.getString(LocalKeys.MESSAGE_DELETE_FLAG_SET, new String[]{Integer.toString(message.getMessageNumber())}));
	}

	/**
	 * Returns a new array, so the array the folder returned is left unchanged.
	 */
	private Message[] reverseReceiveMessageOrder(Message[] messages) {
		if (messages == null) {
			return null;
		}
		Message[] reversedMessageList = new Message[messages.length];
		int length = messages.length;
		for (int i = 0; i < length; i++) {
			reversedMessageList[(length - 1) - i] = messages[i];
		}
		return reversedMessageList;
	}

	private void processErrorMessage(Message message, RowClearableTableDataBuilder builder, Exception e) {
		builder.clearRow();
		printErrorMessageToLog(message, e);
	}

	private void printErrorMessageToLog(Message message, Exception cause) {
		if (log.isWarnEnabled()) {
			log.warn(Messages.getString("MessageReceiver.MESSAGE_SKIP_ERROR_MESSAGE"));
			if (message instanceof MimeMessage) {
				MimeMessage mime = (MimeMessage) message;
				try {
					String messageId = mime.getMessageID();
					log.warn("message-id:" + messageId);
				} catch (Exception e) {}
			}
			try {
				Date date = message.getSentDate();
				// A missing sent date makes format throw, and the date line is then left out of
				// the warning.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateString = format.format(date);
				log.warn("date:" + dateString);
			} catch (Exception e) {}
			try {
				Address[] fromAddresses = message.getFrom();
				String from = AddressParser.toString(fromAddresses);
				log.warn("from:" + from);
			} catch (Exception e) {}
			try {
				String subject = message.getSubject();
				log.warn("subject:" + subject);
			} catch (Exception e) {}
		}
		if (log.isFwarnEnabled()) {
			log.fwarn("", cause);
		}
	}

	private void createMessageElement(Message message, TableDataBuilder builder) throws Exception {
		if (message == null) {
			return;
		}

		// The SEEN state is read before the body is fetched, because fetching the content may set
		// SEEN on the server.
		boolean unseen = ctx.isKeepUnseenFlagEnabled() ? !(message.isSet(Flags.Flag.SEEN)) : false;

		if (message instanceof MimeMessage) {
			MimeMessage mimeMessage = (MimeMessage) message;
			mimeMessage = InvalidContentTypeUtil.toValidMessage(mimeMessage);

			ContentType contentType = new ContentType(mimeMessage.getContentType());
			String contentTransferEncoding = mimeMessage.getEncoding();

			// Check Content-Transfer-Encoding
			if (contentType.match("multipart/*")) {
				// Multipart messages may only use 7bit, 8bit or binary; any other encoding is
				// logged and the message is rewritten.
				if (contentTransferEncoding != null && !contentTransferEncoding.equalsIgnoreCase("7bit") && !contentTransferEncoding.equalsIgnoreCase("8bit")
						&& !contentTransferEncoding.equalsIgnoreCase("binary")) {
					log.fwarn(Res.getString(LocalKeys.HEADER_CONTENT_TRANSFER_ENCODING_INVALID, new String[]{contentTransferEncoding}));
					mimeMessage = InvalidContentTransferEncodingUtil.toValidMessage(mimeMessage);
				}
			}

			message = mimeMessage;
		}

		// A missing Message-ID becomes an empty string; the attachment directory then falls back
		// to the attachment root itself.
		String messageId = MailUtil.getHeader(message, "Message-Id");
		if (messageId == null) {
			messageId = "";
		}
		if (log.isDebugEnabled()) {
			log.debug("message id = " + messageId);
		}

		DataHandler handler = message.getDataHandler();

		builder.startRow();
		builder.column(messageId);

		// The cast assumes every message under IMAP4 comes from an IMAPFolder.
		if ((MailProtocol.IMAP4 == ctx.getProtocol()) && ctx.isRetrieveUIDEnabled()) {
			IMAPFolder imapFolder = (IMAPFolder) message.getFolder();
			long uid = imapFolder.getUID(message);
			builder.column(uid);
		}

		createDateElement(message, builder);
		createHeaderElement(message, builder);
		createFromElement(message, builder);
		createToElement(message, builder);
		createCcElement(message, builder);
		createBccElement(message, builder);
		createReplyToElement(message, builder);
		createSubjectElement(message, builder);
		createContentPartElement(messageId, handler, builder);

		builder.endRow();

		// SEEN is cleared only for messages that were unread before this row was built.
		if (ctx.isKeepUnseenFlagEnabled() && unseen) {
			if (message.isSet(Flags.Flag.SEEN)) {
				message.setFlag(Flags.Flag.SEEN, false);
				log.debug(Messages.getString("MessageReceiver.DEBUG_SEEN_FLAG_DISABLED", new String[]{Integer.toString(message.getMessageNumber())}));
			}
		}
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param message    Message
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createDateElement(Message message, TableDataBuilder builder) throws Exception {
		if (message == null) {
			builder.column("");
			return;
		}

		String date = getSentDate(message);

		if (log.isDebugEnabled()) {
			log.debug(Res.getString(MailLocalKeys.MESSAGE_DATE, new String[]{date}));
		}

		if (date != null) {
			builder.column(date);
		} else {
			builder.column("");
		}
	}

	/**
	 * The date uses Date.toString, so its format depends on the JVM default time zone.
	 */
	private static String getSentDate(Message message) throws MessagingException {
		Date sentDate = message.getSentDate();
		if (sentDate == null) {
			return null;
		}
		return sentDate.toString();
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param message    Message
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createFromElement(Message message, TableDataBuilder builder) throws Exception {
		if (message == null) {
			builder.column("");
			return;
		}

		String from = getFrom(message);

		if (log.isDebugEnabled()) {
			log.debug(Res.getString(MailLocalKeys.MESSAGE_FROM, new String[]{from}));
		}

		if (from != null) {
			builder.column(from);
		} else {
			builder.column("");
		}
	}

	private String getFrom(Message message) throws MessagingException {
		try {
			Address[] fromAddrs = message.getFrom();
			if (fromAddrs == null) {
				return null;
			}
			return AddressParser.toString(fromAddrs, ctx.isGetEmailAddressOnly());
		} catch (AddressException ae) {
			String[] fromHeaders = message.getHeader("From");
			if (fromHeaders != null && fromHeaders.length > 0) {
				Address[] fromAddrs = AddressParser.toAddressArray(fromHeaders[0]);
				return AddressParser.toString(fromAddrs, ctx.isGetEmailAddressOnly());
			}
			return null;
		}
	}

	private String getRecipients(Message message, Message.RecipientType type) throws MessagingException {
		try {
			Address[] addresses = message.getRecipients(type);
			return AddressParser.toString(addresses, ctx.isGetEmailAddressOnly());
		} catch (AddressException ae) {
			// For each recipient type, the fallback parses only the first raw header of that type.
			if (type == Message.RecipientType.TO) {
				String[] recipientsHeaders = message.getHeader("To");
				if (recipientsHeaders != null && recipientsHeaders.length > 0) {
					Address[] recipientsAddrs = AddressParser.toAddressArray(recipientsHeaders[0]);
					return AddressParser.toString(recipientsAddrs, ctx.isGetEmailAddressOnly());
				}
				return null;
			}
			if (type == Message.RecipientType.CC) {
				String[] recipientsHeaders = message.getHeader("Cc");
				if (recipientsHeaders != null && recipientsHeaders.length > 0) {
					Address[] recipientsAddrs = AddressParser.toAddressArray(recipientsHeaders[0]);
					return AddressParser.toString(recipientsAddrs, ctx.isGetEmailAddressOnly());
				}
				return null;
			}
			if (type == Message.RecipientType.BCC) {
				String[] recipientsHeaders = message.getHeader("Bcc");
				if (recipientsHeaders != null && recipientsHeaders.length > 0) {
					Address[] recipientsAddrs = AddressParser.toAddressArray(recipientsHeaders[0]);
					return AddressParser.toString(recipientsAddrs, ctx.isGetEmailAddressOnly());
				}
				return null;
			}
			return null;
		}
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param message    Message
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createToElement(Message message, TableDataBuilder builder) throws Exception {
		if (message == null) {
			builder.column("");
			return;
		}

		String to = getRecipients(message, Message.RecipientType.TO);

		if (log.isDebugEnabled()) {
			log.debug(Res.getString(MailLocalKeys.MESSAGE_TO, new String[]{to}));
		}

		if (to != null) {
			builder.column(to);
		} else {
			builder.column("");
		}
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param message    Message
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createCcElement(Message message, TableDataBuilder builder) throws Exception {
		if (message == null) {
			builder.column("");
			return;
		}

		String cc = getRecipients(message, Message.RecipientType.CC);

		if (log.isDebugEnabled()) {
			log.debug(Res.getString(MailLocalKeys.MESSAGE_CC, new String[]{cc}));
		}

		if (cc != null) {
			builder.column(cc);
		} else {
			builder.column("");
		}
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param message    Message
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createBccElement(Message message, TableDataBuilder builder) throws Exception {
		if (message == null) {
			builder.column("");
			return;
		}

		String bcc = getRecipients(message, Message.RecipientType.BCC);

		if (log.isDebugEnabled()) {
			log.debug(Res.getString(MailLocalKeys.MESSAGE_BCC, new String[]{bcc}));
		}

		if (bcc != null) {
			builder.column(bcc);
		} else {
			builder.column("");
		}
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param message    Message
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createReplyToElement(Message message, TableDataBuilder builder) throws Exception {
		if (message == null) {
			builder.column("");
			return;
		}

		String replyTo = getReplyTo(message);

		if (log.isDebugEnabled()) {
			log.debug(Res.getString(MailLocalKeys.MESSAGE_REPLYTO, new String[]{replyTo}));
		}

		if (replyTo != null) {
			builder.column(replyTo);
		} else {
			builder.column("");
		}
	}

	/**
	 * Reply-To is always read from the raw first header, never from the parsed address list.
	 */
	private String getReplyTo(Message message) throws MessagingException {
		String[] replyHeaders = message.getHeader("Reply-To");
		if (replyHeaders != null && replyHeaders.length > 0) {
			Address[] addresses = AddressParser.toAddressArray(replyHeaders[0]);
			return AddressParser.toString(addresses, ctx.isGetEmailAddressOnly());
		}
		return null;
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param message    Message
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createSubjectElement(Message message, TableDataBuilder builder) throws Exception {
		if (message == null) {
			builder.column("");
			return;
		}

		String subject = getSubject(message);

		if (log.isDebugEnabled()) {
			String rowSubject = getRowSubject(message);
			log.debug(Res.getString(MailLocalKeys.MESSAGE_SUBJECT_WITH_ROW, new String[]{subject, rowSubject}));
		}

		if (subject != null) {
			builder.column(subject);
		} else {
			builder.column("");
		}
	}

	private String getRowSubject(Message message) throws MessagingException {
		return MailUtil.getHeader(message, "Subject");
	}

	private String getSubject(Message message) throws Exception {
		String rowSubject = getRowSubject(message);
		return MimeUtil.decodeText(rowSubject);
	}

	private void createHeaderElement(Message message, TableDataBuilder builder) throws Exception {
		String[] headerKeyList = ctx.getHeaderKeyList();
		int max = headerKeyList.length;
		for (int i = 0; i < max; i++) {
			String[] values = message.getHeader(headerKeyList[i]);
			builder.column(toColumValueFromHeaderValue(values));
		}
	}

	private static String toColumValueFromHeaderValue(String[] headerValues) throws Exception {
		// A header that is absent gives a null column value, unlike the other columns, which write
		// an empty string.
		if (headerValues == null) {
			return null;
		}
		// Multiple values of the same header are decoded one by one and joined with commas.
		StringBuilder sb = new StringBuilder();
		int max = headerValues.length;
		for (int i = 0; i < max; i++) {
			if (i != 0) {
				sb.append(DELIMITER_COMMA);
			}
			String value = MimeUtility.decodeText(headerValues[i]);
			// FIXME:tagetを指定して、その文字コードオンリーに制限できるか。
			sb.append(value);
		}
		return sb.toString();
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param messageId  Message ID
	 * @param handler    DataHandler
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createContentPartElement(String messageId, DataHandler handler, TableDataBuilder builder) throws Exception {
		String contentType = handler.getContentType();
		ContentType type = new ContentType(contentType);

		if (type.match("multipart/*")) {
			if (log.isDebugEnabled()) {
				log.debug(Res.getString(MailLocalKeys.MESSAGE_MULTIPART));
			}
			createMultipartBodyElement(messageId, handler, builder);
		} else if (type.match("text/*")) {
			if (log.isDebugEnabled()) {
				log.debug(Res.getString(MailLocalKeys.MESSAGE_PLAIN));
			}
			createBodyElement(handler, builder);
			createAttachedFilesElement(messageId, new MimeMultipart(), builder);
		} else {
			// A top-level part that is neither multipart nor text is wrapped as an empty text body
			// followed by the original content, then handled again as a multipart.
			DataHandler dh = createEmptyBodyDataHandler(handler);
			createContentPartElement(messageId, dh, builder);
		}
	}

	/**
	 * 本文要素が無い場合、空文字で本文要素を作成する。<br>
	 * 元の内容は添付要素として後ろに追加する。
	 * @param handler the DataHandler
	 * @return the new DataHandler
	 * @throws IOException If failed to getContent.
	 * @throws MessagingException If failed to getContent.
	 */
	private DataHandler createEmptyBodyDataHandler(DataHandler handler) throws IOException, MessagingException {
		log.fwarn(Res.getString(LocalKeys.BODY_NOTHING));
		MimeBodyPart parent = new MimeBodyPart();
		Multipart newMultipart = new MimeMultipart();

		MimeBodyPart body = new MimeBodyPart();
		body.setDataHandler(new DataHandler("", "text/plain"));
		newMultipart.addBodyPart(body);

		String contentType = handler.getContentType();
		ContentType type = new ContentType(contentType);
		if (type.match("multipart/*")) {
			Multipart mp = (Multipart) handler.getContent();
			int length = mp.getCount();
			for (int i = 0; i < length; i++) {
				BodyPart bp = mp.getBodyPart(i);
				newMultipart.addBodyPart(bp);
			}
		} else {
			MimeBodyPart attach = new MimeBodyPart();
			attach.setDataHandler(handler);
			newMultipart.addBodyPart(attach);
		}

		parent.setContent(newMultipart);
		return parent.getDataHandler();
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param handler    DataHandler
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createBodyElement(DataHandler handler, TableDataBuilder builder) throws Exception {
		DataHandler dh = getTargetDataHandler(handler);
		String contentTypeValue = dh.getContentType();
		ContentType contentType = new ContentType(contentTypeValue);

		// BaseTypeのみ
		builder.column(contentType.getBaseType());

		createContents(dh, true, null, builder);
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param messageId  Message ID
	 * @param handler    DataHandler
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createMultipartBodyElement(String messageId, DataHandler handler, TableDataBuilder builder) throws Exception {
		Multipart multipart = (Multipart) handler.getContent();
		int count = multipart.getCount();

		// An empty multipart writes neither the content type column nor the body column, so the
		// row has fewer columns than one built from a message with parts.
		if (count > 0) {
			DataHandler firstBodyPartDataHandler = multipart.getBodyPart(0).getDataHandler();
			String contentType = firstBodyPartDataHandler.getContentType();
			ContentType type = new ContentType(contentType);

			// When the first part is not text, an empty text/plain part is put in front, so the
			// original first part is kept as an attachment instead of being read as the body.
			if (!type.match("text/*")) {
				DataHandler emptyBodyDataHander = createEmptyBodyDataHandler(handler);
				multipart = (Multipart) emptyBodyDataHander.getContent();
			}

			createBodyElement(multipart.getBodyPart(0).getDataHandler(), builder);
		}

		createAttachedFilesElement(messageId, multipart, builder);
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param messageId  Message ID
	 * @param multipart  Multipart
	 * @param builder    TableDataBuilder
	 * @throws Exception def
	 */
	private void createAttachedFilesElement(String messageId, Multipart multipart, TableDataBuilder builder) throws Exception {
		if (!ctx.isReceiveAttachmetsEnabled()) {
			return;
		}

		int count = multipart.getCount();
		// Part 0 is taken as the body, so attachments start at index 1 and only a multipart with
		// two or more parts yields file paths.
		if (count > 1) {
			StringBuffer sb = new StringBuffer("");
			for (int i = 1; i < count; i++) {
				String filename = createFileElement(messageId, multipart.getBodyPart(i), builder);
				// A comma is put before every path except the first one, at index 1.
				if (i > 1) {
					sb.append(DELIMITER_COMMA);
				}
				sb.append(filename);
			}

			builder.column(sb.toString());

		} else {
			builder.column("");
		}

	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param messageId 
	 * @param bodyPart  BodyPart
	 * @param builder   TableDataBuilder
	 * @return the file path
	 * @throws Exception def
	 */
	private String createFileElement(String messageId, BodyPart bodyPart, TableDataBuilder builder) throws Exception {
		Assert.notNull(messageId, "messageId");

		DataHandler dh = getTargetDataHandler(bodyPart.getDataHandler());
		String filename = MimeUtil.getFileName(bodyPart);

		// Parts with no file name all get "defaultname"; in SEQUENTIAL mode the numbered suffix
		// keeps them apart.
		if (filename == null) {
			filename = "defaultname";
			log.fwarn(Res.getString(LocalKeys.ATTACHMENT_NAME_NULL, new String[]{filename}));
		}

		ContentType contentType = new ContentType(dh.getContentType());
		if (contentType.match("text/*")) {
		} else {
			// 強制TEXT形式
			if (forceText) {
				if (contentType.match("application/octet-stream")) {
				} else {
				}
			}
		}

		String path = getAttachFilePath(messageId, filename);
		createContents(dh, false, path, builder);
		return path;
	}

	/**
	 * If the column value cannot be returned, it should be notified from the time of validation.
	 * @param messageId 
	 * @param filename 
	 * @return the attach file path
	 * @throws Exception def
	 */
	private String getAttachFilePath(String messageId, String filename) throws Exception {
		Assert.notNull(messageId, "messageId");
		Assert.notNull(filename, "filename");

		String attachDirectory = ctx.getAttachmentFileDirectory();

		StringBuffer sb = new StringBuffer();
		sb.append(attachDirectory);
		if (!attachDirectory.endsWith(String.valueOf('/'))) {
			sb.append('/');
		}

		// Angle brackets are stripped before invalid file-name characters are replaced, e.g.
		// "<a@b>" gives the directory name derived from "a@b".
		String newMessageId = String.valueOf(messageId.toCharArray());
		if (newMessageId.startsWith("<")) {
			newMessageId = newMessageId.substring(1);
		}
		if (newMessageId.endsWith(">")) {
			newMessageId = newMessageId.substring(0, newMessageId.length() - 1);
		}

		sb.append(FilePath.repalceValidFileName(newMessageId, REPLACEMENT_CHAR_FOR_INVALID_FILENAME));

		String path = sb.toString();
		if (!fm.exists(path)) {
			fm.mkdir(path, false);
		}

		String replacedFileName = FilePath.repalceValidFileName(filename, REPLACEMENT_CHAR_FOR_INVALID_FILENAME);

		// In SEQUENTIAL mode an existing file is never overwritten; in any other mode the same
		// path is reused and the file is overwritten.
		if (attachmentWriteMode == AttachmentWriteMode.SEQUENTIAL) {
			return getUniqueFilePath(path, replacedFileName, fm);
		} else {
			sb.append('/').append(replacedFileName);
			return sb.toString();
		}
	}

	/**
	 * For "r.txt" that already exists, the candidates tried are "r_1.txt", "r_2.txt" and so on
	 * until a free name is found.
	 */
	private static final String getUniqueFilePath(String path, String filename, FileManager manager) throws Exception {
		String absPath = path + '/' + filename;

		if (manager.exists(absPath)) {
			String baseName = getBaseName(filename);
			String extensionWithSeparator = getExtensionWithSeparator(filename);
			return getUniqueFilePath(path, baseName, extensionWithSeparator, 1, manager);
		} else {
			return absPath;
		}
	}

	/**
	 * One recursion level is used per name that is taken, so a large number of existing files
	 * means a deep call stack.
	 */
	private static final String getUniqueFilePath(String path, String baseName, String extensionWithSeparator, int sequentialNumber, FileManager manager) throws Exception {
		String absPath = path + '/' + createFileNameWithSequentialNumber(baseName, extensionWithSeparator, sequentialNumber);

		if (manager.exists(absPath)) {
			return getUniqueFilePath(path, baseName, extensionWithSeparator, sequentialNumber + 1, manager);
		} else {
			return absPath;
		}
	}

	/**
	 * Only the last dot splits the name: "a.tar.gz" gives base "a.tar" and extension ".gz"; a name
	 * without a dot gets an empty extension.
	 */
	private static final String getBaseName(String filename) {
		if (filename == null) {
			return null;
		}
		int index = filename.lastIndexOf('.');
		if (index != -1) {
			return filename.substring(0, index);
		} else {
			return filename;
		}
	}

	private static final String getExtensionWithSeparator(String filename) {
		if (filename == null) {
			return null;
		}
		int index = filename.lastIndexOf('.');
		if (index != -1) {
			return filename.substring(index);
		} else {
			return "";
		}
	}

	private static final String createFileNameWithSequentialNumber(String baseName, String extensionWithSeparator, int sequentialNumber) {
		return baseName + "_" + sequentialNumber + extensionWithSeparator;
	}

	/**
	 * Follows message/rfc822 and the first part of each multipart down to the first leaf; a leaf
	 * that is not text, or an empty multipart, is returned unchanged.
	 */
	private DataHandler getTargetDataHandler(DataHandler handler) throws IOException, MessagingException {
		String contentTypeValue = handler.getContentType();
		ContentType contentType = new ContentType(contentTypeValue);

		if (contentType.match("text/*")) {
			return handler;
		}
		if (contentType.match("message/rfc822")) {
			Message message = (Message) handler.getContent();
			return getTargetDataHandler(message.getDataHandler());
		}
		if (contentType.match("multipart/*")) {
			Multipart multipart = (Multipart) handler.getContent();
			if (multipart.getCount() > 0) {
				return getTargetDataHandler(multipart.getBodyPart(0).getDataHandler());
			}
			return handler;
		}
		return handler;
	}

	private void createContents(DataHandler handler, boolean isBody, String path, TableDataBuilder builder) throws Exception {
		String contentTypeValue = handler.getContentType();
		ContentType contentType = new ContentType(contentTypeValue);

		if (log.isDebugEnabled()) {
			log.debug(Res.getString(MailLocalKeys.HANDLER_CONTENT_TYPE, new String[]{contentType.toString()}));
		}

		if (contentType.match("text/*")) {
			// When the charset parameter is missing, the null is passed through and the write
			// methods fall back to the configured encoding.
			String charset = contentType.getParameter("charset");
			charset = MimeUtility.javaCharset(charset);

			if (isBody) {
				createBodyTextContents(handler, charset, builder);
			} else {
				createTextContents(handler, charset, path);
			}
		} else if (contentType.match("message/rfc822")) {
			Message message = (Message) handler.getContent();
			createContents(message.getDataHandler(), isBody, path, builder);
		} else if (contentType.match("multipart/*")) {
			Multipart multipart = (Multipart) handler.getContent();
			if (multipart.getCount() <= 0) {
				return;
			}

			// Index 1 is used, not index 0, so a multipart with exactly one part throws here
			// rather than returning.
			createContents(multipart.getBodyPart(1).getDataHandler(), isBody, path, builder);
		} else {
			// 強制TEXT形式
			if (forceText) {
				if (contentType.match("application/octet-stream")) {
					String charset = contentType.getParameter("charset");
					charset = MimeUtility.javaCharset(charset);
					createTextContents(handler, charset, path);
				} else {
					createBinaryContents(handler, path);
				}
			} else {
				createBinaryContents(handler, path);
			}
		}

	}

	private void createTextContents(DataHandler handler, String charset, String path) throws Exception {
		// When the part has no charset, the configured encoding is used; the bytes are copied
		// unchanged either way.
		if (charset == null) {
			charset = encode;
		}

		InputStream in = null;
		try {
			in = new BufferedInputStream(handler.getInputStream());
			OutputStream out = null;
			try {
				out = new BufferedOutputStream(fm.getOutputStream(path));
				IOUtils.copy(in, out);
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
	 * A missing charset falls back to the configured encoding, which is needed here because the
	 * bytes are decoded to text.
	 */
	private void createBodyTextContents(DataHandler handler, String charset, TableDataBuilder builder) throws IOException, SAXException, Exception {
		if (charset == null) {
			charset = encode;
		}

		BufferedReader reader = null;
		try {
			InputStream in = handler.getInputStream();
			reader = new BufferedReader(new InputStreamReader(in, charset));

			// The last two lines are held back so a trailing blank line can be dropped: with lines
			// "a", "b", "" the output is "a\nb" with no final newline.
			CharArrayWriter writer = null;
			try {
				writer = new CharArrayWriter();
				String current = null;
				String previous1 = null;
				String previous2 = null;

				// Each line is written only once two later lines have been read, so previous1 and
				// previous2 always hold the last two lines when the loop ends.
				while ((current = reader.readLine()) != null) {
					if (previous2 != null) {
						writer.write(previous2.toCharArray());
						writer.write(LF_STR.toCharArray());
					}
					previous2 = previous1;
					previous1 = current;

					if (log.isDebugEnabled()) {
						log.dev(current);
					}
				}

				if (previous2 != null) {
					if (previous1 != null) {
						// If the last line is empty, only previous2 is written, which drops both
						// the newline after it and the empty line itself.
						if (previous1.equals("")) {
							writer.write(previous2.toCharArray());
							if (log.isDebugEnabled()) {
								log.dev("delete 2 return\t codes.");
							}
						} else {
							writer.write(previous2.toCharArray());
							writer.write(LF_STR.toCharArray());
							writer.write(previous1.toCharArray());
						}
					}
				} else if (previous1 != null) {
					writer.write(previous1.toCharArray());
				}

				writer.flush();
				builder.column(writer.toString());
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

	private void createBinaryContents(DataHandler handler, String path) throws Exception {
		InputStream in = null;
		try {
			in = new BufferedInputStream(handler.getInputStream());
			OutputStream out = null;
			try {
				out = new BufferedOutputStream(fm.getOutputStream(path));
				IOUtils.copy(in, out);
				out.flush();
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
	 * The search team object be able to extract unseen(unread) messages from mail server.
	 */
	private static class UnseenMessageSearchTeam extends SearchTerm {

		private static final long serialVersionUID = 923115136164774335L;

		public boolean match(Message message) {
			try {
				Flags flags = message.getFlags();
				// A message whose flags cannot be read is treated as seen and left out of the
				// result.
				return !(flags.contains(Flags.Flag.SEEN));
			} catch (Exception e) {
				return false;
			}
		}
	}


}
