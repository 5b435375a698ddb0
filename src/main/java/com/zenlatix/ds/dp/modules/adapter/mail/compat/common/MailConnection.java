package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.imap4.IMAP4Connection;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.pop3.POP3Connection;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smtp.SMTPConnection;

import javax.mail.Service;
import javax.mail.Session;

/**
 * Base of one compat mail connection, set up from {@link MailProperties}; a subclass supplies the
 * session, service and message (cf. the current
 * {@link com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection}).
 */
public abstract class MailConnection {

    private final MailProperties props;

    private Session session;
    private Service service;
    private MailMessage message;

    /**
     * prepareSession and prepareService run inside this constructor, before any subclass field
     * initialisers. They must not depend on subclass fields. Session comes first, and neither
     * result may be null.
     */
    protected MailConnection(MailProperties props) throws Exception {
        Assert.notNull(props, "MailProperties");
        this.props = props;

        session = prepareSession();
        Assert.notNull(session, "Session");
        service = prepareService();
        Assert.notNull(service, "Service");
        if (props.log().isDebugEnabled()) {
            // String.valueOf turns a missing URLName into "null" instead of failing.
            props.log().debug(MailConstants.getString(MailLocalKeys.SERVICE_CREATE,
                    new String[] { String.valueOf(service.getURLName()) }));
        }
    }

    /**
     * MAIL_PROTOCOL: "pop3", "imap" or "smtp".
     */
    public static MailConnection getInstance(MailProperties props) throws Exception {
        Assert.notNull(props, "MailProperties");
        // Exact, case-sensitive match against each protocol's toString. A missing or unknown value
        // raises UnsupportedProtocolException.
        String protocol = props.getProperty("MAIL_PROTOCOL");

        if (MailProtocol.POP3.toString().equals(protocol)) {
            return new POP3Connection(props);
        } else if (MailProtocol.IMAP4.toString().equals(protocol)) {
            return new IMAP4Connection(props);
        } else if (MailProtocol.SMTP.toString().equals(protocol)) {
            return new SMTPConnection(props);
        }
        throw new UnsupportedProtocolException(
                MailConstants.getString(MailLocalKeys.UNSUPPORT_PROTOCOL, new String[] { protocol }));
    }

    protected abstract Session prepareSession() throws Exception;

    protected abstract Service prepareService() throws Exception;

    protected abstract MailMessage prepareMailMessage() throws Exception;

    protected abstract void doConnect() throws Exception;

    protected abstract void doClose() throws Exception;

    public MailMessage getMailMessage() throws Exception {
        // Created lazily on first use and reused afterwards, not built in the constructor.
        if (message == null) {
            message = prepareMailMessage();
        }
        return message;
    }

    public void connect() throws Exception {
        doConnect();
    }

    /**
     * Closes the message while the service is connected, then the service.
     */
    public void close() throws Exception {
        try {
            // The message is created here if needed and closed only while connected. doClose still
            // runs if closing the message throws.
            if (isConnected()) {
                getMailMessage().close();
            }
        } finally {
            doClose();
        }
    }

    public boolean isConnected() {
        return service.isConnected();
    }

    public String getHost() {
        return service.getURLName().getHost();
    }

    public int getPort() {
        // URLName gives -1 when no port is set.
        return service.getURLName().getPort();
    }

    public String getUserName() {
        return service.getURLName().getUsername();
    }

    protected Service getService() {
        return service;
    }

    protected Session getSession() {
        return session;
    }

    protected MailProperties getProperties() {
        return props;
    }

    /**
     * @return CONNECTION_TIMEOUT (ms) as given, or null when not set
     */
    protected String getTimeoutValue(MailProperties props) {
        String value = props.getProperty("CONNECTION_TIMEOUT");
        // An empty string counts as unset. The value is returned unparsed and unchecked.
        if (value == null || value.equals("")) {
            return null;
        }
        return value;
    }
}
