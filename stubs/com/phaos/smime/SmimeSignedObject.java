/*
 * Stand-in for com.phaos.smime.SmimeSignedObject (Phaos security toolkit, not served by any
 * registry): a signed S/MIME content.
 */
package com.phaos.smime;

import com.phaos.cert.X509;

import java.util.Vector;

import javax.mail.internet.MimeBodyPart;

public interface SmimeSignedObject {

    /** The signed part. */
    MimeBodyPart getEnclosedBodyPart() throws Exception;

    /** The certificates carried with the signature (X509). */
    Vector getCertificates() throws Exception;

    /** Checks the signature with the certificate's key; throws SignatureException if it does not hold. */
    boolean verifySignature(X509 cert) throws Exception;
}
