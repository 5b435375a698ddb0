/*
 * Stand-in for iaik.pkcs.PKCS7CertList (IAIK-JCE, not served by any registry): a
 * certificates-only PKCS#7 (p7b/p7c), read and written by the JDK CertificateFactory/CertPath.
 */
package iaik.pkcs;

import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PKCS7CertList {

    private X509Certificate[] certificates = new X509Certificate[0];

    public PKCS7CertList() {
    }

    public PKCS7CertList(InputStream in) throws IOException {
        try {
            List<X509Certificate> list = new ArrayList<X509Certificate>();
            // This stub keeps only certificates and drops any CRLs in the input, because the JDK
            // factory returns certificates alone; IAIK's class can also hold CRLs.
            for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                list.add(new X509Certificate((java.security.cert.X509Certificate) c));
            }
            certificates = list.toArray(new X509Certificate[0]);
        } catch (CertificateException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public X509Certificate[] getCertificateList() {
        return certificates;
    }

    public void setCertificateList(X509Certificate[] certificates) {
        this.certificates = certificates;
    }

    public void writeTo(OutputStream out) throws IOException {
        try {
            out.write(CertificateFactory.getInstance("X.509")
                .generateCertPath(Arrays.<Certificate>asList(certificates)).getEncoded("PKCS7"));
        } catch (CertificateException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
