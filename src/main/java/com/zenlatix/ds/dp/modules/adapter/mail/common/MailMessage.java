/*
 * Base class for mail message handlers tied to one MailConnection. It also installs the JavaBeans
 * Activation Framework defaults. Loading the class reads the "mailcap" and "mime.types" resources
 * through the system class loader and sets them as the JVM-wide default command map and file type
 * map. Construction stores the connection and immediately runs the subclass doInit hook;
 * subclasses implement connect, close and getMessageCount.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.activation.CommandMap;
import javax.activation.FileTypeMap;
import javax.activation.MailcapCommandMap;
import javax.activation.MimetypesFileTypeMap;
import javax.mail.Service;

/**
 * Mail의 기본 Message 
 * 
 */
public abstract class MailMessage {

    private final MailConnection connection;

    static {
        // Any failure while loading the mailcap map becomes ExceptionInInitializerError, so the
        // class cannot be initialized.
        try {
            CommandMap mailcapCommandMap = null;
            ClassLoader loader = ClassLoader.getSystemClassLoader();

            InputStream in = null;
            try {
                in = 
                    new BufferedInputStream(loader.getResourceAsStream("mailcap"));
                mailcapCommandMap = new MailcapCommandMap(in);
                // Replaces the default command map for the whole JVM, not just for this class.
                CommandMap.setDefaultCommandMap(mailcapCommandMap);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Throwable t) {
            throw new ExceptionInInitializerError(t);
        }
    }

    static {
        try {
            FileTypeMap extentionMap = null;
            ClassLoader loader = ClassLoader.getSystemClassLoader();

            InputStream in = null;
            try {
                in = new BufferedInputStream(loader.getResourceAsStream("mime.types"));
                extentionMap = new MimetypesFileTypeMap(in);
                // Sets the JVM-wide default file type map used to look up MIME types from file
                // extensions.
                FileTypeMap.setDefaultFileTypeMap(extentionMap);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Throwable t) {
            throw new ExceptionInInitializerError(t);
        }
    }

    /**
     * Create a message
     */
    protected MailMessage(MailConnection connection) throws Exception {
        // Rejected here because getService, getContext and getMailConnection all dereference this
        // field.
        if (connection == null) {
            throw new IllegalArgumentException("Connection can not be null.");
        }

        this.connection = connection;
        // doInit runs inside this constructor, before the subclass's own field initializers, so it
        // can rely on the connection but not on subclass fields.
        this.init();
    }

    private void init() throws Exception {
        doInit();
    }

    protected abstract void doInit() throws Exception;

    protected Service getService() {
        return this.connection.getService();
    }

    protected MailConnection getMailConnection() {
        return this.connection;
    }

    protected MailContext getContext() {
        return this.connection.getContext();
    }

    /**
     * Connect to the mail service.
     */
    public abstract void connect() throws Exception;

    /**
     * Close a message.
     */
    public abstract void close() throws Exception;

    public abstract int getMessageCount();
}
