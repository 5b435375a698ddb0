/*
 * Turns each row of tabular send data into a MIME mail message and sends it through the
 * connection's Transport, counting the messages actually sent. send() walks the rows with a
 * TableRowIterator and hands each one to sendMessage. sendMessage checks the column count and
 * fills headers from consecutive columns in a fixed order: custom headers, From, To, Cc, Bcc,
 * Reply-To, Subject, Content-Type, body, attachment paths. It then builds a single-part or
 * multipart body and may sign and/or encrypt it before stamping the date and sending. The
 * secureMessageFailed flag carries an S/MIME failure from createSecureMessage back to send, so
 * that row is not counted.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.dp.InvalidSchemaException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.lang.ImpossibleException;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.ParameterList;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.RecipientsNotFoundException;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.SenderNotFoundException;
import com.zenlatix.ds.dp.modules.adapter.mail.common.smime.SMIMEException;
import com.zenlatix.ds.dp.modules.adapter.mail.common.smime.SecureMailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.common.smime.SecureMailMessageFactory;
import com.zenlatix.ds.dp.modules.adapter.mail.common.smime.SmimeMode;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.dp.share.adapter.mail.activation.MailContent;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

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
 * 入力データの各行からメールを作成して送信するクラスです。
 */
class MessageSender {
    private final MailContext ctx;
    private final Session session;

    /**
     * Taken from the mail connection's service by a cast in the constructor; every message built
     * from a row is sent through this one Transport.
     */
    private final Transport transport;

    /**
     * When false, createBodyPart sets Content-Transfer-Encoding itself from the body data; when
     * true, JavaMail chooses the encoding.
     */
    private final boolean enableQuotedPrintable;

    private final boolean failOnError;

    private final boolean encrypt;

    private final boolean sign;

    private final String encode;

    /**
     * Raw send data; send() turns it into a row iterator, so a MessageSender is meant to be sent
     * once over one input.
     */
    private final Object input;

    private final LoggingContext log;

    /**
     * Counts only rows that reached transport.sendMessage without an S/MIME failure, so rows that
     * threw or were dropped are excluded; the sending and sent logs use it to pick their ordinal
     * wording.
     */
    private int sentCount;

    /**
     * Reset at the start of each createSecureMessage call; only read in send and sendMessage when
     * sign or encrypt is on.
     */
    private boolean secureMessageFailed;

    /**
     * SmimeMode maps onto two flags: ENCRYPT sets only encrypt, SIGN sets only sign,
     * ENCRYPT_AND_SIGN sets both, and any other mode leaves both false, so no S/MIME step runs.
     */
    MessageSender(SendMessage message) throws Exception {
        Assert.notNull(message, "MailMessage");

        ctx = message.getContext();
        session = message.getMailConnection().getSession();
        transport = (Transport) message.getMailConnection().getService();
        encode = ctx.getEncoding();
        log = ctx.getLog();
        input = message.getSendData();
        enableQuotedPrintable = ctx.isForceQuotedPrintableEnabled();
        SmimeMode smimeMode = ctx.getSmimeMode();
        encrypt = smimeMode == SmimeMode.ENCRYPT || smimeMode == SmimeMode.ENCRYPT_AND_SIGN;
        sign = smimeMode == SmimeMode.SIGN || smimeMode == SmimeMode.ENCRYPT_AND_SIGN;

        failOnError = ctx.isFailOnError();
    }

    /**
     * Processes rows in input order. Each row's exception is either rethrown, ending the run, or
     * logged and skipped when skip-error is enabled; the iterator is closed in every case.
     */
    void send() throws Exception {
        TableRowIterator iterator = null;
        try {
            iterator = DataParserFactory.newTableRowIterator(input);
            int rowIndex = 0;
            while (iterator.hasNext()) {
                // Runs outside the per-row try, so an interruption always ends the loop even when
                // failing rows are being skipped.
                DataProcessingUtil.checkInterrupted();

                Row row = null;
                try {
                    row = iterator.next();
                    // Counted only after next() returns, so if next() itself throws, the error log
                    // reports the previous row number with a null row.
                    rowIndex++;

                    // 送信メッセージを記録
                    writeSendingLog();

                    // メッセージを送信
                    sendMessage(row);

                    // 送信済メッセージを記録
                    if (!secureMessageFailed) {
                        // Logged before sentCount is incremented so the message's ordinal is
                        // sentCount + 1; for example, with two messages already sent this logs the
                        // third-message text and the count then becomes 3.
                        writeSentLog();
                        sentCount++;
                    }


                } catch (Exception e) {
                    // ここで、例外が発生して途中で配信が中止されないようにする。
                    if (ctx.isSkipErrorMessageEnabled()) {
                        // 失敗したメールをスキップする設定の場合はエラーメッセージを書いて次の行のメールを送信
                        printErrorMessageToLog(row, rowIndex, e);
                    } else {
                        // Rethrowing leaves the iterator to be closed by the finally block; rows
                        // already sent stay counted in sentCount.
                        throw e;
                    }
                }
            }
        } finally {
            if (iterator != null) {
                iterator.close();
            }
        }
    }

