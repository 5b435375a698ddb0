/*
 * Stand-in for com.phaos.cert.PKCS7 (Phaos security toolkit, not served by any registry):
 * a certificates-only PKCS#7 (p7b/p7c), read and written by the JDK CertificateFactory/CertPath.
 */
package com.phaos.cert;

import com.phaos.utils.Streamable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PKCS7 implements Streamable {

    private final Vector<X509> certificates = new Vector<X509>();

    public PKCS7(InputStream in) throws IOException {
        try {
            for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                certificates.add(new X509((X509Certificate) c));
            }
        } catch (CertificateException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public PKCS7(X509 cert) {
        certificates.add(cert);
    }

    public Vector getCertificates() {
        return certificates;
    }

    public void output(OutputStream out) throws IOException {
        try {
            List<Certificate> list = new ArrayList<Certificate>();
            for (X509 c : certificates) {
                list.add(c.getCertificate());
            }
            out.write(CertificateFactory.getInstance("X.509").generateCertPath(list).getEncoded("PKCS7"));
        } catch (CertificateException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
