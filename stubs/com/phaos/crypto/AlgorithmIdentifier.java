/*
 * Stand-in for com.phaos.crypto.AlgorithmIdentifier (Phaos security toolkit, not served by any
 * registry): an algorithm OID, with a key size where the algorithm has several.
 */
package com.phaos.crypto;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class AlgorithmIdentifier {

    private final ASN1ObjectIdentifier oid;

    private final int keySize;

    public AlgorithmIdentifier(ASN1ObjectIdentifier oid, int keySize) {
        this.oid = oid;
        this.keySize = keySize;
    }

    public ASN1ObjectIdentifier getOID() {
        return oid;
    }

    /** -1 when the algorithm has a fixed key size. */
    public int getKeySize() {
        return keySize;
    }
}
