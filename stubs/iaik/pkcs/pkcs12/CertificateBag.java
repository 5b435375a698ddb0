/*
 * Stand-in for iaik.pkcs.pkcs12.CertificateBag (IAIK-JCE, not served by any registry): a
 * certificate of a PKCS#12 file.
 */
package iaik.pkcs.pkcs12;

import iaik.x509.X509Certificate;

public class CertificateBag {

    private final X509Certificate cert;

    CertificateBag(X509Certificate cert) {
        this.cert = cert;
    }

    public X509Certificate getCertificate() {
        return cert;
    }

    public static X509Certificate[] getCertificates(CertificateBag[] bags) {
        X509Certificate[] certs = new X509Certificate[bags.length];
        for (int i = 0; i < bags.length; i++) {
            certs[i] = bags[i].getCertificate();
        }
        return certs;
    }
}
