/*
 * Stand-in for com.phaos.smime.SmimeCapabilities (Phaos security toolkit, not served by any
 * registry): the SMIMECapabilities signed attribute, built with BouncyCastle.
 */
package com.phaos.smime;

import com.phaos.crypto.AlgorithmIdentifier;

import org.bouncycastle.asn1.smime.SMIMECapabilitiesAttribute;
import org.bouncycastle.asn1.smime.SMIMECapabilityVector;

public class SmimeCapabilities {

    private final SMIMECapabilityVector vector = new SMIMECapabilityVector();

    public void addCapability(AlgorithmIdentifier id) {
        if (id.getKeySize() > 0) {
            vector.addCapability(id.getOID(), id.getKeySize());
        } else {
            vector.addCapability(id.getOID());
        }
    }

    SMIMECapabilitiesAttribute toAttribute() {
        return new SMIMECapabilitiesAttribute(vector);
    }
}
