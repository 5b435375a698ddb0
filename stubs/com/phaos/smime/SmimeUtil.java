/*
 * Part of the stand-in for the Phaos S/MIME classes (com.phaos.smime): canonical form of a part
 * and the BouncyCastle provider.
 */
package com.phaos.smime;

import com.sun.mail.util.CRLFOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.Provider;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

final class SmimeUtil {

    static final Provider BC = new BouncyCastleProvider();

    private SmimeUtil() {
    }

    /** A part whose headers are built from its content. */
    private static final class HeaderPart extends MimeBodyPart {
        void update() throws MessagingException {
            updateHeaders();
        }
    }

    /**
     * The part as it goes on the wire (headers from its DataHandler, CRLF line ends): the bytes
     * that are signed or encrypted.
     */
    static byte[] canonical(MimeBodyPart body) throws Exception {
        HeaderPart part = new HeaderPart();
        part.setDataHandler(body.getDataHandler());
        String disposition = body.getHeader("Content-Disposition", null);
        if (disposition != null) {
            part.setHeader("Content-Disposition", disposition);
        }
        part.update();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = new CRLFOutputStream(bytes);
        part.writeTo(out);
        out.flush();
        return bytes.toByteArray();
    }
}
