package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import javax.mail.Service;

/**
 * The message of a compat {@link MailConnection}: XML data in (send) or out (receive).
 * The mailcap and mime.types defaults are installed by the current
 * {@link com.zenlatix.ds.dp.modules.adapter.mail.common.MailMessage}.
 */
public abstract class MailMessage {

    static {
        // Forces the current MailMessage to initialise through the same loader, so its defaults
        // exist before any compat message. If it is not found, this class fails to initialise and
        // later uses fail too.
        try {
            // installs mailcap / mime.types (static initialisers of the current MailMessage)
            Class.forName("com.zenlatix.ds.dp.modules.adapter.mail.common.MailMessage", true,
                    MailMessage.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final MailConnection connection;

    protected MailMessage(MailConnection connection) throws Exception {
        if (connection == null) {
            throw new IllegalArgumentException("Connection can not be null.");
        }
        this.connection = connection;
        // Runs inside the constructor, before subclass field initialisers. Only the connection is
        // available at this point.
        doInit();
    }

    protected abstract void doInit() throws Exception;

    protected Service getService() {
        return connection.getService();
    }

    protected MailConnection getMailConnection() {
        return connection;
    }

    protected MailProperties getProperties() {
        return connection.getProperties();
    }

    public abstract void connect() throws Exception;

    public abstract void close() throws Exception;

    public abstract Object getData() throws Exception;

    public abstract void setData(Object data) throws Exception;

    public abstract int getMessageCount();
}