    // 失敗したメールを飛ばす場合のログ出力
    private void printErrorMessageToLog(Row row, int rowIndex, Exception cause) {
        // Column values are written only at warn level; the exception itself goes out separately
        // through fwarn below, so one can appear without the other.
        if (log.isWarnEnabled()) {
            log.warn(Messages.getString("MessageSender.MESSAGE_SKIP_ERROR_MESSAGE"));
            log.warn(Messages.getString("MessageSender.ROW",
                    new String[] {Integer.toString(rowIndex)}));

            // Row is null when iterator.next() threw, and then only the row number is logged.
            if (row != null) {
                int length = row.getColumnCount();
                for (int i = 0; i < length; i++) {
                    // エラー発生のため例外発生対策
                    try {
                        Column column = row.getColumn(i);
                        log.warn("  "
                                + Messages.getString("MessageSender.COLUMN", new String[] {Integer
                                        .toString(i + 1)}) + column.toString());

                    } catch (Exception e) {
                        // column取得時の例外は無視
                    }
                }
            }
        }

        if (log.isFwarnEnabled()) {
            log.fwarn("", cause);
        }
    }

    int getSentCount() {
        return sentCount;
    }

    /**
     * Columns are consumed left to right. With two custom header keys, From is column 2, To 3, Cc
     * 4, Bcc 5, Reply-To 6, Subject 7, Content-Type 8, body 9 and attachments 10. S/MIME runs
     * after the content is set but before the date, saveChanges and the send.
     */
    private void sendMessage(Row row) throws Exception {
        if (log.isDebugEnabled()) {
            dump(row);
        }

        // Rejects a short row before any column is read by index; rows with more columns than the
        // schema pass.
        checkRow(row);

        MimeMessage message = new MimeMessage(session);

        int position = 0;

        // カスタムヘッダ
        setupCustomHeader(message, row, position);
        // Skips one column per custom header key, even for keys whose column was empty and added
        // no header.
        position += ctx.getHeaderKeyList().length;

        // From
        setupFrom(message, row, position);
        position++;

        // To
        setupTo(message, row, position);
        position++;

        // Cc
        setupCc(message, row, position);
        position++;

        // Bcc
        setupBcc(message, row, position);
        position++;

        // Reply-To
        setupReplyTo(message, row, position);
        position++;

        // Subject
        setupSubject(message, row, position);
        position++;

        // Content-Type
        // Body
        // 添付ファイルがある場合、マルチパートの作成
        setupContents(message, row, position);

        // S/MIME
        if (sign || encrypt) {
            createSecureMessage(message);
            // When signing or encrypting failed and failOnError is off, the row is dropped without
            // sending and without an exception, and send() neither logs it as sent nor counts it
            // in sentCount.
            if (secureMessageFailed) {
                return;
            }
        }

        // X-Mailder
        setupXMailder(message);

        // Date
        setupDate(message);

        message.saveChanges();
        // Recipients come from To, Cc and Bcc as set on the message, so the envelope always
        // includes Bcc addresses even though saveChanges leaves them in the headers.
        transport.sendMessage(message, message.getAllRecipients());
    }

    /**
     * Only a row shorter than the schema is rejected; its message lists every schema column name
     * with the row's value or N/A.
     */
    private void checkRow(Row row) throws Exception {
        // 入力のrowのカラム数がスキーマのカラム数に足りているか確認
        int inputColumnCount = row.getColumnCount();
        int schemaColumnCount = ctx.getColumnCount();

        if (inputColumnCount < schemaColumnCount) {
            throw new InvalidSchemaException(createInvalidSchemaExceptionMessage(row));
        }
    }

