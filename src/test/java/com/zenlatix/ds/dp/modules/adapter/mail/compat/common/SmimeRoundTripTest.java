/*
 * Runs S/MIME mail end to end against a test mail server shared by the whole class. Each test
 * sends over SMTP, either through MailCompatUtil.sendMessage or through plain JavaMail Transport,
 * then reads the mailbox back over POP3 through MailConnection and checks the XML rendered from
 * what it got. setUp gives each test a fresh temporary file root and an empty recipient mailbox,
 * and writes a new RSA key with a self-signed certificate for both the sender and the recipient
 * into the private and public key-store folders under that root. The implementation field and
 * receiveExtra carry per-test overrides into props and receive, so a test must set them before
 * calling send or receive. Some tests also inspect the raw message the server captured, and the
 * last one checks SmimeSendParentMulti's child constraints directly.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.xmlfw.XmlFrameworkUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.MailTestServer;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.MailCompatUtil;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * S/MIME on the compat path: a mail signed, encrypted, or both, with keys and certificates made
 * here, is sent over SMTP and verified/decrypted when received over POP3 (the Phaos
 * implementation named in mail.properties, working through the stand-ins).
 */
public class SmimeRoundTripTest {

    /**
     * One server serves every test in the class, so setUp must clear the mailbox each time or
     * onlyMessage's count of one would fail.
     */
    @ClassRule
    public static final MailTestServer.Rule SERVER = new MailTestServer.Rule();

    private MailTestServer server;

    /**
     * Not annotated as a rule, so setUp calls create() itself; JUnit builds a new test instance
     * per test, so each test gets its own root.
     */
    private final TemporaryFolder tmp = new TemporaryFolder();

    private LocalFileOperationContext context;

    @Before
    public void setUp() throws Exception {
        server = SERVER.get();
        tmp.create();
        context = new LocalFileOperationContext(tmp.getRoot());
        server.setUser("bob@example.com", "bob", "secret");
        // Empties the recipient's mailbox so that messages left by an earlier test are neither
        // counted nor received.
        server.clear("bob", "secret");
        // Keys are regenerated for every test, so a certificate from one test never matches a key
        // from another.
        makeKey("alice@example.com", "Alice", "alicepw");
        makeKey("bob@example.com", "Bob", "bobpw");
    }

