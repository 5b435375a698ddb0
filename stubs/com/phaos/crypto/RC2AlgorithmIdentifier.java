/*
 * Stand-in for com.phaos.crypto.RC2AlgorithmIdentifier (Phaos security toolkit, not served by any
 * registry): RC2-CBC with the given effective key size.
 */
package com.phaos.crypto;

import org.bouncycastle.cms.CMSAlgorithm;

public class RC2AlgorithmIdentifier extends AlgorithmIdentifier {

    public RC2AlgorithmIdentifier(int keySize) {
        super(CMSAlgorithm.RC2_CBC, keySize);
    }
}
