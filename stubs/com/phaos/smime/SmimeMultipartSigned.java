/*
 * Stand-in for com.phaos.smime.SmimeMultipartSigned (Phaos security toolkit, not served by any
 * registry): a multipart/signed (clear-signed) S/MIME content; BouncyCastle CMS makes and checks
 * the detached signature.
 */
package com.phaos.smime;

import com.phaos.cert.X509;
import com.phaos.crypto.AlgorithmIdentifier;
import com.phaos.crypto.PrivateKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class SmimeMultipartSigned extends MimeMultipart implements SmimeSignedObject {

    /** The part to sign and the signer (set later by subclasses). */
    protected MimeBodyPart body;

    protected java.security.PrivateKey signerKey;
    protected X509Certificate signerCert;
    private Date signingTime = new Date();
    private SmimeCapabilities capabilities;
    protected final List<X509Certificate> certificates = new ArrayList<X509Certificate>();

    private final String boundary;
    private String protocol = "application/pkcs7-signature";
    protected byte[] content;
    protected byte[] signature;

    public SmimeMultipartSigned(MimeBodyPart body, AlgorithmIdentifier digest) throws MessagingException {
        this();
        this.body = body;
    }

    /** A multipart/signed to be filled by a subclass. */
    protected SmimeMultipartSigned() throws MessagingException {
        super("signed");
        this.boundary = new ContentType(contentType).getParameter("boundary");
    }

    /** A received multipart/signed: the signed part and the signature are cut out of the raw data. */
    protected SmimeMultipartSigned(DataSource ds) throws MessagingException, IOException {
        super(ds);
        this.body = null;
        this.boundary = new ContentType(ds.getContentType()).getParameter("boundary");
        byte[] raw;
        try (InputStream in = ds.getInputStream()) {
            raw = in.readAllBytes();
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int start = indexOf(raw, delimiter, 0);
        if (start < 0) {
            throw new MessagingException("no boundary in multipart/signed");
        }
        start = indexOf(raw, "\r\n".getBytes(StandardCharsets.US_ASCII), start) + 2;
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int end = indexOf(raw, next, start);
        int sigStart = indexOf(raw, "\r\n".getBytes(StandardCharsets.US_ASCII), end + next.length) + 2;
        int sigEnd = indexOf(raw, next, sigStart);
        if (end < 0 || sigEnd < 0) {
            throw new MessagingException("multipart/signed without signature part");
        }
        content = java.util.Arrays.copyOfRange(raw, start, end);
        MimeBodyPart sigPart = new MimeBodyPart(new ByteArrayInputStream(java.util.Arrays.copyOfRange(raw, sigStart, sigEnd)));
        try (InputStream in = sigPart.getInputStream()) {
            signature = in.readAllBytes();
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public void addSignature(PrivateKey key, X509 cert, Date date, SmimeCapabilities capabilities) {
        this.signerKey = key.getKey();
        this.signerCert = cert.getCertificate();
        this.signingTime = date;
        this.capabilities = capabilities;
    }

    public void addCertificate(X509 cert) {
        certificates.add(cert.getCertificate());
    }

    /**
     * Signs the part and gives the multipart/signed content type.
     * @param oldStyle application/x-pkcs7-signature as protocol instead of application/pkcs7-signature
     */
    public String generateContentType(boolean oldStyle) throws Exception {
        protocol = oldStyle ? "application/x-pkcs7-signature" : "application/pkcs7-signature";
        content = SmimeUtil.canonical(body);

        ASN1EncodableVector attributes = new ASN1EncodableVector();
        attributes.add(new Attribute(CMSAttributes.signingTime, new DERSet(new Time(signingTime))));
        if (capabilities != null) {
            attributes.add(capabilities.toAttribute());
        }
        java.security.PrivateKey key = signerKey;
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(
            new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(SmimeUtil.BC).build())
                .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(attributes)))
                .build(new JcaContentSignerBuilder("SHA1with" + key.getAlgorithm()).setProvider(SmimeUtil.BC).build(key),
                    signerCert));
        gen.addCertificates(new JcaCertStore(certificates));
        signature = gen.generate(new CMSProcessableByteArray(content), false).getEncoded();

        contentType = "multipart/signed; protocol=\"" + protocol + "\"; micalg=sha1; boundary=\"" + boundary + "\"";
        return contentType;
    }

    /**
     * Unlike MimeMultipart, whose updateHeaders updates the headers of each body part before the
     * multipart is written, this empty override leaves every part as it is.
     */
    @Override
    protected void updateHeaders() {
        // the parts are fixed by the signature
    }

    /**
     * Unlike MimeMultipart.writeTo, which writes each added body part between boundaries, this
     * writes only the stored content bytes followed by a base64 signature part built from
     * signature. Parts added with addBodyPart are never written, and content and signature must
     * already be set, either by generateContentType or by the DataSource constructor.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        String sigType = protocol;
        StringBuilder sig = new StringBuilder();
        sig.append("\r\n--").append(boundary).append("\r\n");
        sig.append("Content-Type: ").append(sigType).append("; name=smime.p7s\r\n");
        sig.append("Content-Transfer-Encoding: base64\r\n");
        sig.append("Content-Disposition: attachment; filename=\"smime.p7s\"\r\n\r\n");
        sig.append(Base64.getMimeEncoder(76, "\r\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(signature));
        sig.append("\r\n--").append(boundary).append("--\r\n");

        out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(content);
        out.write(sig.toString().getBytes(StandardCharsets.US_ASCII));
    }

    public MimeBodyPart getEnclosedBodyPart() throws MessagingException {
        return new MimeBodyPart(new ByteArrayInputStream(content));
    }

    public Vector getCertificates() throws Exception {
        Vector<X509> v = new Vector<X509>();
        CMSSignedData data = new CMSSignedData(new CMSProcessableByteArray(content), signature);
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter().setProvider(SmimeUtil.BC);
        for (Object o : data.getCertificates().getMatches(null)) {
            v.add(new X509(converter.getCertificate((X509CertificateHolder) o)));
        }
        return v;
    }

    public boolean verifySignature(X509 cert) throws Exception {
        CMSSignedData data = new CMSSignedData(new CMSProcessableByteArray(content), signature);
        for (SignerInformation signer : data.getSignerInfos().getSigners()) {
            if (signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(SmimeUtil.BC).build(cert.getCertificate()))) {
                return true;
            }
        }
        throw new SignatureException("the signature does not hold for " + cert);
    }
}
