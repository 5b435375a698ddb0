/*
 * Stand-in for com.phaos.cert.X509 (Phaos security toolkit, not served by any registry):
 * an X.509 certificate, parsed by the JDK CertificateFactory (DER or PEM).
 */
package com.phaos.cert;

import com.phaos.utils.Streamable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class X509 implements Streamable {

    private final X509Certificate cert;

    public X509(InputStream in) throws IOException {
        try {
            this.cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (CertificateException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public X509(X509Certificate cert) {
        this.cert = cert;
    }

    /** The JDK certificate behind this one (for the other stand-ins). */
    public X509Certificate getCertificate() {
        return cert;
    }

    public X500Name getSubject() {
        return new X500Name(org.bouncycastle.asn1.x500.X500Name.getInstance(
            cert.getSubjectX500Principal().getEncoded()), getAltEmail());
    }

    public X500Name getHolder() {
        return getSubject();
    }

    private String getAltEmail() {
        try {
            Collection<List<?>> names = cert.getSubjectAlternativeNames();
            if (names != null) {
                for (List<?> n : names) {
                    if (((Integer) n.get(0)).intValue() == 1) {
                        return (String) n.get(1);
                    }
                }
            }
        } catch (CertificateException e) {
            // no alternative names
        }
        return null;
    }

    public Date getNotBeforeDate() {
        return cert.getNotBefore();
    }

    public Date getNotAfterDate() {
        return cert.getNotAfter();
    }

    /** true if now lies in the validity period. */
    public boolean verifyCertDate() {
        try {
            cert.checkValidity();
            return true;
        } catch (CertificateException e) {
            return false;
        }
    }

    /** true if the date is valid and, for a self-issued certificate, its own signature holds. */
    public boolean verify() {
        if (!verifyCertDate()) {
            return false;
        }
        if (cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
            try {
                cert.verify(cert.getPublicKey());
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public void output(OutputStream out) throws IOException {
        try {
            out.write(cert.getEncoded());
        } catch (CertificateException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof X509)) {
            return false;
        }
        try {
            return Arrays.equals(cert.getEncoded(), ((X509) o).cert.getEncoded());
        } catch (CertificateException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return cert.hashCode();
    }

    @Override
    public String toString() {
        return cert.getSubjectX500Principal().toString();
    }
}
