/*
 * Stand-in for iaik.pkcs.pkcs12.KeyBag (IAIK-JCE, not served by any registry): the private key of
 * a PKCS#12 file.
 */
package iaik.pkcs.pkcs12;

public class KeyBag {

    private final java.security.PrivateKey key;

    KeyBag(java.security.PrivateKey key) {
        this.key = key;
    }

    public java.security.PrivateKey getPrivateKey() {
        return key;
    }
}
