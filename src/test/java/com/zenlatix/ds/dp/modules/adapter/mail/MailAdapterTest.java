/*
 * Drives the mail adapter's send and receive operations against a mail server that runs inside the
 * test JVM and is shared by the whole class. Each test gets its own temporary folder, context and
 * receiving mailbox. It also registers resources named smtp, pop3 and imap that point at the
 * server's ports, and operation configurations refer to them by those names. Mail is sent by
 * sendTwo or by the message-configured send. It is then checked on the server through received(),
 * or through the rows a POP3 or IMAP4 receive returns.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The mail adapter's operations through their factories against an in-process mail server on
 * 127.0.0.1: put_smtp, put_smtp_with_message, get_pop3 and get_imap4.
 */
public class MailAdapterTest {

    /**
     * Bare configuration types: ConfigurationImpl supplies the setters, and each interface lets a
     * factory accept the object as its kind of configuration.
     */
    public static class RConf extends ConfigurationImpl implements ResourceConfiguration {
    }

    public static class OConf extends ConfigurationImpl implements OperationConfiguration {
    }

    private static final String JAPANESE = "日本語の件名";

    /**
     * Started before the first test and stopped after the last, so mail from earlier tests stays
     * on the server unless a receive deletes it.
     */
    @ClassRule
    public static final MailTestServer.Rule SERVER = new MailTestServer.Rule();

    private MailTestServer server;

    /**
     * Not a JUnit rule: setUp creates it and tearDown deletes it, so each test still gets a new
     * folder.
     */
    private final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static, so it keeps counting across the separate test instances JUnit creates for each
     * method, giving bob1, bob2 and so on.
     */
    private static int count;

    private LocalFileOperationContext context;

    /** The receiving user of this test (a new mailbox per test). */
    private String user;

    @Before
    public void setUp() throws Exception {
        server = SERVER.get();
        tmp.create();
        context = new LocalFileOperationContext(tmp.getRoot());
        // The shared server already holds mail from earlier tests, so a fresh user per test limits
        // received() and the receive operations to this test's mail.
        user = "bob" + (++count);
        server.setUser(user + "@example.com", user, "secret");
        // The three resources differ only in port; each operation reaches its resource through the
        // name it is registered under here.
        context.putResource("smtp", new SendMailResourceFactory().createResource(resource(server.smtpPort), context));
        context.putResource("pop3", new ReceivePop3MailResourceFactory().createResource(resource(server.pop3Port), context));
        context.putResource("imap", new ReceiveImap4MailResourceFactory().createResource(resource(server.imapPort), context));
    }

    @After
    public void tearDown() throws Exception {
        tmp.delete();
    }

    private MimeMessage[] received() throws Exception {
        List<MimeMessage> list = new ArrayList<MimeMessage>();
        // getReceivedMessages returns mail from every mailbox, so only messages whose To header
        // names this test's user are kept, in the server's order.
        for (MimeMessage m : server.getReceivedMessages()) {
            if (m.getHeader("To", ",").contains(user + "@example.com")) {
                list.add(m);
            }
        }
        return list.toArray(new MimeMessage[0]);
    }

    private static RConf resource(int port) {
        RConf conf = new RConf();
        conf.setValue("HOST", "127.0.0.1");
        conf.setValue("PORT", Integer.toString(port));
        conf.setValue("CONNECTION_TIMEOUT", "5000");
        return conf;
    }

    private Map execute(OperationFactory factory, OperationConfiguration conf, Object data) throws Exception {
        Map<String, Object> input = new HashMap<String, Object>();
        // Receives and the message-configured send pass null, which leaves the input map empty
        // rather than adding a null main_data entry.
        if (data != null) {
            input.put("main_data", data);
        }
        return factory.createOperation(conf, context).execute(input);
    }

    /** main_data of put_smtp: From, To, Cc, Bcc, Reply-To, Subject, Content-Type, Body, attachments. */
    private static Object table(String[]... rows) throws Exception {
        // All nine columns get the same type code, in the column order listed in the comment
        // above.
        int[] types = new int[9];
        java.util.Arrays.fill(types, 9);
        TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(types, false);
        builder.startConstruction();
        for (String[] row : rows) {
            builder.startRow();
            for (String column : row) {
                builder.column(column);
            }
            builder.endRow();
        }
        builder.endConstruction();
        return builder.getResult();
    }

