/*
 * Stand-in for iaik.smime.SignedContent (IAIK S/MIME, not served by any registry): a
 * multipart/signed S/MIME content; it extends the Phaos stand-in, and BouncyCastle CMS does the work.
 */
package iaik.smime;

import com.phaos.smime.SmimeMultipartSigned;

import iaik.x509.X509Certificate;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Collection;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Selector;

public class SignedContent extends SmimeMultipartSigned {

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    /** @param implicit only false (multipart/signed) is supported */
    public SignedContent(boolean implicit) throws MessagingException {
        super();
    }

    /** A received multipart/signed, made by the mailcap content handler. */
    public SignedContent(DataSource ds) throws MessagingException, IOException {
        super(ds);
    }

    public void checkForSMimeParts(boolean check) {
    }

    public void setDataHandler(DataHandler handler) throws MessagingException {
        body = new MimeBodyPart();
        body.setDataHandler(handler);
    }

    /**
     * A second call here replaces the first signer, whereas IAIK's SignedContent adds each signer.
     */
    public void addSigner(PrivateKey key, X509Certificate cert) {
        signerKey = key;
        signerCert = cert;
    }

    public void setCertificates(X509Certificate[] certs) {
        certificates.clear();
        certificates.addAll(Arrays.asList(certs));
    }

    /** Signs the part (once) and gives the multipart/signed content type. */
    @Override
    public String getContentType() {
        if (body != null && signature == null) {
            try {
                generateContentType(false);
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return super.getContentType();
    }

    public void setHeaders(MimeBodyPart part) {
    }

    /**
     * Checks the signature with the signer's certificate carried in the message.
     * @return the signer's certificate
     */
    public X509Certificate verify() throws Exception {
        CMSSignedData data = new CMSSignedData(new CMSProcessableByteArray(content), signature);
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter().setProvider(BC);
        for (SignerInformation signer : data.getSignerInfos().getSigners()) {
            @SuppressWarnings("unchecked")
            Collection<X509CertificateHolder> certs = data.getCertificates().getMatches((Selector<X509CertificateHolder>) signer.getSID());
            for (X509CertificateHolder holder : certs) {
                java.security.cert.X509Certificate cert = converter.getCertificate(holder);
                if (signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(cert))) {
                    return new X509Certificate(cert);
                }
            }
        }
        throw new SignatureException("the signature does not hold");
    }

    /** The signed part's DataHandler. */
    public DataHandler getDataHandler() throws MessagingException {
        return getEnclosedBodyPart().getDataHandler();
    }
}
