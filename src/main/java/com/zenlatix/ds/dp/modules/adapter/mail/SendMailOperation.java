/*
 * Implements the SMTP send operation that the factory below creates, mailing the data found under
 * the "main_data" input key. execute picks one of two paths from the COMPATIBILITY setting. The
 * normal path builds a MailContext and sends through MailConnection and SendMessage, either
 * directly or after a POP login, and returns the message count. The compat path copies the same
 * MailContext values into a Properties set and hands sending to MailCompatUtil. Every connection
 * and message opened here is closed in finally blocks, innermost first.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.common.SMTPAuthMode;
import com.zenlatix.ds.dp.modules.adapter.mail.common.SendMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.MailCompatConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.MailCompatUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.TransactionResource;
import com.zenlatix.ds.dp.spi.Transactional;
import com.zenlatix.ds.dp.spi.XATransactional;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.transaction.xa.XAResource;

public class SendMailOperation implements Operation, Transactional, XATransactional {

    /**
     * Operation settings; both send paths read the COMPATIBILITY flag and the mail settings from
     * here.
     */
    private final OperationConfiguration conf;

    private final OperationContext context;

    /**
     * Logger taken from the context once, in the constructor, and passed to every MailLog call.
     */
    private final LoggingContext log;

    public SendMailOperation(OperationConfiguration conf, OperationContext context) {
        this.conf = conf;
        this.context = context;
        this.log = context.log();
    }

    /**
     * Asserts a non-null input map, then dispatches on the compatibility flag; only the chosen
     * path opens any connection.
     */
    public Map execute(Map inputData) throws Exception {
        Assert.notNull(inputData, "inputData");

        // The value is converted with false passed to toBoolean, so the compat path runs only when
        // the setting resolves to true.
        boolean isCompat = this.conf.getValue("COMPATIBILITY").toBoolean(false);
        if (isCompat) {
            return putDataCompat(inputData);
        } else {
            return putData(inputData);
        }
        
    }

    /**
     * Returns a map whose "count" entry is the Integer reported by SendMessage.getMessageCount().
     */
    private Map putData(Map inputData) throws Exception {
        Map<String,Object> ret = new HashMap<String,Object>();

        MailContext ctx = MailContext.newInstance(MailProtocol.SMTP, this.conf, this.context);
        // The value is passed through untouched; both send helpers hand it to
        // SendMessage.setSendData.
        Object data = inputData.get("main_data");

        int sendCount = 0;
        SMTPAuthMode smtpAuthMode = ctx.getSMTPAuthMode();
        // Compared by reference, which works because SMTPAuthMode values are compared as
        // enum-style constants.
        if (SMTPAuthMode.POP_BEFORE_SMTP == smtpAuthMode) {
            sendCount = sendMessageByPopBeforeSMTP(data, ctx);
        } else {
            sendCount = sendMessage(data, ctx);
        }
        ret.put("count", sendCount);

        return ret;
    }
    
    /**
     * Flattens the SMTP MailContext into the keys read by the compat layer, then sends through
     * MailCompatUtil.
     */
    private Map putDataCompat(Map inputData) throws Exception {
        
       MailContext ctx = MailContext.newInstance(MailProtocol.SMTP, this.conf, this.context);
        
        String protocol = ctx.getProtocol().toString();
        String host = ctx.getHost();
        int port = ctx.getPort();
        String user = ctx.getUser();
        String password = ctx.getPassword();
        String encoding = ctx.getEncoding();
        String authMode = ctx.getSMTPAuthMode().toString();
        // The POP host and port come from the nested POP-before-SMTP context, and are copied even
        // when that auth mode is not selected.
        String pop3server = ctx.getPopBeforeSMTPMailContext().getHost();
        String pop3port = Integer.toString(ctx.getPopBeforeSMTPMailContext().getPort());
        String mimeParameterValueType = this.conf.getValue("MIME_PARAMETER_VALUE_TYPE").toString();

        // Properties.setProperty rejects null values with a NullPointerException, so any null
        // host, user, password, encoding or POP host fails here, before anything is sent.
        Properties props = new Properties();

        props.setProperty("MAIL_PROTOCOL", protocol);
        props.setProperty("MAIL_HOST", host);
        props.setProperty("MAIL_SEND_PORT", String.valueOf(port));
        props.setProperty("MAIL_USER", user);
        props.setProperty("MAIL_PASSWORD", password);
        // the compat SMTPConnection authenticates with SMTP_USER / SMTP_PASSWORD
        props.setProperty("SMTP_USER", user);
        props.setProperty("SMTP_PASSWORD", password);
        props.setProperty("MAIL_ENCODE", encoding);
        props.setProperty("SMTP_AUTH_MODE", authMode);
        props.setProperty("POP3_SERVER", pop3server);
        props.setProperty("POP3_PORT", pop3port);
        props.setProperty("MIME_PARAMETER_VALUE_TYPE", mimeParameterValueType);
        
        MailProperties mailProps = new MailProperties(this.context);
        mailProps.setProperties(props);
       
        
        Object data = inputData.get("main_data");
        
        // The auth mode is compared as its toString() form against the compat constant, not as the
        // enum.
        if (MailCompatConstants.VALUE_SMTP_AUTH_MODE_POP_BEFORE_SMTP.equals(authMode)) {
            mailProps.log().finfo(MailConstants.getString(MailLocalKeys.POP_BEFORE_SMTP_ENABLED));
            MailCompatUtil.sendMessageByPopBeforeSMTP(data, mailProps);
        } else {
            MailCompatUtil.sendMessage(data, mailProps);
        }
        
        // The count is put in as its String form, "0", unlike the Integer that putData stores.
        Map ret = new HashMap();
        int count = 0;
        ret.put("count", String.valueOf(count));
        return ret;
    }

    public void destroy() {
    }

    /**
     * Returns null, so this operation supplies no XA resource of its own; initTransactionResource
     * does the same.
     */
    public XAResource initXAResource() {
        return null;
    }

    public TransactionResource initTransactionResource() {
        return null;
    }

    /**
     * SMTP-AUTH POP before SMTPで送信する。<br/>
     * POP処理で接続した後、SMTPサーバへ送信する。
     * @param data 送信データ
     * @param ctx SMTP用の{@link MailContext}。
     * @return {@link SendMessage#getMessageCount()}呼び出しの結果。
     * @throws Exception SMTP送信で何らかの例外が発生した場合に投げる。
     */
    private int sendMessageByPopBeforeSMTP(Object data, MailContext ctx) throws Exception {
        // Both arguments are checked before any connection is obtained, so a null fails without
        // opening anything.
        Assert.notNull(data, "data");
        Assert.notNull(ctx, "MailContext");

        // SMTPコネクション取得処理
        MailConnection connection = null;
        try {
            connection = MailConnection.getInstance(ctx);
            SendMessage message = null;
            try {
                // Cast to SendMessage; this relies on the SMTP connection returning a SendMessage.
                // The data is attached before any network connect.
                message = (SendMessage) connection.getMailMessage();
                // 送信データの設定を行う
                message.setSendData(data);

                // POP before SMTP処理
                MailContext popCtx = ctx.getPopBeforeSMTPMailContext();
                // Opened in its own try block so that the POP connection is closed before the SMTP
                // connect, even when the POP connect throws.
                MailConnection popConn = null;
                try {
                    popConn = MailConnection.getInstance(popCtx);
                    MailLog.printConnectingLog(popConn, this.log);
                    // A failure here propagates after popConn is closed, so the SMTP connect at
                    // 171 is skipped.
                    popConn.connect();
                } finally {
                    if (popConn != null) {
                        popConn.close();
                    }
                }

                // SMTP送信処理
                MailLog.printConnectingLog(connection, this.log);
                // Runs only after the POP login has finished and its connection is closed.
                connection.connect();
                MailLog.printSentMessageLog(message, this.log);
                // The count is read inside the try; the two finally blocks then close the message
                // and then the connection before the value is returned.
                return message.getMessageCount();
            } finally {
                if (message != null) {
                    message.close();
                }
            }
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * 指定のデータをEmailで送付する。
     * @param data 送信データ
     * @param ctx SMTPのMailContext
     * @return 送信数
     * @throws Exception SMTP送信で何らかの例外が発生した場合に投げる。
     */
    private int sendMessage(Object data, MailContext ctx) throws Exception {
        // SMTPコネクション取得処理
        MailConnection connection = null;
        // Same flow as the POP variant but without the POP step or the null asserts.
        try {
            connection = MailConnection.getInstance(ctx);
            SendMessage message = null;
            try {
                message = (SendMessage) connection.getMailMessage();
                // 送信データの設定を行う
                message.setSendData(data);

                // SMTP送信処理
                MailLog.printConnectingLog(connection, this.log);
                connection.connect();
                MailLog.printSentMessageLog(message, this.log);
                return message.getMessageCount();

            } finally {
                if (message != null) {
                    message.close();
                }
            }
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }
}
