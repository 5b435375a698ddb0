/*
 * Base for protocol-specific mail connections: a static factory picks the POP3, IMAP4 or SMTP
 * subclass from the context's protocol, and the constructor at once asks that subclass for its
 * Session and then its Service. When debug logging is on, the session's protocol trace is captured
 * in an in-memory buffer and written to the log in one entry at close. Callers then use connect,
 * the lazily built MailMessage, and close. Host, port and credential accessors read their values
 * back from the Service's URLName.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.imap4.IMAP4Connection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.pop3.POP3Connection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.smtp.SMTPConnection;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.mail.Service;
import javax.mail.Session;
import javax.mail.URLName;

public abstract class MailConnection {

    /**
     * Charset used both to encode the trace into the buffer and to decode it back in debugOut, so
     * the two conversions stay in step.
     */
    private static final String DEBUG_ENCODING = "us-ascii";

    private final MailContext ctx;
    private final LoggingContext log;

    /**
     * Collects the javax.mail session trace for the whole life of the connection; the PrintStream
     * is created with autoflush on so each println reaches the buffer.
     */
    private final ByteArrayOutputStream bout = new ByteArrayOutputStream();
    private final PrintStream debugOut = new PrintStream(bout, true, DEBUG_ENCODING);

    private Session session;
    private Service service;
    /**
     * Created on the first getMailMessage call and reused after that.
     */
    private MailMessage message;

    /**
     * The subclass hooks run from here, before the subclass's own field initializers and
     * constructor body, so prepareSession and prepareService must not depend on state the subclass
     * sets itself; ctx is assigned first so getContext already works inside them.
     */
    protected MailConnection(MailContext ctx) throws Exception {
        Assert.notNull(ctx, "MailContext");
        this.ctx = ctx;
        this.log = ctx.getLog();
        Assert.notNull(this.log, "log");

        init();
    }

    /**
     * Order matters: the session must exist before the service, and debug output is attached to
     * the session first so the trace also covers service creation. Each hook must return non-null
     * or Assert fails the construction.
     */
    private void init() throws Exception {
        session = prepareSession();
        Assert.notNull(session, "Session");

        if(log.isDebugEnabled()) {
            session.setDebugOut(debugOut);
            session.setDebug(true);
        }

        service = prepareService();
        Assert.notNull(service, "Service");

        if(log.isDebugEnabled()) {
            // A service with no URLName is logged with an empty description instead.
            URLName urlName = service.getURLName();
            String info = null;
            if(urlName != null){
                info = urlName.toString();
            }else {
                info = "";
            }
            log.debug(MailConstants.getString(LocalKeys.SERVICE_CREATE, new String[] { info }));
        }
    }

    /**
     * Dispatch compares the protocol constants by identity. A null protocol puts null into the
     * error message, and any other unmatched value puts its toString there.
     */
    public static MailConnection getInstance(MailContext ctx) throws Exception {
        Assert.notNull(ctx, "MailContext");
        MailProtocol protocol = ctx.getProtocol();

        if(MailProtocol.POP3 == protocol) {
            return new POP3Connection(ctx);

        } else if(MailProtocol.IMAP4 == protocol) {
            return new IMAP4Connection(ctx);

        } else if(MailProtocol.SMTP == protocol) {
            return new SMTPConnection(ctx);
        }

        if(protocol == null) {
            throw new UnsupportedProtocolException(Res.getString(MailLocalKeys.UNSUPPORT_PROTOCOL, new String[] { null }));
        }

        throw new UnsupportedProtocolException(Res.getString(MailLocalKeys.UNSUPPORT_PROTOCOL, new String[] { protocol.toString() }));
    }

    protected abstract Service prepareService() throws Exception;

    protected abstract Session prepareSession() throws Exception;

    protected abstract MailMessage prepareMailMessage() throws Exception;

    /**
     * If prepareMailMessage throws, the field stays null and the next call tries again.
     */
    public MailMessage getMailMessage() throws Exception {

        if(message == null) {
            message = prepareMailMessage();
        }

        return message;
    }

    protected Session getSession() {
        return session;
    }

    protected Service getService() {
        return service;
    }

    protected MailContext getContext() {
        return ctx;
    }

    public void connect() throws Exception {
        if(service == null) {
            throw new IllegalStateException("Service have not prepared yet.");
        }

        doConnect();
    }

    protected abstract void doConnect() throws Exception;

    /**
     * A message is closed only while the service reports connected, and getMailMessage may create
     * it just so it can be closed. The finally block makes doClose and the trace dump run even
     * when closing the message throws.
     */
    public void close() throws Exception {
        if(service == null) {
            throw new IllegalStateException("Service have not prepared yet.");
        }

        try {
            if(isConnected()) {
                MailMessage message = getMailMessage();
                message.close();
            }
        } finally {
            doClose();
            if(log.isDebugEnabled()) {
                debugOut();
            }
        }
    }

    /**
     * The whole accumulated trace goes out as a single log entry. A flush or decoding failure is
     * logged as a warning and not rethrown, so it cannot replace the outcome of close.
     */
    private void debugOut() {
        try {
            bout.flush();
            String debug = new String(bout.toByteArray(), DEBUG_ENCODING);
            log.debug(debug);
        } catch(Exception e) {
            log.fwarn(Messages.getString("MailConnection.ERROR_DEBUG_LOG"), e);
        }
    }

    public boolean isConnected() {
        return getService().isConnected();
    }

    protected abstract void doClose() throws Exception;

    /**
     * These values come from the URLName the subclass gave the Service, not from MailContext.
     */
    public String getHost() {
        return getService().getURLName().getHost();
    }

    public int getPort() {
        return getService().getURLName().getPort();
    }

    public String getUserName() {
        return getService().getURLName().getUsername();
    }

    public String getPassword() {
        return getService().getURLName().getPassword();
    }

    protected LoggingContext getLog() {
        return log;
    }

}
