/*
 * Stand-in for com.phaos.smime.SmimeEnveloped (Phaos security toolkit, not served by any
 * registry): an S/MIME enveloped-data (encrypted) content; BouncyCastle CMS does the work.
 */
package com.phaos.smime;

import com.phaos.cert.X509;
import com.phaos.crypto.AlgorithmIdentifier;
import com.phaos.crypto.PrivateKey;
import com.phaos.crypto.RandomBitsSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

public class SmimeEnveloped {

    /** The part to encrypt, and the content algorithm (set later by subclasses). */
    protected MimeBodyPart body;

    protected AlgorithmIdentifier algorithm;

    protected final List<X509> recipients = new ArrayList<X509>();

    private byte[] encoded;

    public SmimeEnveloped(MimeBodyPart body, AlgorithmIdentifier algorithm) {
        this.body = body;
        this.algorithm = algorithm;
    }

    /** An enveloped-data to be filled by a subclass. */
    protected SmimeEnveloped() {
    }

    /** A received enveloped-data (DER). */
    protected SmimeEnveloped(byte[] encoded) {
        this.encoded = encoded;
    }

    public void addRecipient(X509 cert) {
        recipients.add(cert);
    }

    /**
     * Encrypts the part for the recipients and gives its content type.
     * @param oldStyle application/x-pkcs7-mime instead of application/pkcs7-mime
     */
    public String generateContentType(boolean oldStyle) throws Exception {
        getEncoded();
        return (oldStyle ? "application/x-pkcs7-mime" : "application/pkcs7-mime")
            + "; smime-type=enveloped-data; name=\"smime.p7m\"";
    }

    /** The DER encoding of the enveloped-data. */
    protected byte[] getEncoded() throws IOException {
        if (encoded == null) {
            try {
                CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
                for (X509 cert : recipients) {
                    gen.addRecipientInfoGenerator(
                        new JceKeyTransRecipientInfoGenerator(cert.getCertificate()).setProvider(SmimeUtil.BC));
                }
                JceCMSContentEncryptorBuilder builder = algorithm.getKeySize() > 0
                    ? new JceCMSContentEncryptorBuilder(algorithm.getOID(), algorithm.getKeySize())
                    : new JceCMSContentEncryptorBuilder(algorithm.getOID());
                builder.setProvider(SmimeUtil.BC).setSecureRandom(RandomBitsSource.getDefaultRandom());
                encoded = gen.generate(new CMSProcessableByteArray(SmimeUtil.canonical(body)), builder.build())
                    .getEncoded();
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e.getMessage(), e);
            }
        }
        return encoded;
    }

    /**
     * Decrypts the content for the recipient with the given key and certificate.
     */
    public MimeBodyPart getEnclosedBodyPart(PrivateKey key, X509 cert) throws Exception {
        CMSEnvelopedData data = new CMSEnvelopedData(getEncoded());
        RecipientInformation recipient =
            data.getRecipientInfos().get(new JceKeyTransRecipientId(cert.getCertificate()));
        if (recipient == null) {
            throw new MessagingException("the message is not encrypted for " + cert);
        }
        byte[] content = recipient.getContent(new JceKeyTransEnvelopedRecipient(key.getKey()).setProvider(SmimeUtil.BC));
        return new MimeBodyPart(new ByteArrayInputStream(content));
    }
}
