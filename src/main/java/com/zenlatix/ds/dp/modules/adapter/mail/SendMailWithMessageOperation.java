/*
 * Sends one message built entirely from the operation's configuration rather than from the input
 * map. execute creates an SMTP MailContext, turns it into send data with
 * Properties2TableData.convert, and sends it, either directly or after a POP login when that auth
 * mode is set. Connection handling matches SendMailOperation: the message and then the connection
 * are closed in nested finally blocks, and the POP connection is closed before the SMTP connect.
 * The result always reports a count of 1.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.common.SMTPAuthMode;
import com.zenlatix.ds.dp.modules.adapter.mail.common.SendMessage;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.TransactionResource;
import com.zenlatix.ds.dp.spi.Transactional;
import com.zenlatix.ds.dp.spi.XATransactional;

import java.util.HashMap;
import java.util.Map;

import javax.transaction.xa.XAResource;

/**
 * 設定から構築したメッセージ情報を<br/>
 * SMTPサーバーに送信する機能を提供するOperationです。
 * 
 */
public class SendMailWithMessageOperation implements Operation, Transactional,
        XATransactional {

    /**
     * Configuration that MailContext.newInstance reads; it supplies both the server settings and
     * the message content.
     */
    private final OperationConfiguration conf;

    private final OperationContext context;

    /**
     * Logger taken from the context in the constructor and used for every MailLog call.
     */
    private final LoggingContext log;

    /**
     * コンストラクタ。
     * @param conf オペレーションコンフィグレーション。
     * @param context オペレーションコンテキスト。
     */
    public SendMailWithMessageOperation(OperationConfiguration conf,
            OperationContext context) {
        this.conf = conf;
        this.context = context;
        this.log = context.log();
    }

    /**
     * {@inheritDoc}
     */
    public Map execute(Map inputData) throws Exception {
        // inputData is not read; every value sent comes from the configuration.
        Map<String, Object> ret = new HashMap<String, Object>();
        MailContext ctx = MailContext.newInstance(MailProtocol.SMTP, this.conf,
                this.context);
        
        // Converts the configured message settings into the form SendMessage.setSendData accepts.
        Object data = Properties2TableData.convert(ctx);
        
        // Reference comparison on the auth mode, as in SendMailOperation.
        if (SMTPAuthMode.POP_BEFORE_SMTP == ctx.getSMTPAuthMode()) {
            sendMessageByPopBeforeSMTP(data, ctx);
        } else {
            sendMessage(data, ctx);
        }
        // Fixed at 1, since exactly one configured message is sent; SendMessage.getMessageCount is
        // not consulted.
        ret.put("count", 1);
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public void destroy() {
    }

    /**
     * {@inheritDoc}
     */
    public XAResource initXAResource() {
        // Returns null, as does initTransactionResource; no transaction resource is offered.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public TransactionResource initTransactionResource() {
        return null;
    }

    /**
     * カウントに関するOutput情報を取得する。
     * @return count
     */
    static OutputValueConstraint[] getOutput() {
        // Declares the same single count output as SendMailOperationFactory.getOutput.
        return new OutputValueConstraint[] { IOConstraint
                .createCountOutputConstraint() };
    }

    /**
     * SMTP-AUTH POP before SMTPで送信する。<br/>
     * POP処理で接続した後、SMTPサーバへ送信する。
     * @param data 送信データ
     * @param ctx SMTP用の{@link MailContext}。
     * @throws Exception SMTP送信で何らかの例外が発生した場合に投げる。
     */
    private void sendMessageByPopBeforeSMTP(Object data, MailContext ctx)
            throws Exception {
        // Checked before any connection is opened; the non-POP sendMessage has no such checks.
        Assert.notNull(data, "data");
        Assert.notNull(ctx, "ctx");

        // SMTPコネクション取得処理
        MailConnection connection = null;
        try {
            connection = MailConnection.getInstance(ctx);
            SendMessage message = null;
            try {
                message = (SendMessage) connection.getMailMessage();
                // 送信データの設定を行う
                message.setSendData(data);

                // POP before SMTP処理
                MailContext popCtx = ctx.getPopBeforeSMTPMailContext();
                // Scoped so that the POP connection is closed before the SMTP connect at 643, and
                // closed even when its connect throws.
                MailConnection popConn = null;
                try {
                    popConn = MailConnection.getInstance(popCtx);
                    MailLog.printConnectingLog(popConn, this.log);
                    popConn.connect();
                } finally {
                    if (popConn != null) {
                        popConn.close();
                    }
                }

                // SMTP送信処理
                MailLog.printConnectingLog(connection, this.log);
                // Reached only after the POP login has succeeded and its connection is closed; any
                // exception here still closes the message, then the SMTP connection.
                connection.connect();
                MailLog.printSentMessageLog(message, this.log);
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
     * @throws Exception SMTP送信で何らかの例外が発生した場合に投げる。
     */
    private void sendMessage(Object data, MailContext ctx) throws Exception {
        // SMTPコネクション取得処理
        MailConnection connection = null;
        try {
            connection = MailConnection.getInstance(ctx);
            SendMessage message = null;
            try {
                message = (SendMessage) connection.getMailMessage();
                // 送信データの設定を行う
                message.setSendData(data);

                // SMTP送信処理
                MailLog.printConnectingLog(connection, this.log);
                // The message data was attached before this connect, and the sent-message log
                // follows only a successful connect.
                connection.connect();
                MailLog.printSentMessageLog(message, this.log);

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
