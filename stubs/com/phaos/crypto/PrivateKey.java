/*
 * Stand-in for com.phaos.crypto.PrivateKey (Phaos security toolkit, not served by any registry):
 * holds a JDK private key.
 */
package com.phaos.crypto;

public class PrivateKey {

    private final java.security.PrivateKey key;

    public PrivateKey(java.security.PrivateKey key) {
        this.key = key;
    }

    /** The JDK key behind this one (for the other stand-ins). */
    public java.security.PrivateKey getKey() {
        return key;
    }
}
