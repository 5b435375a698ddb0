/*
 * Stand-in for com.phaos.cert.X500Name (Phaos security toolkit, not served by any registry):
 * a distinguished name, read with BouncyCastle.
 */
package com.phaos.cert;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

public class X500Name {

    private final org.bouncycastle.asn1.x500.X500Name name;

    private final String altEmail;

    X500Name(org.bouncycastle.asn1.x500.X500Name name, String altEmail) {
        this.name = name;
        this.altEmail = altEmail;
    }

    private String get(ASN1ObjectIdentifier oid) {
        RDN[] rdns = name.getRDNs(oid);
        if (rdns == null || rdns.length == 0) {
            return null;
        }
        return IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    /** The emailAddress attribute, else the first rfc822Name of the certificate, else null. */
    public String getEmail() {
        String email = get(BCStyle.EmailAddress);
        return email != null ? email : altEmail;
    }

    /** The common name, else the whole name. */
    public String getName() {
        String cn = get(BCStyle.CN);
        return cn != null ? cn : name.toString();
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
