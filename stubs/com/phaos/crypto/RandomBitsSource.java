/*
 * Stand-in for com.phaos.crypto.RandomBitsSource (Phaos security toolkit, not served by any
 * registry): the random source used for content keys.
 */
package com.phaos.crypto;

import java.security.SecureRandom;

public class RandomBitsSource {

    private static RandomBitsSource defaultSource = new RandomBitsSource();

    final SecureRandom random = new SecureRandom();

    public static void setDefault(RandomBitsSource source) {
        defaultSource = source;
    }

    /** The default source as a SecureRandom (for the other stand-ins). */
    public static SecureRandom getDefaultRandom() {
        return defaultSource.random;
    }
}