    /**
     * A self-signed certificate, with a subject key identifier as keytool's have, and key: the
     * PKCS#12 in the private store, the certificate in the public one.
     */
    private void makeKey(String address, String name, String password) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        // The subject carries both CN and E, so the certificate names the mail address the key
        // belongs to.
        X500Name subject = new X500Name("CN=" + name + ", E=" + address);
        long now = System.currentTimeMillis();
        // Serial is the current time in milliseconds; validity runs from one minute before now to
        // 86400000 ms (24 hours) after; issuer equals subject, so the certificate is self-signed.
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
            subject, BigInteger.valueOf(now), new Date(now - 60000), new Date(now + 86400000L), subject, pair.getPublic())
            .addExtension(Extension.subjectKeyIdentifier, false,
                new JcaX509ExtensionUtils().createSubjectKeyIdentifier(pair.getPublic()))
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        // Loading with nulls starts an empty store; the entry alias is the display name, and the
        // entry and the store file share one password.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry(name, pair.getPrivate(), password.toCharArray(), new Certificate[] { cert });
        // Parent folders are created because the temporary root starts empty.
        File p12 = context.file("/system/security/privatekeystore/" + address + ".p12");
        p12.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(p12)) {
            ks.store(out, password.toCharArray());
        }
        File cer = context.file("/system/security/publickeystore/" + address + ".cer");
        cer.getParentFile().mkdirs();
        // Writes the DER certificate; calling makeKey again for the same address overwrites both
        // files, which later tests use to swap the sender's key or password.
        Files.write(cer.toPath(), cert.getEncoded());
    }

    /** S/MIME implementation classes put over the mail.properties defaults (null: the defaults). */
    private String implementation;

    /**
     * Copies the given settings; when implementation holds a prefix P, the two class settings
     * become the smime package name plus P plus SecureMailMessage and KeyManager, replacing the
     * defaults.
     */
    private MailProperties props(Properties p) {
        MailProperties props = new MailProperties(context);
        props.setProperties(p);
        if (implementation != null) {
            String pkg = "com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.";
            props.setProperty("mail.smime.secure.mail.message.class", pkg + implementation + "SecureMailMessage");
            props.setProperty("mail.compat.smime.key.manager.class", pkg + implementation + "KeyManager");
        }
        return props;
    }

    /**
     * Sends one message from the sender to the recipient, with the sender's address and
     * private-key password as the single signing identity; smimeMode chooses sign, encrypt or
     * both.
     */
    private void send(String smimeMode) throws Exception {
        Properties p = new Properties();
        p.setProperty("MAIL_PROTOCOL", "smtp");
        p.setProperty("MAIL_HOST", "127.0.0.1");
        p.setProperty("MAIL_SEND_PORT", Integer.toString(server.smtpPort));
        p.setProperty("MAIL_ENCODE", "UTF-8");
        p.setProperty("SMIME_MODE", smimeMode);
        // The key is spelled exactly as the ENCRYPTIION_ALGORITHM constraint label that the last
        // test expects, so it must stay as written.
        p.setProperty("ENCRYPTIION_ALGORITHM", "DES-EDE3");
        p.setProperty("NUMBER_OF_EMAIL_ADDRESSES", "1");
        p.setProperty("EMAIL_ADDRESS-1", "alice@example.com");
        p.setProperty("PRIVATEKEY_PASSWORD-1", "alicepw");
        String xml = "<mail><account><messages><message>"
            + "<from>alice@example.com</from><to>bob@example.com</to>"
            + "<subject>secret plan</subject><body type=\"text/plain\">meet at noon</body>"
            + "</message></messages></account></mail>";
        MailCompatUtil.sendMessage(xml, props(p));
    }

    /** Settings put over receive()'s own. */
    private final Properties receiveExtra = new Properties();

    /**
     * Logs in over POP3 as the recipient with deletion on and S/MIME support enabled, giving the
     * recipient's private-key password for decryption, and returns the received message's data
     * printed as UTF-8 XML.
     */
    private String receive() throws Exception {
        Properties p = new Properties();
        p.setProperty("MAIL_PROTOCOL", "pop3");
        p.setProperty("MAIL_HOST", "127.0.0.1");
        p.setProperty("POP3_PORT", Integer.toString(server.pop3Port));
        p.setProperty("MAIL_USER", "bob");
        p.setProperty("MAIL_PASSWORD", "secret");
        p.setProperty("MAIL_DELETE", "true");
        p.setProperty("MAIL_ENCODE", "UTF-8");
        p.setProperty("SMIME_SUPPORT", MailConstants.getString(MailLocalKeys.SMIME_SUPPORT_ENABLED));
        p.setProperty("NUMBER_OF_EMAIL_ADDRESSES", "1");
        p.setProperty("EMAIL_ADDRESS-1", "bob@example.com");
        p.setProperty("PRIVATEKEY_PASSWORD-1", "bobpw");
        // Applied last, so any receiveExtra entry overrides the defaults set above.
        p.putAll(receiveExtra);
        MailConnection connection = MailConnection.getInstance(props(p));
        try {
            connection.connect();
            Object data = connection.getMailMessage().getData();
            StringWriter out = new StringWriter();
            XMLUtil.print(out, XmlFrameworkUtil.toDocument(data), "UTF-8");
            return out.toString();
        } finally {
            // Runs even when connect or reading throws, so a failing test still closes its POP3
            // session.
            connection.close();
        }
    }

    /**
     * Reads the server's captured messages afresh on every call and fails unless there is exactly
     * one.
     */
    private MimeMessage onlyMessage() throws Exception {
        MimeMessage[] received = server.getReceivedMessages();
        assertEquals(1, received.length);
        return received[0];
    }

    @Test
    public void signedMailIsVerified() throws Exception {
        send(MailConstants.getString(MailLocalKeys.SMIME_MODE_SIGN));
        // A multipart/signed type means the message is clear-signed and its text is still readable
        // without the key.
        assertTrue(onlyMessage().getContentType(), onlyMessage().getContentType().startsWith("multipart/signed"));
        String xml = receive();
        assertTrue(xml, xml.contains("sign=\"true\""));
        assertTrue(xml, xml.contains("meet at noon"));
    }

    @Test
    public void signatureAdvertisesNoDesNorFortyBitRc2() throws Exception {
        send(MailConstants.getString(MailLocalKeys.SMIME_MODE_SIGN));
        MimeMessage message = onlyMessage();
        // Re-parses the raw message with its own content type so that the body parts come out as
        // they were sent; part index 1 holds the detached signature.
        javax.mail.internet.MimeMultipart signed = new javax.mail.internet.MimeMultipart(
            new javax.mail.util.ByteArrayDataSource(message.getRawInputStream(), message.getContentType()));
        byte[] p7s = signed.getBodyPart(1).getInputStream().readAllBytes();
        // Takes the first signer and reads the first value of its smimeCapabilities signed
        // attribute.
        org.bouncycastle.cms.SignerInformation signer =
            new org.bouncycastle.cms.CMSSignedData(p7s).getSignerInfos().getSigners().iterator().next();
        org.bouncycastle.asn1.smime.SMIMECapabilities caps = org.bouncycastle.asn1.smime.SMIMECapabilities.getInstance(
            signer.getSignedAttributes().get(org.bouncycastle.asn1.smime.SMIMEAttributes.smimeCapabilities)
                .getAttrValues().getObjectAt(0));
        StringBuilder b = new StringBuilder();
        // A null filter returns every capability; each is appended as OID/parameters, so any extra
        // or missing entry, or a change of order, breaks the exact match below.
        for (Object o : caps.getCapabilities(null)) {
            org.bouncycastle.asn1.smime.SMIMECapability c = (org.bouncycastle.asn1.smime.SMIMECapability) o;
            b.append(c.getCapabilityID()).append('/').append(c.getParameters()).append(' ');
        }
        // DES-EDE3, RC2-128, RC2-64
        assertEquals("1.2.840.113549.3.7/null 1.2.840.113549.3.2/128 1.2.840.113549.3.2/64", b.toString().trim());
        // The signature must still verify on receipt.
        assertTrue(receive().contains("sign=\"true\""));
    }

    @Test
    public void encryptedMailIsDecrypted() throws Exception {
        send(MailConstants.getString(MailLocalKeys.SMIME_MODE_ENCRYPT_AND_SIGN));
        MimeMessage message = onlyMessage();
        // The enveloped-data type shows that the outer layer is encryption rather than a
        // signature.
        assertTrue(message.getContentType(), message.getContentType().contains("enveloped-data"));
        String raw = new String(message.getRawInputStream().readAllBytes(), "US-ASCII");
        // The raw bytes must not contain the plain body text, which shows the content is not
        // readable in transit.
        assertTrue(raw, !raw.contains("meet at noon"));
        String xml = receive();
        assertTrue(xml, xml.contains("encrypt=\"true\""));
        assertTrue(xml, xml.contains("sign=\"true\""));
        assertTrue(xml, xml.contains("meet at noon"));
    }

    @Test
    public void iaikImplementationEncryptsSignsAndReadsBack() throws Exception {
        // Switches both the message and key-manager classes to the alternative implementation; the
        // assertions match the default case.
        implementation = "Iaik";
        send(MailConstants.getString(MailLocalKeys.SMIME_MODE_ENCRYPT_AND_SIGN));
        assertTrue(onlyMessage().getContentType(), onlyMessage().getContentType().contains("enveloped-data"));
        String xml = receive();
        assertTrue(xml, xml.contains("encrypt=\"true\""));
        assertTrue(xml, xml.contains("sign=\"true\""));
        assertTrue(xml, xml.contains("meet at noon"));
    }

    @Test
    public void attachedCertificateBundleInstallsTheHoldersCertificateWhenTheCaComesFirst() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair caPair = gen.generateKeyPair();
        X500Name caName = new X500Name("CN=Test CA");
        X500Name carolName = new X500Name("CN=Carol, E=carol@example.com");
        long now = System.currentTimeMillis();
        // The CA certificate carries critical basicConstraints marking it as a CA and has serial
        // 1; the holder's certificate, serial 2, is issued and signed by the CA.
        X509Certificate ca = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
            caName, BigInteger.ONE, new Date(now - 60000), new Date(now + 86400000L), caName, caPair.getPublic())
            .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(caPair.getPrivate())));
        X509Certificate carol = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
            caName, BigInteger.TWO, new Date(now - 60000), new Date(now + 86400000L), carolName,
            gen.generateKeyPair().getPublic())
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(caPair.getPrivate())));
        // The path lists the CA first, so the code under test has to pick the holder's certificate
        // rather than take the first one in the bundle.
        byte[] p7b = CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(ca, carol)).getEncoded("PKCS7");
        receiveExtra.setProperty("PUBLIC_KEY_AUTO_INSTALL", MailConstants.getString(MailLocalKeys.PUBLIC_KEY_AUTO_INSTALL_YES));

        // Runs once with the default implementation and once with the alternative one.
        for (String impl : new String[] { null, "Iaik" }) {
            implementation = impl;
            Properties sp = new Properties();
            sp.setProperty("mail.smtp.host", "127.0.0.1");
            sp.setProperty("mail.smtp.port", Integer.toString(server.smtpPort));
            // Plain JavaMail, unsigned, with the PKCS7 bundle attached as a file part.
            MimeMessage m = new MimeMessage(Session.getInstance(sp));
            m.setFrom(new InternetAddress("carol@example.com"));
            m.setRecipients(Message.RecipientType.TO, "bob@example.com");
            m.setSubject("my certificate");
            MimeBodyPart text = new MimeBodyPart();
            text.setText("attached");
            MimeBodyPart bundle = new MimeBodyPart();
            bundle.setDataHandler(new DataHandler(new ByteArrayDataSource(p7b, "application/x-pkcs7-certificates")));
            bundle.setFileName("carol.p7b");
            MimeMultipart parts = new MimeMultipart();
            parts.addBodyPart(text);
            parts.addBodyPart(bundle);
            m.setContent(parts);
            Transport.send(m);
            // The XML is ignored; only the key-store write that happens on receipt is checked.
            receive();

            File stored = context.file("/system/security/publickeystore/carol@example.com.p7b");
            try (InputStream in = new FileInputStream(stored)) {
                // The first certificate stored under the holder's address must equal the holder's,
                // not the CA's.
                assertEquals(impl, carol, CertificateFactory.getInstance("X.509").generateCertificates(in).iterator().next());
            }
            // Deleted so that the second pass is checked against a newly written file and not one
            // left by the first.
            assertTrue(stored.delete());
        }
    }

    @Test
    public void iaikAutoInstallTakesNoSignerCertificateNamingAnotherThanTheSender() throws Exception {
        implementation = "Iaik";
        File aliceCer = context.file("/system/security/publickeystore/alice@example.com.cer");
        // Saves the current public certificate before makeKey writes a new key pair and
        // certificate for the same address.
        byte[] stored = Files.readAllBytes(aliceCer.toPath());
        makeKey("alice@example.com", "Alice", "alicepw");
        send(MailConstants.getString(MailLocalKeys.SMIME_MODE_SIGN));
        // Puts the old certificate back, so the public store no longer matches the key that signed
        // the message.
        Files.write(aliceCer.toPath(), stored);
        // the mail signed with Alice's second key comes again, from Mallory
        Properties sp = new Properties();
        sp.setProperty("mail.smtp.host", "127.0.0.1");
        sp.setProperty("mail.smtp.port", Integer.toString(server.smtpPort));
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        // Read before clearing the mailbox; after the clear, the resent copy with the changed From
        // is the only message.
        onlyMessage().writeTo(raw);
        MimeMessage forged = new MimeMessage(Session.getInstance(sp), new java.io.ByteArrayInputStream(raw.toByteArray()));
        forged.setFrom(new InternetAddress("mallory@example.com"));
        server.clear("bob", "secret");
        Transport.send(forged);
        receiveExtra.setProperty("PUBLIC_KEY_AUTO_INSTALL", MailConstants.getString(MailLocalKeys.PUBLIC_KEY_AUTO_INSTALL_YES));
        assertTrue(receive().contains("sign=\"true\""));
        // The stored certificate is byte for byte unchanged, so auto-install did not take the
        // signer's certificate, which names a different address from the new sender.
        assertArrayEquals(stored, Files.readAllBytes(aliceCer.toPath()));
    }

    @Test
    public void wrongPrivateKeyPasswordReachesTheCaller() throws Exception {
        // Rewrites the private store under a new password while send still supplies the old one;
        // the failure must reach the caller as a SAXException whose cause is SMIMEException.
        makeKey("alice@example.com", "Alice", "otherpw");
        try {
            send(MailConstants.getString(MailLocalKeys.SMIME_MODE_SIGN));
            fail("signed with a wrong private-key password");
        } catch (org.xml.sax.SAXException e) {
            assertTrue(String.valueOf(e.getCause()),
                e.getCause() instanceof com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SMIMEException);
        }
    }

    @Test
    public void tamperedSignatureFailsVerification() throws Exception {
        // a signature made with Alice's key checks against Bob's certificate installed for Alice
        File bobCer = context.file("/system/security/publickeystore/bob@example.com.cer");
        // Replaces the sender's public certificate with the recipient's, so verification uses a
        // certificate whose key did not sign the message.
        Files.copy(bobCer.toPath(), context.file("/system/security/publickeystore/alice@example.com.cer").toPath(),
            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        send(MailConstants.getString(MailLocalKeys.SMIME_MODE_SIGN));
        try {
            receive();
            fail("verified with the wrong certificate");
        } catch (com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SMIMEException e) {
            // VerifyException is no SMIMEException, so SecureMailMessage wraps it
            assertTrue(e.getCause() instanceof com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.VerifyException);
            // The cause's message must equal the localized SMIME_VERIFY_FAIL text.
            assertEquals(MailConstants.getString(MailLocalKeys.SMIME_VERIFY_FAIL), e.getCause().getMessage());
        }
    }

    /**
     * Joins the labels with single spaces and trims the trailing one; an empty array gives an
     * empty string.
     */
    private static String labels(com.zenlatix.ds.common.dp.constraint.PropertyConstraint[] children) {
        StringBuilder b = new StringBuilder();
        for (com.zenlatix.ds.common.dp.constraint.PropertyConstraint c : children) {
            b.append(c.getLabel()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void smimeModeGivesTheChildConstraintsOfTheChosenMode() throws Exception {
        com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SmimeSendParentMulti mode =
            new com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.SmimeSendParentMulti();
        // Each mode gives its own ordered child list; encrypt-and-sign combines the encrypt and
        // sign entries in that order, and FAIL_ON_ERROR comes last in every case.
        assertEquals("ENCRYPTIION_ALGORITHM FAIL_ON_ERROR",
            labels(mode.getChildConstraints(MailConstants.getString(MailLocalKeys.SMIME_MODE_ENCRYPT))));
        assertEquals("NUMBER_OF_EMAIL_ADDRESSES FAIL_ON_ERROR",
            labels(mode.getChildConstraints(MailConstants.getString(MailLocalKeys.SMIME_MODE_SIGN))));
        assertEquals("ENCRYPTIION_ALGORITHM NUMBER_OF_EMAIL_ADDRESSES FAIL_ON_ERROR",
            labels(mode.getChildConstraints(MailConstants.getString(MailLocalKeys.SMIME_MODE_ENCRYPT_AND_SIGN))));
    }
}
