/*
 * Stand-in for com.phaos.crypto.SpinnerEntropySource (Phaos security toolkit, not served by any
 * registry): fills a buffer with seed bytes from the JDK.
 */
package com.phaos.crypto;

import java.security.SecureRandom;

public class SpinnerEntropySource {

    public byte[] generateBytes(byte[] bytes) {
        byte[] seed = SecureRandom.getSeed(bytes.length);
        System.arraycopy(seed, 0, bytes, 0, bytes.length);
        return bytes;
    }
}
