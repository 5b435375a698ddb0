/*
 * Stand-in for iaik.smime.EncryptedContent (IAIK S/MIME, not served by any registry): an S/MIME
 * enveloped-data content; it extends the Phaos stand-in, and BouncyCastle CMS does the work.
 */
package iaik.smime;

import com.phaos.cert.X509;
import com.phaos.crypto.AlgorithmIdentifier;
import com.phaos.smime.SmimeEnveloped;

import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class EncryptedContent extends SmimeEnveloped {

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    private MimeBodyPart decrypted;

    public EncryptedContent() {
        super();
    }

    /** A received enveloped-data (DER), made by the mailcap content handler. */
    public EncryptedContent(byte[] encoded) {
        super(encoded);
    }

    public void setContent(Object content, String type) throws MessagingException {
        body = new MimeBodyPart();
        body.setContent(content, type);
    }

    /** @param keyLength effective key length, used for RC2 */
    public void setEncryptionAlgorithm(AlgorithmID id, int keyLength) {
        algorithm = new AlgorithmIdentifier(id.getAlgorithm(),
            CMSAlgorithm.RC2_CBC.equals(id.getAlgorithm()) ? keyLength : -1);
    }

    public void addRecipient(X509Certificate cert, AlgorithmID keyEncryption) {
        // keyEncryption is ignored and only the certificate is stored, whereas IAIK encrypts the
        // content key with the given algorithm.
        recipients.add(new X509(cert));
    }

    public String getContentType() throws Exception {
        return generateContentType(false);
    }

    public void setHeaders(MimeBodyPart part) throws MessagingException {
        part.setHeader("Content-Disposition", "attachment; filename=\"smime.p7m\"");
        part.setHeader("Content-Description", "S/MIME Encrypted Message");
    }

    private List<RecipientInformation> getRecipientInfos() throws Exception {
        return (List<RecipientInformation>) (List<?>) new CMSEnvelopedData(getEncoded()).getRecipientInfos().getRecipients();
    }

    /** @return the index of the recipient info for the certificate, or -1 */
    public int getRecipientInfoIndex(X509Certificate cert) throws Exception {
        List<RecipientInformation> infos = getRecipientInfos();
        JceKeyTransRecipientId id = new JceKeyTransRecipientId(cert.getIssuerX500Principal(), cert.getSerialNumber());
        for (int i = 0; i < infos.size(); i++) {
            if (id.match(infos.get(i).getRID()) || infos.get(i).getRID().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public void decryptSymmetricKey(PrivateKey key, int recipientInfoIndex) throws Exception {
        if (recipientInfoIndex < 0) {
            throw new MessagingException("the message is not encrypted for this key");
        }
        byte[] content = getRecipientInfos().get(recipientInfoIndex)
            .getContent(new JceKeyTransEnvelopedRecipient(key).setProvider(BC));
        decrypted = new MimeBodyPart(new ByteArrayInputStream(content));
    }

    /** The decrypted part's DataHandler. */
    public DataHandler getDataHandler() throws MessagingException {
        return decrypted.getDataHandler();
    }

    public Object getContent() throws IOException, MessagingException {
        return decrypted.getContent();
    }
}