    private static List<String[]> rows(Object data) throws Exception {
        List<String[]> rows = new ArrayList<String[]>();
        // Turns any table data, including what the receive operations return, into one array of
        // column strings per row, in row order.
        TableRowIterator it = DataParserFactory.newTableRowIterator(data);
        while (it.hasNext()) {
            Row row = it.next();
            String[] values = new String[row.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = row.getColumn(i).getStringValue();
            }
            rows.add(values);
        }
        return rows;
    }

    private static OConf smtpConf() {
        OConf conf = new OConf();
        conf.setValue("SERVER", "smtp");
        conf.setValue("ENCODING", "UTF-8");
        return conf;
    }

    private OConf pop3Conf(String password, boolean delete) {
        OConf conf = new OConf();
        conf.setValue("RECV_POP3_SERVER", "pop3");
        conf.setValue("RECV_USER", user);
        conf.setValue("RECV_PASSWORD", password);
        conf.setValue("RECV_ENCODE", "UTF-8");
        // With MAIL_DELETE_YES the receive removes the mail from the server, which
        // compatGetPop3ReturnsTheMailsAsXml checks through an empty received().
        conf.setValue("RECV_DELETE", delete ? "MAIL_DELETE_YES" : "MAIL_DELETE_NO");
        conf.setValue("RECV_ATTACHMENTS", "true");
        // Attachments are saved under /recv in the context, and assertReceived expects the
        // returned path to start there.
        conf.setValue("RECV_ATTACHMENT_DIRECTORY", "/recv");
        return conf;
    }

    private Map receive(OperationFactory factory, OperationConfiguration conf) throws Exception {
        return execute(factory, conf, null);
    }

    private void sendTwo() throws Exception {
        // The attachment is a real file in the temporary folder, and the first row's last column
        // names it by this context path.
        File attachment = context.file("/data/report.csv");
        attachment.getParentFile().mkdirs();
        Files.write(attachment.toPath(), "a,b\r\n1,2".getBytes(StandardCharsets.UTF_8));
        // The first row has a plain From and an attachment. The second has a From with a display
        // name, a non-ASCII subject and body, a UTF-8 content type and no attachment.
        Object data = table(
            new String[] { "alice@example.com", user + "@example.com", "", "", "", "report", "text/plain",
                "see attachment", "/data/report.csv" },
            new String[] { "Alice <alice@example.com>", user + "@example.com", "", "", "", JAPANESE,
                "text/plain; charset=UTF-8", "本文です", "" });
        Map result = execute(new SendMailOperationFactory(), smtpConf(), data);
        // The send count is compared with the Integer 2, whereas the receive count is the string
        // "2".
        assertEquals(2, result.get("count"));
    }

    @Test
    public void putSmtpSendsMailWithAttachmentAndNonAsciiText() throws Exception {
        sendTwo();
        MimeMessage[] received = received();
        assertEquals(2, received.length);

        // A mail with an attachment is multipart, and the attachment is expected as part 1.
        Multipart multipart = (Multipart) received[0].getContent();
        assertEquals("report", received[0].getSubject());
        assertEquals("report.csv", multipart.getBodyPart(1).getFileName());
        assertEquals("a,b\r\n1,2", new String(multipart.getBodyPart(1).getInputStream().readAllBytes(), StandardCharsets.UTF_8));

        // The subject header arrives encoded, so it is decoded before the comparison.
        assertEquals(JAPANESE, MimeUtility.decodeText(received[1].getHeader("Subject")[0]));
        String body = new String(received[1].getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("本文です"));
    }

    private void assertReceived(Map result) throws Exception {
        assertEquals("2", result.get("count"));
        List<String[]> rows = rows(result.get("main_data"));
        assertEquals(2, rows.size());
        // Message-ID, date, From, To, Cc, Bcc, Reply-To, Subject, Content-Type, Body, attachments
        String[] first = rows.get(0);
        // Receive rows have two more leading columns than the send table, Message-ID and date,
        // which moves Subject from index 5 to 7, Body to 9 and attachments to 10.
        assertEquals("report", first[7]);
        String path = first[10];
        // Only the /recv/ start and the report.csv end of the saved path are fixed by the test.
        assertTrue(path, path.startsWith("/recv/") && path.endsWith("report.csv"));
        assertEquals("a,b\r\n1,2", new String(Files.readAllBytes(context.file(path).toPath()), StandardCharsets.UTF_8));
        String[] second = rows.get(1);
        assertEquals(JAPANESE, second[7]);
        assertTrue(second[9], second[9].contains("本文です"));
    }

