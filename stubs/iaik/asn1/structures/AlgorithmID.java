/*
 * Stand-in for iaik.asn1.structures.AlgorithmID (IAIK-JCE, not served by any registry): an
 * algorithm object identifier.
 */
package iaik.asn1.structures;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSAlgorithm;

/**
 * Unlike IAIK's AlgorithmID, this stub keeps only a BouncyCastle OID and no algorithm parameters.
 */
public class AlgorithmID implements Cloneable {

    public static final AlgorithmID rsaEncryption = new AlgorithmID(PKCSObjectIdentifiers.rsaEncryption);
    public static final AlgorithmID des_CBC = new AlgorithmID(CMSAlgorithm.DES_CBC);
    public static final AlgorithmID des_EDE3_CBC = new AlgorithmID(CMSAlgorithm.DES_EDE3_CBC);
    public static final AlgorithmID rc2_CBC = new AlgorithmID(CMSAlgorithm.RC2_CBC);

    private final ASN1ObjectIdentifier oid;

    public AlgorithmID(ASN1ObjectIdentifier oid) {
        this.oid = oid;
    }

    public ASN1ObjectIdentifier getAlgorithm() {
        return oid;
    }

    @Override
    public Object clone() {
        return new AlgorithmID(oid);
    }
}
