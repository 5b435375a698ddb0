/*
 * Stand-in for iaik.pkcs.pkcs12.PKCS12 (IAIK-JCE, not served by any registry): a PKCS#12 file
 * (pfx/p12), opened by the JDK KeyStore when decrypted.
 */
package iaik.pkcs.pkcs12;

import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class PKCS12 {

    private final byte[] data;

    private KeyBag keyBag;

    private CertificateBag[] certificateBags;

    public PKCS12(InputStream in) throws IOException {
        // Only the bytes are stored; bad input fails later in decrypt, whereas IAIK parses here.
        this.data = in.readAllBytes();
    }

    public void decrypt(char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(data), password);
        List<CertificateBag> bags = new ArrayList<CertificateBag>();
        for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
            String alias = e.nextElement();
            // Later key entries and their chains are skipped, whereas IAIK gives every certificate
            // bag in the file.
            if (ks.isKeyEntry(alias) && keyBag == null) {
                keyBag = new KeyBag((java.security.PrivateKey) ks.getKey(alias, password));
                Certificate[] chain = ks.getCertificateChain(alias);
                if (chain != null) {
                    for (Certificate c : chain) {
                        bags.add(new CertificateBag(new X509Certificate((java.security.cert.X509Certificate) c)));
                    }
                }
            } else if (ks.isCertificateEntry(alias)) {
                bags.add(new CertificateBag(new X509Certificate((java.security.cert.X509Certificate) ks.getCertificate(alias))));
            }
        }
        certificateBags = bags.toArray(new CertificateBag[0]);
    }

    public KeyBag getKeyBag() {
        return keyBag;
    }

    public CertificateBag[] getCertificateBags() {
        return certificateBags;
    }
}
