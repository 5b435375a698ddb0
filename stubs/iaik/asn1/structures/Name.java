/*
 * Stand-in for iaik.asn1.structures.Name (IAIK-JCE, not served by any registry): a distinguished
 * name, read with BouncyCastle.
 */
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

import java.security.Principal;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.IETFUtils;

public class Name implements Principal {

    private final X500Name name;

    public Name(byte[] encoded) {
        this.name = X500Name.getInstance(encoded);
    }

    /** The first value of the attribute, or null. */
    public String getRDN(ObjectID oid) {
        RDN[] rdns = name.getRDNs(new ASN1ObjectIdentifier(oid.getID()));
        if (rdns == null || rdns.length == 0) {
            return null;
        }
        return IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    public String getName() {
        return name.toString();
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