    @Test
    public void getPop3ReadsMailsAndWritesAttachments() throws Exception {
        sendTwo();
        assertReceived(receive(new ReceivePop3MailOperationFactory(), pop3Conf("secret", false)));
    }

    @Test
    public void getImap4ReadsMailsAndWritesAttachments() throws Exception {
        sendTwo();
        // IMAP4 reuses the POP3 settings for user, password, delete and attachments, and adds its
        // own server reference and folder.
        OConf conf = pop3Conf("secret", false);
        conf.setValue("RECV_IMAP4_SERVER", "imap");
        conf.setValue("FOLDER", "INBOX");
        assertReceived(receive(new ReceiveImap4MailOperationFactory(), conf));
    }

    @Test
    public void compatGetPop3ReturnsTheMailsAsXml() throws Exception {
        sendTwo();
        OConf conf = pop3Conf("secret", true);
        conf.setValue("COMPATIBILITY", "true");
        Map result = receive(new ReceivePop3MailOperationFactory(), conf);
        assertEquals("2", result.get("count"));
        java.io.StringWriter xml = new java.io.StringWriter();
        // In compatibility mode main_data is XML, not a table, so it is converted to a document
        // and printed as UTF-8 text for the check.
        com.zenlatix.ds.common.fw.xml.XMLUtil.print(xml,
            com.zenlatix.ds.common.xmlfw.XmlFrameworkUtil.toDocument(result.get("main_data")), "UTF-8");
        // The subject is expected decoded, inside a CDATA section.
        assertTrue(xml.toString(), xml.toString().contains("<subject><![CDATA[" + JAPANESE + "]]></subject>"));
        // The receive ran with delete on, so none of this user's mail remains on the server.
        assertEquals(0, received().length);
    }

    @Test
    public void putSmtpWithMessageSendsTheConfiguredMail() throws Exception {
        OConf conf = smtpConf();
        conf.setValue("FROM_ADDRESS", "alice@example.com");
        // One recipient row of kind TO: the whole message comes from the configuration, and no
        // main_data is passed.
        conf.createTable("TO_ADDRESS", new TableColumn[] { new TableColumn("SEND_KIND", new Fillin()), new TableColumn("SEND_ADDRESS", new Fillin()) },
            new String[][] { { "TO", user + "@example.com" } });
        conf.setValue("SUBJECT", JAPANESE);
        conf.setValue("BODY", "hello");
        conf.setValue("CONTENT_TYPE", "text/plain");
        Map result = execute(new SendMailWithMessageOperationFactory(), conf, null);
        // One configured mail gives a count of Integer 1.
        assertEquals(1, result.get("count"));
        MimeMessage[] received = received();
        assertEquals(1, received.length);
        assertEquals(JAPANESE, MimeUtility.decodeText(received[0].getHeader("Subject")[0]));
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        try {
            // The mailbox was set up with the password "secret", so this login must be rejected.
            receive(new ReceivePop3MailOperationFactory(), pop3Conf("wrong", false));
            fail("login with a wrong password");
        } catch (javax.mail.AuthenticationFailedException e) {
            // expected
        }
    }

    @Test
    public void compatSendOfTableInputFails() throws Exception {
        OConf conf = smtpConf();
        conf.setValue("COMPATIBILITY", "true");
        try {
            execute(new SendMailOperationFactory(), conf, table(new String[] { "alice@example.com",
                user + "@example.com", "", "", "", "s", "text/plain", "b", "" }));
            fail("compat send of a table");
        } catch (org.xml.sax.SAXException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Invalid emlement \"table\""));
        }
    }

    @Test
    public void unknownHostFails() throws Exception {
        // The port is valid but the host is not: the .invalid top-level domain is reserved and
        // never resolves, so the error is expected to name the host.
        RConf conf = resource(server.smtpPort);
        conf.setValue("HOST", "unknown-host.invalid");
        context.putResource("smtp", new SendMailResourceFactory().createResource(conf, context));
        try {
            execute(new SendMailOperationFactory(), smtpConf(), table(new String[] { "alice@example.com",
                user + "@example.com", "", "", "", "s", "text/plain", "b", "" }));
            fail("send to an unknown host");
        } catch (javax.mail.MessagingException e) {
            assertTrue(String.valueOf(e.getMessage()), e.getMessage().contains("unknown-host.invalid"));
        }
    }
}
