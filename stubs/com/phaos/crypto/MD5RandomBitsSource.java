/*
 * Stand-in for com.phaos.crypto.MD5RandomBitsSource (Phaos security toolkit, not served by any
 * registry): a seeded random source (a JDK SecureRandom does the work).
 */
package com.phaos.crypto;

public class MD5RandomBitsSource extends RandomBitsSource {

    public MD5RandomBitsSource(boolean autoSeed) {
    }

    public void seed(byte[] seed) {
        random.setSeed(seed);
    }
}