    // カラム数がスキーマと合わない場合のメッセージ作成
    private String createInvalidSchemaExceptionMessage(Row row) {

        // Pairs are appended with no separator; for schema names [a, b, c] and a two-column row
        // holding x and y, the result is "a:xb:yc:N/A".
        String[] columnName = ctx.getSchemaColumnName();
        try {
            int columnLength = row.getColumnCount();
            StringBuilder buf = new StringBuilder();
            int max = columnName.length;
            for (int i = 0; i < max; i++) {
                if (i < columnLength) {
                    buf.append(columnName[i]);
                    buf.append(":");
                    buf.append(row.getColumn(i).getStringValue());
                } else {
                    buf.append(columnName[i]);
                    buf.append(":");
                    buf.append("N/A");
                }
            }

            return buf.toString();

        } catch (Exception e) {
            // 処理中の例外は無視
            StringBuilder buf = new StringBuilder();
            int max = columnName.length;
            for (int i = 0; i < max; i++) {
                buf.append(columnName[i]);
                buf.append(":");
                buf.append("N/A");
            }
            return buf.toString();
        }
    }

    /**
     * Splits on commas with StringTokenizer, which drops empty tokens and does not trim, so "a,,b"
     * gives [a, b] while " b" keeps its leading space; null or "" gives an empty array.
     */
    private static String[] toArrayFromCSV(String s) {
        if ((s == null) || "".equals(s)) {
            return new String[0];
        }

        List<String> list = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }

