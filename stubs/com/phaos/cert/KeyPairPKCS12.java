/*
 * Stand-in for com.phaos.cert.KeyPairPKCS12 (Phaos security toolkit, not served by any registry):
 * the private key and certificate of a PKCS#12 file (pfx/p12), read by the JDK KeyStore.
 */
package com.phaos.cert;

import com.phaos.crypto.PrivateKey;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class KeyPairPKCS12 {

    private final PrivateKey privateKey;

    private final X509 bottomCert;

    public KeyPairPKCS12(String password, InputStream in) throws IOException {
        char[] pwd = password == null ? new char[0] : password.toCharArray();
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pwd);
            for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
                String alias = e.nextElement();
                if (ks.isKeyEntry(alias)) {
                    privateKey = new PrivateKey((java.security.PrivateKey) ks.getKey(alias, pwd));
                    bottomCert = new X509((X509Certificate) ks.getCertificate(alias));
                    return;
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
        throw new IOException("no private key in PKCS#12 data");
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    /** The end-entity certificate of the key. */
    public X509 getBottomCert() {
        return bottomCert;
    }
}
