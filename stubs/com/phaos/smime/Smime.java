/*
 * Stand-in for com.phaos.smime.Smime (Phaos security toolkit, not served by any registry):
 * the algorithm identifiers the adapter names.
 */
package com.phaos.smime;

import com.phaos.crypto.AlgorithmIdentifier;

import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.cms.CMSAlgorithm;

public final class Smime {

    public static final AlgorithmIdentifier dES_CBC = new AlgorithmIdentifier(CMSAlgorithm.DES_CBC, -1);

    public static final AlgorithmIdentifier dES_EDE3_CBC = new AlgorithmIdentifier(CMSAlgorithm.DES_EDE3_CBC, -1);

    public static final AlgorithmIdentifier sha_1 = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1, -1);

    private Smime() {
    }
}
