package com.zenlatix.ds.dp.modules.adapter.mail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.ServerSocket;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

import org.junit.rules.ExternalResource;

/**
 * Test support: an in-process SMTP/POP3/IMAP server (GreenMail, com.icegreen:greenmail, test
 * scope) on 127.0.0.1 with free ports. GreenMail is reached by reflection, so that the test
 * sources compile where it is not on the class path.
 */
public class MailTestServer {

    /**
     * A server for a test class (as its @ClassRule): started before the first test, with
     * dataspider.home set to the shipped home where it is not set yet, and stopped after the last.
     */
    public static class Rule extends ExternalResource {

        private MailTestServer server;

        public MailTestServer get() {
            return server;
        }

        protected void before() throws Throwable {
            // Only set when absent, so a value given on the command line is kept.
            if (System.getProperty("dataspider.home") == null) {
                System.setProperty("dataspider.home", new File("home").getAbsolutePath());
            }
            server = new MailTestServer();
        }

        protected void after() {
            // Null when the constructor in before() threw, and then there is nothing to stop.
            if (server != null) {
                try {
                    server.stop();
                } catch (Exception e) {
                    // after() cannot throw checked exceptions, so a failure to stop is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so all three ports are chosen before the
     * setups below are built from them.
     */
    public final int smtpPort = freePort();
    public final int pop3Port = freePort();
    public final int imapPort = freePort();

    private final Object mail;

    public MailTestServer() throws Exception {
        Class<?> setupClass = Class.forName("com.icegreen.greenmail.util.ServerSetup");
        // GreenMail's constructor takes a ServerSetup[]. Because the class is only known at run
        // time, the typed array is built here, and setups.getClass() below then names that array
        // type.
        Object setups = Array.newInstance(setupClass, 3);
        String[] protocols = { "smtp", "pop3", "imap" };
        int[] ports = { smtpPort, pop3Port, imapPort };
        for (int i = 0; i < 3; i++) {
            // Each setup takes the port, the bind address and the protocol. ports[i] must pair
            // with protocols[i], so the two arrays keep the same order.
            Array.set(setups, i, setupClass.getConstructor(int.class, String.class, String.class)
                .newInstance(ports[i], "127.0.0.1", protocols[i]));
        }
        mail = Class.forName("com.icegreen.greenmail.util.GreenMail").getConstructor(setups.getClass()).newInstance(setups);
        mail.getClass().getMethod("start").invoke(mail);
    }

    public void setUser(String email, String login, String password) throws Exception {
        mail.getClass().getMethod("setUser", String.class, String.class, String.class).invoke(mail, email, login, password);
    }

    /** Every mail in the server's mailboxes. */
    public MimeMessage[] getReceivedMessages() throws Exception {
        return (MimeMessage[]) mail.getClass().getMethod("getReceivedMessages").invoke(mail);
    }

    /** Deletes every mail in the user's mailbox (over POP3). */
    public void clear(String user, String password) throws Exception {
        // The Properties are empty because the host and port are given to connect().
        Store store = Session.getInstance(new java.util.Properties()).getStore("pop3");
        store.connect("127.0.0.1", pop3Port, user, password);
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_WRITE);
            for (Message m : inbox.getMessages()) {
                m.setFlag(Flags.Flag.DELETED, true);
            }
            // Closing with true expunges the messages flagged DELETED. Without it the flags are
            // dropped and the mail stays.
            inbox.close(true);
        } finally {
            store.close();
        }
    }

    public void stop() throws Exception {
        mail.getClass().getMethod("stop").invoke(mail);
    }

    private static int freePort() {
        // Port 0 lets the system pick a free port. The socket is closed by try-with-resources, so
        // GreenMail can bind the port afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