        return list.toArray(new String[0]);
    }

    /**
     * Uses getStringValue, while the skip-error log uses Column.toString, so the two logs can
     * render a column differently.
     */
    private void dump(Row row) throws Exception {
        log.debug("============>> dump input data <<=================");
        int max = row.getColumnCount();

        for (int i = 0; i < max; i++) {
            Column column = row.getColumn(i);
            log.debug("column[" + i + "]" + column.getStringValue());
        }
        log.debug("==================================================");
    }

    // カスタムへッダ
    private final void setupCustomHeader(MimeMessage message, Row row, int position)
            throws Exception {
        // Each key i reads column position + i, and every comma-separated value in that column
        // becomes its own header line with the same key, so one column can yield repeated headers;
        // an empty column adds none.
        String[] keys = ctx.getHeaderKeyList();
        int max = keys.length;

        for (int i = 0; i < max; i++) {
            String valuesString = row.getColumn(i + position).getStringValue();
            String[] values = toArrayFromCSV(valuesString);

            int valuesMax = values.length;
            for (int j = 0; j < valuesMax; j++) {

                // Base64 encoded-word in the configured charset; MimeUtility leaves pure ASCII
                // text unchanged.
                String value = MimeUtility.encodeText(values[j], encode, "B");
                message.addHeader(keys[i], value);
            }
        }
    }

    // From
    private final void setupFrom(MimeMessage message, Row row, int position) throws Exception {
        String fromString = row.getColumn(position).getStringValue();
        // From is the only sender field that is required; null or empty ends the row with
        // SenderNotFoundException.
        if ((fromString == null) || (fromString.length() == 0)) {
            throw new SenderNotFoundException();
        }

        Address from = toAddressFromString(fromString);
        message.setFrom(from);

        if (log.isDebugEnabled()) {
            log.debug(Res.getString(LocalKeys.MESSAGE_FROM, new String[] {fromString}));
        }
    }

    /**
     * Parses the text, then rebuilds the address so the personal name is encoded with the
     * configured charset. Parse errors become InvalidMailAddressException carrying the input, and
     * an unknown charset becomes ImpossibleException.
     */
    private final Address toAddressFromString(String s) throws Exception {
        try {
            InternetAddress addr = new InternetAddress(s);

            String address = addr.getAddress();

            String personal = addr.getPersonal();
            try {
                return new InternetAddress(address, personal, encode);

            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                throw new ImpossibleException(unsupportedEncodingException);
            }

        } catch (AddressException addressException) {
            throw new InvalidMailAddressException(s, addressException);
        }
    }

    // To
    private final void setupTo(MimeMessage message, Row row, int position) throws Exception {
        String toString = row.getColumn(position).getStringValue();
        // To must be non-empty and must also parse to at least one address; for example, a value
        // that AddressParser reduces to nothing still throws RecipientsNotFoundException.
        if ((toString == null) || (toString.length() == 0)) {
            throw new RecipientsNotFoundException();
        }

        Address[] to = AddressParser.toAddressArray(toString, encode);
        if (to.length == 0) {
            throw new RecipientsNotFoundException();
        }

        message.setRecipients(Message.RecipientType.TO, to);

        if (log.isDebugEnabled()) {
            log.debug(Res.getString(LocalKeys.MESSAGE_TO,
                    new String[] {AddressParser.toString(to)}));
        }
    }

    // Cc
    private final void setupCc(MimeMessage message, Row row, int position) throws Exception {
        String ccString = row.getColumn(position).getStringValue();
        // Only null skips Cc; an empty string is still passed to AddressParser, and the same holds
        // for Bcc and Reply-To.
        if (ccString == null) {
            return;
        }

        Address[] cc = AddressParser.toAddressArray(ccString, encode);
        message.setRecipients(Message.RecipientType.CC, cc);

        if (log.isDebugEnabled()) {
            log.debug(Res.getString(LocalKeys.MESSAGE_CC,
                    new String[] {AddressParser.toString(cc)}));
        }
    }

    // Bcc
    private final void setupBcc(MimeMessage message, Row row, int position) throws Exception {
        String bccString = row.getColumn(position).getStringValue();
        if (bccString == null) {
            return;
        }

        Address[] bcc = AddressParser.toAddressArray(bccString, encode);
        message.setRecipients(Message.RecipientType.BCC, bcc);

        if (log.isDebugEnabled()) {
            log.debug(Res.getString(LocalKeys.MESSAGE_BCC,
                    new String[] {AddressParser.toString(bcc)}));
        }
    }

    // Reply-To
    private final void setupReplyTo(MimeMessage message, Row row, int position) throws Exception {
        String replyToString = row.getColumn(position).getStringValue();
        if (replyToString == null) {
            return;
        }

        Address[] replyTo = AddressParser.toAddressArray(replyToString, encode);
        message.setReplyTo(replyTo);

        if (log.isDebugEnabled()) {
            log.debug(Res.getString(LocalKeys.MESSAGE_REPLYTO,
                    new String[] {AddressParser.toString(replyTo)}));
        }
    }

    // Subject
    private final void setupSubject(MimeMessage message, Row row, int position) throws Exception {
        String subjectString = row.getColumn(position).getStringValue();
        if (subjectString == null) {
            return;
        }

        // Encoded as a Base64 encoded-word in the configured charset; the debug log shows the
        // unencoded text.
        message.setSubject(MimeUtility.encodeText(subjectString, encode, "B"));

        if (log.isDebugEnabled()) {
            log.debug(Res.getString(LocalKeys.MESSAGE_SUBJECT, new String[] {subjectString}));
        }
    }

    // Content-Type
    // Body
    // Attachment files
    private final void setupContents(MimeMessage message, Row row, int position) throws Exception {
        // Reads three consecutive columns: content type, body, then attachment paths. The position
        // increments are local to this method.
        String contentTypeValue = row.getColumn(position).getStringValue();
        position++;

        String bodyValue = row.getColumn(position).getStringValue();
        position++;

        ContentType contentType = createContentType(contentTypeValue);
        Body body = new Body(bodyValue, contentType.toString());

        String attachmentFilePaths = row.getColumn(position).getStringValue();
        position++;

        Attachment[] attachments = toAttachmentsFromString(attachmentFilePaths);

        // One or more attachment paths produce multipart/mixed with the body first; otherwise the
        // body is set directly on the message.
        if (attachments.length > 0) {
            // create an multipart message when the number of attach files is above zero.
            log.finest(Res.getString(LocalKeys.MESSAGE_CREATE_MULTIPART));

            // 添付ファイルありのメール送信
            createMultipartMessage(message, body, attachments);
            log.finfo(Res.getString(LocalKeys.MESSAGE_CREATE_MULTIPART_SUCCESS));
        } else {
            // create a single message when the number of attach files is zero
            log.finest(Res.getString(LocalKeys.MESSAGE_CREATE_PLAIN));

            // 添付ファイルなしのメール送信
            createBodyPart(message, body);
            log.finfo(Res.getString(LocalKeys.MESSAGE_CREATE_PLAIN_SUCCESS));
        }
    }

    // Content-Typeの作成
    private final ContentType createContentType(String contentTypeString) throws Exception {
        // An empty value defaults to text/plain with charset set to the configured encoding.
        if ((contentTypeString == null) || contentTypeString.equals("")) {
            // 空の場合のデフォルト設定
            ContentType contentType = new ContentType(MimeType.TEXT_PLAIN);
            contentType.setParameter(MimeType.CHARSET, encode);
            return contentType;
        }

        ContentType contentType = new ContentType(contentTypeString);
        // Only text types get a default charset, and an explicit one is kept; "text/html" becomes
        // text/html with charset set to the encoding, while "application/pdf" is left unchanged.
        if (contentType.match(MimeType.TEXT)) {
            String charset = contentType.getParameter(MimeType.CHARSET);
            if (charset == null) {
                contentType.setParameter(MimeType.CHARSET, encode);
            }
        }
        return contentType;
    }

    // Date
    private final void setupDate(MimeMessage message) throws Exception {
        message.setSentDate(new Date());
    }

    // X-Mailder
    private final void setupXMailder(MimeMessage message) {
    }

    /**
     * Paths come from the CSV splitter, so empty entries between commas produce no attachment.
     */
    private final Attachment[] toAttachmentsFromString(String s) {
        List<Attachment> list = new ArrayList<Attachment>();
        String[] paths = toArrayFromCSV(s);

        int max = paths.length;
        for (int i = 0; i < max; i++) {
            if (paths[i] != null) {
                list.add(new Attachment(paths[i]));
            }
        }

        return list.toArray(new Attachment[0]);
    }

    private final void writeSendingLog() {
        // Uses sentCount rather than the row index, so if the first row fails and is skipped, the
        // next row is still logged as the first sending.
        switch (sentCount) {
        case 0:
            log.finest(Res.getString(LocalKeys.MESSAGE_SENDING_FIRST));
            break;

        case 1:
            log.finest(Res.getString(LocalKeys.MESSAGE_SENDING_SECOND));
            break;

        case 2:
            log.finest(Res.getString(LocalKeys.MESSAGE_SENDING_THIRD));
            break;

        default:
            log.finest(Res.getString(LocalKeys.MESSAGE_SENDING, new String[] {Integer
                    .toString(sentCount + 1)}));
            break;
        }
    }

    private void writeSentLog() {
        switch (sentCount) {
        case 0:
            log.finfo(Res.getString(LocalKeys.MESSAGE_SENT_FIRST));
            break;

        case 1:
            log.finfo(Res.getString(LocalKeys.MESSAGE_SENT_SECOND));
            break;

        case 2:
            log.finfo(Res.getString(LocalKeys.MESSAGE_SENT_THIRD));
            break;

        default:
            log.finfo(Res.getString(LocalKeys.MESSAGE_SENT, new String[] {Integer
                    .toString(sentCount + 1)}));
            break;
        }
    }

    // 添付ファイルありのメール作成
    private final void createMultipartMessage(MimeMessage message, Body body,
            Attachment[] attachments)
            throws Exception {
        // A MimeMultipart created without a subtype is multipart/mixed.
        Multipart multipart = new MimeMultipart();
        MimeBodyPart bodyPart = new MimeBodyPart();

        // 本文作成
        createBodyPart(bodyPart, body);
        multipart.addBodyPart(bodyPart);

        // 添付ファイル作成
        createAttachedFilesContents(multipart, attachments);

        message.setContent(multipart);
    }

    // 本文の作成
    // MimePartなのでMimeMessageとMimeBodyPartの両方に使える
    private void createBodyPart(MimePart part, Body body) throws Exception {
        // A null body becomes empty text in the configured charset and ignores the row's content
        // type; an empty string is passed to setContent like any other body.
        String contents = body.getBody();
        if (contents == null) {
            part.setText("", encode);
        } else {
            part.setContent(contents, body.getContentType());

            if (!enableQuotedPrintable) {
                // quoted-printableを抑止した場合、自前でcontent-transfer-encodingを指定する。
                // quoted-printableを抑止しない場合、javamail側の処理に任せるため、
                // ここでMimeUtilを使って何かする必要はない。
                DataSource ds = part.getDataHandler().getDataSource();
                String contentTransferEncoding = MimeUtil.getContentTransferEncoding(ds);

                part.setHeader("Content-Transfer-Encoding", contentTransferEncoding);
            }
        }
    }

    // 添付ファイル作成
    private void createAttachedFilesContents(Multipart multipart, Attachment[] attachments)
            throws Exception {
        int max = attachments.length;
        for (int i = 0; i < max; i++) {
            // Attachments keep the order of the paths in the column; each part's Content-Type
            // comes from the MailContent and its Content-Disposition from setFileName.
            MimeBodyPart body = new MimeBodyPart();

            MailContent content = attachments[i].getMailContent();

            body.setContent(content, content.getContentType());

            setFileName(body, content.getName());

            multipart.addBodyPart(body);
        }
    }

    private void setFileName(Part part, String filename) throws IOException, MessagingException {
        String mode = ctx.getMimeParameterValueType();
        // Loose mode passes LOOSE to getContentDisposition and any other mode passes STRICT; mode
        // must not be null.
        if (mode.equals(MailConstants.MIME_PARAMETER_VALUE_TYPE_LOOSE)) {
            part.setHeader("Content-Disposition", MimeUtil.getContentDisposition(
                    "attachment", filename, encode, ParameterList.LOOSE));
        } else {
            part.setHeader("Content-Disposition", MimeUtil.getContentDisposition(
                    "attachment", filename, encode, ParameterList.STRICT));
        }
    }

    /**
     * Holds the body text and the already-completed Content-Type string, so createBodyPart does
     * not re-apply the charset defaulting.
     */
    private final class Body {
        private final String body;

        private final String contentType;

        private Body(String body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }

        String getBody() {
            return body;
        }

        String getContentType() {
            return contentType;
        }
    }

    private final class Attachment {
        private final MailContent content;

        private Attachment(String path) {
            // The display name is the part after the last '/' in the path; the path itself is
            // passed unchanged along with the operation context.
            content = new DataSpiderFileMailContent(path, getFileName(path), null, ctx
                    .getOperationContext());
        }

        MailContent getMailContent() {
            return content;
        }

        private final String getFileName(String path) {
            int index = path.lastIndexOf('/');
            if (index == -1) {
                return "";
            }
            return path.substring(index + 1);
        }
    }

    // S/MIME
    private void createSecureMessage(MimeMessage message) throws Exception {
        // Signing runs before encrypting, and a sign failure returns before encryption is
        // attempted. With failOnError the SMIMEException propagates to send; otherwise two
        // warnings are logged and the flag tells sendMessage to drop the row.
        secureMessageFailed = false;

        SecureMailMessage secure = SecureMailMessageFactory.createSecureMailMessage(message, ctx);

        if (sign) {
            try {
                DataHandler handler = secure.sign();
                log.finfo(Res.getString(MailLocalKeys.SMIME_SIGN_SUCCESS));
                // Replaces the message content with the signed form; headers are not updated here,
                // unlike after encryption.
                message.setDataHandler(handler);
            } catch (SMIMEException smimeException) {
                if (failOnError) {
                    throw smimeException;
                }

                log.fwarn(Res.getString(MailLocalKeys.SMIME_SIGN_FAIL), smimeException);
                log.fwarn(Res.getString(MailLocalKeys.SMIME_SIGN_FAIL_MESSAGE_NOT_SEND));
                secureMessageFailed = true;
                return;
            }
        }

        if (encrypt) {
            try {
                DataHandler handler = secure.encrypt();
                log.finfo(Res.getString(MailLocalKeys.SMIME_ENCRYPT_SUCCESS));
                message.setDataHandler(handler);
                // Encryption can replace the Content-Type, so the disposition is re-derived from
                // the new handler.
                updateHeaders(message);
            } catch (SMIMEException smimeException) {
                if (failOnError) {
                    throw smimeException;
                }
                log.fwarn(Res.getString(MailLocalKeys.SMIME_ENCRYPT_FAIL), smimeException);
                log.fwarn(Res.getString(MailLocalKeys.SMIME_ENCRYPT_FAIL_MESSAGE_NOT_SEND));
                secureMessageFailed = true;
                return;
            }
        }
    }

    // Content-DispositionなどHeaderを更新
    // Content-Typeのnameパラメータがあれば、それをfilenameとするContent-Dispositionを設定する。
    private void updateHeaders(MimeMessage mimeMessage) throws Exception {
        // Given a Content-Type with name smime.p7m, for example, the message gets
        // Content-Disposition attachment with filename smime.p7m; without a name parameter, the
        // disposition is left unchanged.
        DataHandler dataHandler = mimeMessage.getDataHandler();
        String contentTypeValue = dataHandler.getContentType();
        String name = null;
        if (contentTypeValue != null) {
            ContentType contentType = new ContentType(contentTypeValue);
            name = contentType.getParameter(MimeType.NAME);
        }

        if (name != null) {
            ParameterList plist = new ParameterList();
            plist.set(MimeType.FILENAME, name);
            ContentDisposition disposition = new ContentDisposition("attachment", plist);
            log.dev("Content-Disposition: " + disposition.toString());
            mimeMessage.setDisposition(disposition.toString());
        }
    }
}
